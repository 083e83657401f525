/*
 * Drives AppActivity under Robolectric and checks what the engine receives by reading the text of
 * each native call recorded in ShadowJNILib.calls. It covers the expansion file's path and size,
 * GL start and resize, input events, lifecycle commands and purchase outcomes. Each test starts on
 * a device with shared storage mounted, no expansion file and an empty call list. calls and events
 * pick out entries by native name and event type.
 */
package com.eldelia.Thumbelina.GooglePlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.android.vending.billing.GooglePlayBilling;
import com.eldelia.UtopiaGL.JNILib;
import com.eldelia.UtopiaGL.ShadowJNILib;
import com.eldelia.UtopiaGL.utSwrveInterface;
import com.swrve.sdk.SwrveServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
	private Context context;

	@Before
	public void setUp()
	{
		context = LoadingActivityTest.deviceWithoutExpansionFile();
		// The list is static and outlives each test, so clearing it keeps earlier calls out of
		// index checks such as get(0).
		ShadowJNILib.calls.clear();
	}

	/** The engine's calls to the named native, each as "name(arguments)". */
	private static List<String> calls(String name)
	{
		List<String> found = new ArrayList<String>();
		for (String call : ShadowJNILib.calls)
		{
			// Matching the name plus "(" stops utopiaInit from also matching utopiaInitGLAndApp.
			if (call.startsWith(name + "("))
			{
				found.add(call);
			}
		}
		return found;
	}

	/** The engine's events of one type, without their times: "source, action, detail, values". */
	private static List<String> events(int type)
	{
		List<String> found = new ArrayList<String>();
		for (String call : calls("utopiaAddEvent"))
		{
			if (call.startsWith("utopiaAddEvent(" + type + ", "))
			{
				// Drops the first two arguments, type and time, so expectations do not depend on
				// the clock; only the tail from source onwards is kept.
				found.add(call.replaceFirst("^utopiaAddEvent\\(\\d+, \\d+, (.*)\\)$", "$1"));
			}
		}
		return found;
	}

	@Test
	public void engineGetsMainExpansionFilePathAndSize() throws Exception
	{
		String path = LoadingActivityTest.expansionFile(context).getPath();
		Robolectric.buildActivity(AppActivity.class).create();
		// Without the file the size argument is 0; the patch size after it is always 0.
		assertTrue(calls("utopiaPreInitFileSystemParameters").get(0).endsWith(", " + path + ", 0, 0)"));

		// The second activity sees the file written just before it, so a size replaces the 0 while
		// the path stays the same.
		LoadingActivityTest.putExpansionFile(context, AppConstants.MAIN_EXPANSION_LENGTH);
		Robolectric.buildActivity(AppActivity.class).create();
		assertTrue(calls("utopiaPreInitFileSystemParameters").get(1).endsWith(", " + path + ", 136591038, 0)"));
		// Both creations reach utopiaInit whether or not the file exists.
		assertEquals(2, calls("utopiaInit").size());
	}

	@Test
	public void surfaceStartsEngineThenResizesItAndFramesRender()
	{
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// The orientation the engine reports maps here to sensor landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

		ViewGroup content = activity.findViewById(android.R.id.content);
		// The renderer is read from GLSurfaceView's private field and driven by hand, since no GL
		// thread runs here.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(content.getChildAt(0), "mRenderer");
		renderer.onSurfaceCreated(null, null);
		// The first size starts the engine and the swapped size only resizes it. Only the first
		// frame reports activation.
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);
		renderer.onSurfaceChanged(null, 480, 800);
		renderer.onDrawFrame(null);

		assertEquals(List.of("utopiaInitGLAndApp(800, 480)"), calls("utopiaInitGLAndApp"));
		assertEquals(List.of("utopiaResize(480, 800)"), calls("utopiaResize"));
		assertEquals(List.of("utopiaUpdateAndRender(true)", "utopiaUpdateAndRender(false)"), calls("utopiaUpdateAndRender"));
	}

	@Test
	public void touchesBackKeyAndAccelerometerBecomeEngineEvents()
	{
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();

		MotionEvent.PointerProperties[] pointers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		pointers[0].id = 0;
		pointers[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = 10;
		coords[1].x = 20;
		// Pointer ids 0 and 1 are at x 10 and 20. The six expected touches are one for the first
		// down, one for the second pointer at index 1, two for the move (every pointer), and one
		// each for up and cancel at index 0.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_DOWN, 1, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_MOVE, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 4, MotionEvent.ACTION_UP, 1, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_CANCEL, 1, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(List.of("0, 1, 0, 10.0, 0.0, 0.0, 0.0", "1, 1, 0, 20.0, 0.0, 0.0, 0.0",
				"0, 2, 0, 10.0, 0.0, 0.0, 0.0", "1, 2, 0, 20.0, 0.0, 0.0, 0.0",
				"0, 4, 0, 10.0, 0.0, 0.0, 0.0", "0, 5, 0, 10.0, 0.0, 0.0, 0.0"), events(JNILib.UT_EVENT_TOUCH));

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The action column carries the pressed flag, 1 then 0. Since the engine takes the key,
		// the activity does not finish.
		assertEquals(List.of("0, 1, 8, 0.0, 0.0, 0.0, 0.0", "0, 0, 8, 0.0, 0.0, 0.0, 0.0"), events(JNILib.UT_EVENT_KEY));
		assertFalse(activity.isFinishing());

		assertEquals(List.of("utopiaPreInitSetSupportsAccelerometer(true)"), calls("utopiaPreInitSetSupportsAccelerometer"));
		SensorEvent reading = SensorEventBuilder.newBuilder(accelerometer, new float[] { 1, 2, 3 }).build();
		shadowOf(sensors).sendSensorEventToListeners(reading);
		controller.pause();
		// This second reading arrives after pause has unregistered the listener, so one
		// accelerometer event is expected.
		shadowOf(sensors).sendSensorEventToListeners(reading);
		assertEquals(List.of("0, 0, 0, 1.0, 2.0, 3.0, 0.0"), events(JNILib.UT_EVENT_ACCEL));
	}

	@Test
	public void pauseResumeAndDestroyReachEngineAndSwrve()
	{
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		// Initialised here so the activity's pause and resume calls reach an active Swrve
		// interface.
		utSwrveInterface.init(1, "key", "en", JNILib.UT_STORE_ID_GOOGLEPLAY);
		File savedEvents = new File(context.getFilesDir(), "swrve_events.json");

		controller.pause();
		assertEquals(List.of("utopiaPause()"), calls("utopiaPause"));
		// setup already resumed once, so pause gives the first suspend. After resume, the Wi-Fi
		// and resume-command counts reach 2 and one more batch has been sent.
		assertEquals(1, events(JNILib.UT_EVENT_COMMAND_SUSPEND).size());
		assertTrue(savedEvents.exists());

		int batches = SwrveServer.batches.size();
		controller.resume();
		assertEquals(2, calls("utopiaSetWifiAvailable").size());
		assertEquals(2, events(JNILib.UT_EVENT_COMMAND_RESUME).size());
		assertEquals(batches + 1, SwrveServer.batches.size());

		controller.pause().stop().destroy();
		assertEquals(List.of("utopiaDone()"), calls("utopiaDone"));
		assertEquals(List.of("utopiaDeleteActivityGlobalRef()"), calls("utopiaDeleteActivityGlobalRef"));
		// Deleting the file and saving again shows destroy left Swrve inactive, since nothing is
		// written.
		savedEvents.delete();
		utSwrveInterface.saveEventsToDisk();
		assertFalse("Swrve is no longer active", savedEvents.exists());
	}

	@Test
	public void purchaseCompletesOnlyWhenPaidAndSignedWithAppsKey()
	{
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Buying an item nobody reported comes back as user-cancelled.
		assertEquals(JNILib.utopiaGetIAPCancelledID(), activity.purchaseIAP(0, "unpaid_item"));

		// This purchase's signature does not verify with the app's key. The first buy reports
		// failure, the second finds it already owned, and neither completes.
		GooglePlayBilling.reportPurchase("forged_item", "{\"productId\":\"forged_item\"}", "c2lnbmF0dXJl");
		assertEquals(JNILib.utopiaGetIAPFailureID(), activity.purchaseIAP(1, "forged_item"));
		assertEquals(JNILib.utopiaGetIAPAlreadyOwnedID(), activity.purchaseIAP(1, "forged_item"));
		assertTrue(calls("utopiaCompleteIAPTransaction").isEmpty());

		// Restore also skips the unverified purchase yet still reports completion with true.
		activity.restoreIAPPurchases();
		assertTrue(calls("utopiaRestoreSingleIAP").isEmpty());
		assertEquals(List.of("utopiaRestoreIAPPurchasesComplete(true)"), calls("utopiaRestoreIAPPurchasesComplete"));
	}
}
