package com.swrve.sdk;

import android.content.Context;

/** Stand-in for the Swrve SDK's messaging entry point (see SwrveTalk). */
public final class SwrveTalkInstance
{
	private SwrveTalkInstance()
	{
	}

	public static SwrveTalk init(Context context, Swrve swrve)
	{
		return new SwrveTalk(context, swrve);
	}
}
