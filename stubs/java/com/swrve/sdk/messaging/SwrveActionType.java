package com.swrve.sdk.messaging;

/** Stand-in for the Swrve SDK (see com.swrve.sdk.SwrveTalk): what a message button does. */
public enum SwrveActionType
{
	Install, Dismiss, Custom
}
