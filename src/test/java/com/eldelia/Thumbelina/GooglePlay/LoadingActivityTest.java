/*
 * Checks LoadingActivity's launch decision under Robolectric. An expansion file of the expected
 * size starts AppActivity and finishes the loader. A missing or wrongly sized file starts the
 * download, which here ends in the refused-licence state with no activity started. Its static
 * helpers also set up devices for AppActivityTest.
 */
package com.eldelia.Thumbelina.GooglePlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest
{
	private Context context;

	@Before
	public void setUp()
	{
		context = deviceWithoutExpansionFile();
	}

	/** The app's context on a device with shared storage, where Google Play puts expansion files, and none there yet. */
	static Context deviceWithoutExpansionFile()
	{
		ShadowEnvironment.addExternalDir("sdcard"); // the same folder for every test
		Context context = RuntimeEnvironment.getApplication();
		// The folder is shared, so a file left by an earlier test would otherwise send the loader
		// straight on.
		expansionFile(context).delete();
		return context;
	}

	static File expansionFile(Context context)
	{
		// Named in Google Play's main.<version>.<package>.obb form, inside the app's OBB folder.
		return new File(context.getObbDir(), "main.9.com.eldelia.Thumbelina.GooglePlay.obb");
	}

	static void putExpansionFile(Context context, long length) throws Exception
	{
		File file = expansionFile(context);
		try (RandomAccessFile expansion = new RandomAccessFile(file, "rw"))
		{
			// setLength gives the file its size without writing content; only the size is ever
			// compared.
			expansion.setLength(length);
		}
	}

	@Test
	public void launcherStartsLoadingActivity()
	{
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());
	}

	@Test
	public void expansionFileOfRightSizeStartsMainActivity() throws Exception
	{
		putExpansionFile(context, AppConstants.MAIN_EXPANSION_LENGTH);
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();

		assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingOrWrongSizeExpansionFileEndsInRefusedLicence() throws Exception
	{
		assertLicenceRefused();
		// One byte short counts as missing.
		putExpansionFile(context, AppConstants.MAIN_EXPANSION_LENGTH - 1);
		assertLicenceRefused();
	}

	private void assertLicenceRefused()
	{
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Idling lets the downloader's state change reach the status text before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		TextView status = activity.findViewById(R.id.statusText);
		assertEquals(context.getString(R.string.state_failed_unlicensed), status.getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
