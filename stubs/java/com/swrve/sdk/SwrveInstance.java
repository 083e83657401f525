package com.swrve.sdk;

/** Stand-in for the Swrve SDK (see Swrve): holds the app's one analytics instance. */
public final class SwrveInstance
{
	private static final Swrve instance = new Swrve();

	private SwrveInstance()
	{
	}

	public static Swrve getInstance()
	{
		return instance;
	}
}
