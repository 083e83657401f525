package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Google's expansion-file downloader library, which no registry serves: where an
 * expansion file lives, and whether it is there.
 */
public class Helpers
{
	private Helpers()
	{
	}

	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode)
	{
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	public static String generateSaveFileName(Context c, String fileName)
	{
		return new File(c.getObbDir(), fileName).getPath();
	}

	/** True when the file is there with exactly fileSize bytes. */
	public static boolean doesFileExist(Context c, String fileName, long fileSize)
	{
		File file = new File(generateSaveFileName(c, fileName));
		return file.exists() && file.length() == fileSize;
	}
}
