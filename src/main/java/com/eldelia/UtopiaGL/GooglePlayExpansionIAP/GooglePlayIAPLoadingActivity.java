package com.eldelia.UtopiaGL.GooglePlayExpansionIAP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eldelia.UtopiaGL.R;
import com.google.android.vending.expansion.downloader.DownloaderService;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

/**
 * The launcher: starts the main activity once the main expansion file is in place, and until
 * then asks Google Play's downloader for it and shows the download's state.
 */
public abstract class GooglePlayIAPLoadingActivity extends Activity implements IDownloaderClient
{
	private TextView mStatusText;

	// the main Activity to start after loading
	protected abstract Class getMainActivityClass();

	protected abstract int getAPKCodeVersion();

	// size of the main expansion file, in bytes
	protected abstract long getAPKFileLength();

	protected abstract byte[] getSALT();

	protected abstract String getPublicKey();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A file of another size than Google Play gives it counts as missing.
		String fileName = Helpers.getExpansionAPKFileName(this, true, getAPKCodeVersion());
		if (Helpers.doesFileExist(this, fileName, getAPKFileLength()))
		{
			startMainActivity();
			return;
		}

		setContentView(R.layout.expansion_layout);
		mStatusText = findViewById(R.id.statusText);
		DownloaderService.startDownload(this, getPublicKey(), getSALT(), this);
	}

	@Override
	public void onDownloadStateChanged(int newState)
	{
		mStatusText.setText(getStateStringID(newState));
		if (newState == STATE_COMPLETED)
		{
			startMainActivity();
		}
	}

	private static int getStateStringID(int state)
	{
		switch (state)
		{
			case STATE_FETCHING_URL:
				return R.string.state_fetching_url;
			case STATE_COMPLETED:
				return R.string.state_completed;
			case STATE_FAILED_UNLICENSED:
				return R.string.state_failed_unlicensed;
			default:
				return R.string.state_unknown;
		}
	}

	private void startMainActivity()
	{
		startActivity(new Intent(this, getMainActivityClass()));
		finish();
	}
}
