package com.google.android.vending.expansion.downloader;

import android.content.Context;

import com.google.android.vending.licensing.LicenseChecker;

/**
 * Stand-in for Google's expansion-file downloader, which no registry serves. Google Play gives
 * the file's address only to a licensed app, so a download starts with the licence check; the
 * stand-in of Google Play's licence server refuses every app (see LicenseChecker), so a download
 * ends there, in STATE_FAILED_UNLICENSED.
 */
public final class DownloaderService
{
	private DownloaderService()
	{
	}

	public static void startDownload(Context context, String publicKey, byte[] salt, final IDownloaderClient client)
	{
		client.onDownloadStateChanged(IDownloaderClient.STATE_FETCHING_URL);
		new LicenseChecker(context, publicKey, salt).checkAccess(
				reason -> client.onDownloadStateChanged(IDownloaderClient.STATE_FAILED_UNLICENSED));
	}
}
