package com.google.android.vending.expansion.downloader;

/** Stand-in for Google's expansion-file downloader (see DownloaderService): what it reports to. */
public interface IDownloaderClient
{
	int STATE_FETCHING_URL = 2;
	int STATE_COMPLETED = 5;
	int STATE_FAILED_UNLICENSED = 15;

	void onDownloadStateChanged(int newState);
}
