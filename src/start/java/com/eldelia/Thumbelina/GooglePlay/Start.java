package com.eldelia.Thumbelina.GooglePlay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric as a device's launcher does, and does the device's part:
 * mvn -q test -Dtest=Start [-Dobb=FILE]. With -Dobb, FILE is first copied to where Google Play
 * puts the main expansion file. It launches the launcher activity, follows each activity that
 * one starts, and prints what each screen shows; the engine's stand-in prints its calls.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void launch() throws Exception
	{
		// a device with its shared storage, where Google Play puts expansion files, mounted
		ShadowEnvironment.addExternalDir("sdcard");
		Context context = RuntimeEnvironment.getApplication();
		String obb = System.getProperty("obb", "");
		if (!obb.isEmpty())
		{
			int versionCode = (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
			File target = new File(Helpers.generateSaveFileName(context, Helpers.getExpansionAPKFileName(context, true, versionCode)));
			target.getParentFile().mkdirs();
			Files.copy(Paths.get(obb), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			System.out.println("device: " + obb + " copied to " + target);
		}

		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		while (intent != null)
		{
			System.out.println("device: starting " + intent.getComponent().getShortClassName());
			Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
			Activity activity = controller.get();
			shadowOf(Looper.getMainLooper()).idle();

			View content = activity.findViewById(android.R.id.content);
			GLSurfaceView glView = findGLSurfaceView(content);
			if (glView != null)
			{
				// the GL thread's part, which Robolectric does not run
				DisplayMetrics display = activity.getResources().getDisplayMetrics();
				GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(glView, "mRenderer");
				renderer.onSurfaceCreated(null, null);
				renderer.onSurfaceChanged(null, display.widthPixels, display.heightPixels);
				for (int frame = 0; frame < 3; frame++)
				{
					renderer.onDrawFrame(null);
				}
			}
			System.out.println("screen of " + activity.getLocalClassName() + ":");
			printScreen(content, "  ");

			intent = shadowOf(activity).getNextStartedActivity();
			if (glView != null || activity.isFinishing())
			{
				System.out.println("device: closing " + activity.getLocalClassName());
				controller.pause().stop().destroy();
			}
		}
	}

	private static GLSurfaceView findGLSurfaceView(View view)
	{
		if (view instanceof GLSurfaceView)
		{
			return (GLSurfaceView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			GLSurfaceView found = findGLSurfaceView(((ViewGroup) view).getChildAt(i));
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	private static void printScreen(View view, String indent)
	{
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			printScreen(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
