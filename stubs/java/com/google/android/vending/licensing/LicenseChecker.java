package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google's licence library, which no registry serves. It asks Google Play's licence
 * server, which is not rebuilt: its stand-in, askLicenseServer, refuses every app. The answer
 * comes back later, on the main thread, as the server's would. The publisher's key and salt
 * would check and keep a licensed answer; the stand-in never gives one.
 */
public class LicenseChecker
{
	public static final int NOT_LICENSED = 0x0231;

	private final Context context;

	public LicenseChecker(Context context, String encodedPublicKey, byte[] salt)
	{
		this.context = context;
	}

	public void checkAccess(final LicenseCheckerCallback callback)
	{
		final String packageName = context.getPackageName();
		new Handler(Looper.getMainLooper()).post(() -> callback.dontAllow(askLicenseServer(packageName)));
	}

	private static int askLicenseServer(String packageName)
	{
		return NOT_LICENSED;
	}
}
