/*
 * Hosts the native engine in an Android activity. onCreate gives the engine the activity, storage
 * paths and free space, the main expansion file's path and size, and accelerometer support before
 * utopiaInit. It then sets the orientation the engine reports and shows a GLSurfaceView whose
 * renderer starts, resizes and draws the engine on the GL thread. Lifecycle callbacks queue resume
 * and suspend commands and forward to utSwrveInterface, while touches, the back key and
 * accelerometer readings reach the engine as timed events through utopiaAddEvent. The engine calls
 * purchaseIAP and restoreIAPPurchases, which act on a billing result only after its signature
 * checks out against getPublicKey().
 */
package com.eldelia.UtopiaGL.GooglePlayExpansionIAP;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.vending.billing.GooglePlayBilling;
import com.eldelia.UtopiaGL.JNILib;
import com.eldelia.UtopiaGL.utSwrveInterface;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the native engine through JNILib: hands it the activity, the file system and the main
 * expansion file, shows its GL surface, passes on input and the activity's lifecycle, and buys
 * and restores in-app purchases through Google Play's billing.
 */
public abstract class GooglePlayIAPActivity extends Activity
{
	protected static final String TAG = "utopia";

	private GLSurfaceView mGLView;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private boolean mEngineStarted = false;
	/**
	 * Written on the UI thread in onResume and read on the GL thread in onDrawFrame, hence
	 * volatile.
	 */
	private volatile boolean mActivating = true;

	// Public key of the publisher account, base64 X.509
	protected abstract String getPublicKey();

	/**
	 * Goes into the expansion file's name, so a version that differs from the one the file was
	 * saved under gives a missing file and a size of 0.
	 */
	protected abstract int getAPKCodeVersion();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		JNILib.utopiaPreInitSetActivity(this);
		File internal = getFilesDir();
		File external = getExternalFilesDir(null);
		// getExternalFilesDir returns null when external storage is unavailable; internal storage
		// is then used for both paths.
		File storage = external != null ? external : internal;
		// a missing main expansion file has the size 0; there is no patch file
		File expansion = new File(Helpers.generateSaveFileName(this,
				Helpers.getExpansionAPKFileName(this, true, getAPKCodeVersion())));
		// Free space is measured once here, at creation, and not refreshed later in this class.
		JNILib.utopiaPreInitFileSystemParameters(storage.getPath(), internal.getPath(),
				Environment.getExternalStorageDirectory().getPath(), storage.getUsableSpace(),
				internal.getUsableSpace(), expansion.getPath(), expansion.length(), 0);
		JNILib.utopiaPreInitSetSupportsAccelerometer(mAccelerometer != null);
		JNILib.utopiaInit();

		setRequestedOrientation(getScreenOrientation(JNILib.utopiaGetSupportedOrientations()));
		utSwrveInterface.setContext(this);

		mGLView = new GLSurfaceView(this);
		mGLView.setRenderer(new GLSurfaceView.Renderer()
		{
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config)
			{
			}

			// the first surface starts the engine; later ones resize it
			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height)
			{
				// Runs on the GL thread. A rotation from 800x480 to 480x800 after the first
				// surface becomes utopiaResize(480, 800).
				if (mEngineStarted)
				{
					JNILib.utopiaResize(width, height);
				}
				else
				{
					JNILib.utopiaInitGLAndApp(width, height);
					mEngineStarted = true;
				}
			}

			@Override
			public void onDrawFrame(GL10 gl)
			{
				// True only on the first frame after onCreate or onResume, then false until the
				// next resume.
				JNILib.utopiaUpdateAndRender(mActivating);
				mActivating = false;
			}
		});
		setContentView(mGLView);
	}

	private static int getScreenOrientation(int supported)
	{
		switch (supported)
		{
			case JNILib.UT_ORIENTATION_PORTRAIT:
				return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			case JNILib.UT_ORIENTATION_PORTRAIT_UPSIDEDOWN:
				return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			case JNILib.UT_ORIENTATION_PORTRAIT_ANY:
				return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
			case JNILib.UT_ORIENTATION_LANDSCAPE:
				return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			case JNILib.UT_ORIENTATION_LANDSCAPE_UPSIDEDOWN:
				return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			case JNILib.UT_ORIENTATION_LANDSCAPE_ANY:
				return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			// Any value outside the six lets the sensor choose among all orientations.
			default:
				return ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		utSwrveInterface.onResume();
		// Wi-Fi is sampled only on resume, so a change while in the foreground reaches the engine
		// at the next resume.
		JNILib.utopiaSetWifiAvailable(isWifiAvailable());
		addCommandEvent(JNILib.UT_EVENT_COMMAND_RESUME);
		mActivating = true;
		mGLView.onResume();
		if (mAccelerometer != null)
		{
			// Registered only while resumed; onPause removes it, so no readings arrive while
			// paused.
			mSensorManager.registerListener(mAccelerometerListener, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onPause()
	{
		// Teardown runs in the reverse of onResume's order, with super.onPause last.
		if (mAccelerometer != null)
		{
			mSensorManager.unregisterListener(mAccelerometerListener);
		}
		mGLView.onPause();
		addCommandEvent(JNILib.UT_EVENT_COMMAND_SUSPEND);
		JNILib.utopiaPause();
		utSwrveInterface.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		utSwrveInterface.onDestroy();
		// utopiaDone runs before the activity's global reference is released, undoing
		// utopiaPreInitSetActivity.
		JNILib.utopiaDone();
		JNILib.utopiaDeleteActivityGlobalRef();
		super.onDestroy();
	}

	private boolean isWifiAvailable()
	{
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo returns null on a device without Wi-Fi, which counts as unavailable.
		return wifi != null && wifi.isConnected();
	}

	private static void addCommandEvent(int type)
	{
		// uptimeMillis is the clock MotionEvent and KeyEvent times use, so every event shares one
		// time base.
		JNILib.utopiaAddEvent(type, SystemClock.uptimeMillis(), 0, 0, 0, 0, 0, 0, 0);
	}

	// A move reports every pointer; the other actions the one pointer that they are about.
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int phase;
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				phase = JNILib.UT_TOUCH_BEGAN;
				break;
			case MotionEvent.ACTION_MOVE:
				phase = JNILib.UT_TOUCH_MOVED;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				phase = JNILib.UT_TOUCH_ENDED;
				break;
			case MotionEvent.ACTION_CANCEL:
				phase = JNILib.UT_TOUCH_ALL_CANCELLED;
				break;
			default:
				// Other actions, such as hover, are left to Activity's default handling.
				return super.onTouchEvent(event);
		}
		// Example: ACTION_POINTER_DOWN for a second finger has action index 1, so first and last
		// are both 1 and one event is sent with that pointer's id. ACTION_MOVE with two pointers
		// gives 0 to 1 and sends both. A cancel sends one event, for the pointer at the action
		// index.
		int first = phase == JNILib.UT_TOUCH_MOVED ? 0 : event.getActionIndex();
		int last = phase == JNILib.UT_TOUCH_MOVED ? event.getPointerCount() - 1 : first;
		for (int i = first; i <= last; i++)
		{
			JNILib.utopiaAddEvent(JNILib.UT_EVENT_TOUCH, event.getEventTime(), event.getPointerId(i), phase, 0,
					event.getX(i), event.getY(i), 0, 0);
		}
		return true;
	}

	// The engine handles the back key itself: pressed is 1, released 0.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true keeps Activity's default back handling from finishing the activity; every
		// other key keeps default handling.
		return keyCode == KeyEvent.KEYCODE_BACK ? addBackKeyEvent(event, 1) : super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return keyCode == KeyEvent.KEYCODE_BACK ? addBackKeyEvent(event, 0) : super.onKeyUp(keyCode, event);
	}

	private static boolean addBackKeyEvent(KeyEvent event, int pressed)
	{
		// Source 0, the pressed flag as action, and the engine's back-button code as detail.
		JNILib.utopiaAddEvent(JNILib.UT_EVENT_KEY, event.getEventTime(), 0, pressed, JNILib.UT_KEY_BACK_BUTTON, 0, 0, 0, 0);
		return true;
	}

	private final SensorEventListener mAccelerometerListener = new SensorEventListener()
	{
		@Override
		public void onSensorChanged(SensorEvent event)
		{
			// Timed by uptimeMillis rather than the sensor event's nanosecond timestamp, to match
			// the other events.
			JNILib.utopiaAddEvent(JNILib.UT_EVENT_ACCEL, SystemClock.uptimeMillis(), 0, 0, 0,
					event.values[0], event.values[1], event.values[2], 0);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}
	};

	/**
	 * Called by the engine to buy a product. Returns the engine's IAP result id for the outcome;
	 * a purchase is completed only when its signature verifies against getPublicKey().
	 */
	public int purchaseIAP(int ProductIndex, String Name)
	{
		GooglePlayBilling.Result result = GooglePlayBilling.purchase(Name);
		// Only RESULT_OK can complete a transaction, and only after verifyPurchase passes. A
		// failed signature or any unlisted code reports failure.
		switch (result.responseCode)
		{
			case GooglePlayBilling.RESULT_OK:
				if (!verifyPurchase(result.purchase))
				{
					return JNILib.utopiaGetIAPFailureID();
				}
				JNILib.utopiaCompleteIAPTransaction(ProductIndex, Name);
				return JNILib.utopiaGetIAPSuccessID();
			case GooglePlayBilling.RESULT_ITEM_ALREADY_OWNED:
				return JNILib.utopiaGetIAPAlreadyOwnedID();
			case GooglePlayBilling.RESULT_USER_CANCELED:
				return JNILib.utopiaGetIAPCancelledID();
			default:
				return JNILib.utopiaGetIAPFailureID();
		}
	}

	/** Called by the engine to restore purchases: hands it each owned product whose signature verifies. */
	public void restoreIAPPurchases()
	{
		// Purchases that fail verification are skipped silently. Completion is reported with true
		// in every case, even when nothing is owned.
		for (GooglePlayBilling.Purchase purchase : GooglePlayBilling.getPurchases())
		{
			if (verifyPurchase(purchase))
			{
				JNILib.utopiaRestoreSingleIAP(purchase.productId);
			}
		}
		JNILib.utopiaRestoreIAPPurchasesComplete(true);
	}

	// Google Play signs the purchase data with the publisher's key (SHA1withRSA).
	private boolean verifyPurchase(GooglePlayBilling.Purchase purchase)
	{
		try
		{
			// The key is decoded and parsed on every call. Its text must be base64 of an X.509
			// public key.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(getPublicKey(), Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			// The signature covers the purchase data's exact UTF-8 bytes, so the string must reach
			// here unaltered.
			signature.update(purchase.purchaseData.getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.decode(purchase.signature, Base64.DEFAULT));
		}
		catch (GeneralSecurityException | IllegalArgumentException e)
		{
			// A malformed key or signature throws GeneralSecurityException, and bad base64 throws
			// IllegalArgumentException from Base64.decode. Either way the purchase counts as
			// unverified.
			Log.e(TAG, "purchase of " + purchase.productId + " does not verify", e);
			return false;
		}
	}
}
