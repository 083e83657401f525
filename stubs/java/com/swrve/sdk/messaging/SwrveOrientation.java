package com.swrve.sdk.messaging;

/** Stand-in for the Swrve SDK (see com.swrve.sdk.config.SwrveConfig): the orientation of messages. */
public enum SwrveOrientation
{
	Portrait, Landscape
}
