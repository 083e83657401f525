/*
 * Replaces the JNILib natives it shadows with a recorder for Robolectric tests. For each one, call
 * formats the name and arguments, appends them to calls and prints them, so a test can check the
 * order in which the Java code drives the engine.
 */
package com.eldelia.UtopiaGL;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's native library ("ebook", with OpenAL), which is not rebuilt: a
 * Robolectric shadow of JNILib, registered in robolectric.properties. Each native that the Java
 * code calls records its call with its arguments in calls, prints it, and returns a plain value.
 */
@Implements(JNILib.class)
public class ShadowJNILib
{
	/** The calls received, oldest first, each as "name(argument, argument)". */
	public static final List<String> calls = new ArrayList<String>();

	private static void call(String name, Object... arguments)
	{
		StringBuilder text = new StringBuilder(name).append('(');
		for (int i = 0; i < arguments.length; i++)
		{
			text.append(i > 0 ? ", " : "").append(arguments[i]);
		}
		calls.add(text.append(')').toString());
		System.out.println("engine: " + text);
	}

	@Implementation
	protected static void utopiaPreInitSetActivity(Activity Activity)
	{
		call("utopiaPreInitSetActivity", Activity.getLocalClassName());
	}

	@Implementation
	protected static void utopiaDeleteActivityGlobalRef()
	{
		call("utopiaDeleteActivityGlobalRef");
	}

	@Implementation
	protected static void utopiaPreInitFileSystemParameters(String StoragePath, String InternalStoragePath,
			String ExternalStoragePath, long StorageFreeSpace, long InternalStorageFreeSpace,
			String ExpansionPack0Path, long ExpansionPack0Bytes, long ExpansionPack1Bytes)
	{
		call("utopiaPreInitFileSystemParameters", StoragePath, InternalStoragePath, ExternalStoragePath,
				StorageFreeSpace, InternalStorageFreeSpace, ExpansionPack0Path, ExpansionPack0Bytes, ExpansionPack1Bytes);
	}

	@Implementation
	protected static void utopiaPreInitSetSupportsAccelerometer(boolean SupportsAccelerometer)
	{
		call("utopiaPreInitSetSupportsAccelerometer", SupportsAccelerometer);
	}

	@Implementation
	protected static void utopiaInit()
	{
		call("utopiaInit");
	}

	@Implementation
	protected static void utopiaDone()
	{
		call("utopiaDone");
	}

	@Implementation
	protected static void utopiaInitGLAndApp(int width, int height)
	{
		call("utopiaInitGLAndApp", width, height);
	}

	@Implementation
	protected static int utopiaGetSupportedOrientations()
	{
		call("utopiaGetSupportedOrientations");
		return JNILib.UT_ORIENTATION_LANDSCAPE_ANY;
	}

	@Implementation
	protected static void utopiaPause()
	{
		call("utopiaPause");
	}

	@Implementation
	protected static void utopiaResize(int width, int height)
	{
		call("utopiaResize", width, height);
	}

	@Implementation
	protected static void utopiaUpdateAndRender(boolean Activating)
	{
		call("utopiaUpdateAndRender", Activating);
	}

	@Implementation
	protected static void utopiaAddEvent(int Type, long Time, int Source, int Action, int Detail,
			float Value1, float Value2, float Value3, float Value4)
	{
		call("utopiaAddEvent", Type, Time, Source, Action, Detail, Value1, Value2, Value3, Value4);
	}

	@Implementation
	protected static void utopiaSetWifiAvailable(boolean WifiAvailable)
	{
		call("utopiaSetWifiAvailable", WifiAvailable);
	}

	@Implementation
	protected static void utopiaRestoreIAPPurchasesComplete(boolean Success)
	{
		call("utopiaRestoreIAPPurchasesComplete", Success);
	}

	@Implementation
	protected static void utopiaRestoreSingleIAP(String Name)
	{
		call("utopiaRestoreSingleIAP", Name);
	}

	@Implementation
	protected static void utopiaCompleteIAPTransaction(int ProductIndex, String Name)
	{
		call("utopiaCompleteIAPTransaction", ProductIndex, Name);
	}

	/**
	 * These four IAP result ids are fixed at 1 to 4 and, unlike the other shadowed natives, record
	 * no call.
	 */
	@Implementation
	protected static int utopiaGetIAPSuccessID()
	{
		return 1;
	}

	@Implementation
	protected static int utopiaGetIAPAlreadyOwnedID()
	{
		return 2;
	}

	@Implementation
	protected static int utopiaGetIAPCancelledID()
	{
		return 3;
	}

	@Implementation
	protected static int utopiaGetIAPFailureID()
	{
		return 4;
	}
}
