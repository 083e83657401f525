/*
 * Declares the Java side of the bridge to the native Utopia library. It holds integer codes for
 * events, keys, orientations, touch phases and stores, plus static native methods grouped as
 * activity setup, startup, main loop, events, strings, HTTP requests, purchases and screenshots. A
 * static initializer loads the openal and ebook libraries when the class is first initialized, so
 * the native methods are linked before any of them can be called. The Java logic is the static
 * initializer and swrveStoreNameForUtopiaID, which turns a store code into a swrve name through
 * swrveStoreNames; that array's order is tied to the UT_STORE_ID_ values.
 */
package com.eldelia.UtopiaGL;

import android.app.Activity;

/**
 * Communicate with Utopia using JNI
 */

public class JNILib
{

    // ********************************************************************************************
    // These constants must stay in sync with constants in the library
    // ********************************************************************************************
    public static final int UT_EVENT_FENCE                  = 0;
    /**
     * Key, mouse and touch take codes 1 to 3, just after the fence at 0.
     */
    public static final int UT_EVENT_KEY                    = 1;
    public static final int UT_EVENT_MOUSE                  = 2;
    public static final int UT_EVENT_TOUCH                  = 3;

    /**
     * Sensor events continue the same sequence at 4 and 5.
     */
    public static final int UT_EVENT_ACCEL                  = 4;
    public static final int UT_EVENT_ORIENT                 = 5;

    /**
     * Command codes run consecutively from 6 to 11.
     */
    public static final int UT_EVENT_COMMAND_SUSPEND        = 6;
    public static final int UT_EVENT_COMMAND_RESUME         = 7;
    public static final int UT_EVENT_COMMAND_ENTER_BACKGROUND   = 8;
    public static final int UT_EVENT_COMMAND_ENTER_FOREGROUND   = 9;
    public static final int UT_EVENT_COMMAND_QUIT           = 10;
    public static final int UT_EVENT_COMMAND_RESIZE         = 11;

    /**
     * Set to 12, one past the last command code.
     */
    public static final int UT_EVENT_INVALID                = 12;

    // ********************************************************************************************
    // These constants must stay in sync with constants in the library
    // ********************************************************************************************
    // utInputKey constants
    public static final int UT_KEY_BACK_BUTTON  = 0x008;     // Back Button

    // ********************************************************************************************
    // These constants must stay in sync with constants in the library
    // ********************************************************************************************
    public static final int UT_ORIENTATION_PORTRAIT                 = 0x001;
    public static final int UT_ORIENTATION_PORTRAIT_UPSIDEDOWN      = 0x002;
    /**
     * Orientation codes are single bits that combine: 0x001 | 0x002 = 0x003, covering both
     * portrait directions.
     */
    public static final int UT_ORIENTATION_PORTRAIT_ANY             = 0x003;
    public static final int UT_ORIENTATION_LANDSCAPE                = 0x004;
    /**
     * Shares the value 0x008 with UT_KEY_BACK_BUTTON; the two sets are independent, so an equal
     * value carries no shared meaning.
     */
    public static final int UT_ORIENTATION_LANDSCAPE_UPSIDEDOWN     = 0x008;
    /**
     * 0x004 | 0x008 = 0x00C, covering both landscape directions; a bitwise AND tests a mask, e.g.
     * 0x00C & 0x004 is nonzero while 0x00C & 0x001 is zero.
     */
    public static final int UT_ORIENTATION_LANDSCAPE_ANY            = 0x00C;


    // ********************************************************************************************
    // These constants must stay in sync with constants in the library
    // ********************************************************************************************
    public static final int UT_TOUCH_INVALID            = 0x000;
    public static final int UT_TOUCH_BEGAN              = 0x001;
    public static final int UT_TOUCH_MOVED              = 0x002;
    /**
     * Touch phases are sequential numbers, not bits: STATIONARY is 3, which must not be read as
     * BEGAN | MOVED.
     */
    public static final int UT_TOUCH_STATIONARY         = 0x003;
    public static final int UT_TOUCH_ENDED              = 0x004;
    public static final int UT_TOUCH_ALL_CANCELLED      = 0x005;

    // ********************************************************************************************
    // These constants must stay in sync with constants in the library
    // ********************************************************************************************
    public static final int UT_STORE_ID_GENERIC       = 0;
    /**
     * Store IDs double as indexes into swrveStoreNames, so 1 maps to "google".
     */
    public static final int UT_STORE_ID_GOOGLEPLAY    = 1;
    public static final int UT_STORE_ID_AMAZON        = 2;
    public static final int UT_STORE_ID_BARNESANDNOBLE= 3;
    public static final int UT_STORE_ID_SAMSUNGAPPS   = 4;
    public static final int UT_STORE_ID_TSTORE        = 5;
    /**
     * 6 is the highest ID, matching the last of the seven entries in swrveStoreNames.
     */
    public static final int UT_STORE_ID_PLAYPHONE     = 6;

    /**
     * Invoking any of these static methods first triggers class initialization, so the static
     * block below has loaded the libraries before the call reaches native code.
     */
    public static final native boolean utopiaIsAppRunning();
    public static final native void utopiaSetWifiAvailable(boolean WifiAvailable);
    public static final native void utopiaRestoreIAPPurchasesComplete(boolean Success);
    public static final native void utopiaRestoreSingleIAP( java.lang.String Name );
    public static final native void utopiaCompleteIAPTransaction(int ProductIndex, java.lang.String Name);
    /**
     * The purchase result codes come from these native getters at runtime rather than from
     * constants in this class.
     */
    public static final native int utopiaGetIAPSuccessID();
    public static final native int utopiaGetIAPAlreadyOwnedID();
    public static final native int utopiaGetIAPCancelledID();
    public static final native int utopiaGetIAPFailureID();

    // Loads the native libraries
    static
    {
        // System.loadLibrary maps the name to the platform file, e.g. libopenal.so on Android, and
        // throws UnsatisfiedLinkError if it cannot be found.
        System.loadLibrary("openal");
        // If either load throws, class initialization fails and later uses of JNILib throw
        // NoClassDefFoundError.
        System.loadLibrary("ebook");
    }

    // Store names used by swrve.
    // The indexes must match the UT_STORE_ID_ constants above
    public static final String swrveStoreNames[] =
            {   "generic",
                "google",
                "amazon",
                "barnesandnoble",
                "samsungapps",
                "tstore",
                "playphone"
            };

    /**
     * Checks the bounds explicitly, so a bad ID produces an IllegalArgumentException with a
     * descriptive message instead of ArrayIndexOutOfBoundsException. Example: 1 returns "google",
     * 6 returns "playphone", and -1 or 7 throws.
     */
    public static String swrveStoreNameForUtopiaID(int UtopiaStoreID) throws IllegalArgumentException
    {
        // The upper bound comes from the array's length, so the check tracks the table if entries
        // are added.
        if (UtopiaStoreID < 0 || UtopiaStoreID >= swrveStoreNames.length)
        { throw new IllegalArgumentException("swrveStoreNameForUtopiaID called with invalid Utopia store id!"); }
        // The check above guarantees this index is in range.
        return swrveStoreNames[UtopiaStoreID];
    }

    // ********************************************************************************************
    // Native functions
    // ********************************************************************************************

    // Activity Related
    public static final native void utopiaPreInitSetActivity(Activity Activity);     //! Lets the library call methods on the activity
    public static final native void utopiaDeleteActivityGlobalRef();

    // Startup Related
    public static final native void utopiaPreInitFileSystemParameters(   java.lang.String StoragePath,
                                                                   java.lang.String InternalStoragePath,
                                                                   java.lang.String ExternalStoragePath,
                                                                   long StorageFreeSpace,
                                                                   long InternalStorageFreeSpace,
                                                                   java.lang.String ExpansionPack0Path,
                                                                   long ExpansionPack0Bytes,
                                                                   long ExpansionPack1Bytes  );
    public static final native void utopiaPreInitSetSupportsAccelerometer(boolean SupportsAccelerometer);
    public static final native void utopiaInit();
    public static final native void utopiaDone();
    public static final native void utopiaInitGLAndApp(int width, int height);
    /**
     * Returns an int; the UT_ORIENTATION_ constants are bit values suited to testing such a result
     * with bitwise AND.
     */
    public static final native int utopiaGetSupportedOrientations();

    // Mainloop Related
    public static final native void utopiaPause();
    /**
     * Takes the same width and height pair as utopiaInitGLAndApp.
     */
    public static final native void utopiaResize(int width, int height);
    public static final native void utopiaRender();
    public static final native void utopiaUpdateAndRender( boolean Activating );

    // Data Collecting Related
    public static final native void utopiaAddEvent(int Type, long Time, int Source, int Action, int Detail, float Value1, float Value2, float Value3, float Value4);

    // JNI String Passing Support
    public static final native java.lang.String utopiaGetString( int StringID );

    // HTTP Request Methods
    public static final native void utopiaWriteHTTPPostData(int RequestIndex);
    public static final native boolean utopiaIsHTTPRequestCancelInProgress(int RequestIndex);         // true while a cancel of this request is in progress
    /**
     * Because Length is passed separately, the array may be larger than the number of bytes that
     * are valid.
     */
    public static final native void utopiaHTTPRequestDidReceiveData(int RequestIndex, byte[] Data, int Length);
    /**
     * Every HTTP method here takes the same RequestIndex, the int that ties a response's code,
     * headers, data and end state to one request.
     */
    public static final native void utopiaSetResponseHTTPHeader(int RequestIndex, java.lang.String Name, java.lang.String Value);
    public static final native void utopiaSetHTTPResponseCode(int RequestIndex, int StatusCode);
    /**
     * Completed, failed and cancelled are declared as three separate end-state calls for a
     * request.
     */
    public static final native void utopiaCompleteHTTPRequest(int RequestIndex);
    public static final native void utopiaSetHTTPRequestStateFailed(int RequestIndex);
    public static final native void utopiaSetHTTPRequestStateCancelled(int RequestIndex);

    // Screenshot capture methods
    public static final native void utopiaCompleteScreenshotCapture( boolean Success );
}
