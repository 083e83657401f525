package com.eldelia.Thumbelina.GooglePlay;

//
// Values unique to this app, used by AppActivity and LoadingActivity.
//


public class AppConstants {
	// Replace with the information that GooglePlay provides for your app:

    public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

    // 20 bytes of salt; replace with the app's own values
    public static final byte[] SALT = new byte[] { 
    		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    
    
    //
    // APK Expansion values used by GooglePlay:
    //    
    // These values must match values that are being used within the GooglePlay console. 
    //
    
    
    // your application version as shown in the GooglePlay Dashboard
    public static final int INITIAL_APK_CODE_VERSION = 9;
    
    // the length of the main expansion file to be downloaded, in bytes
    public static final long MAIN_EXPANSION_LENGTH = 136591038;
 
}
