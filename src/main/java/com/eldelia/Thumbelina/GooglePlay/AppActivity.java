/*
 * Feeds the inherited billing activity this app's publisher key and APK version code, both read
 * from AppConstants like LoadingActivity's copies.
 */
package com.eldelia.Thumbelina.GooglePlay;

import com.eldelia.UtopiaGL.GooglePlayExpansionIAP.GooglePlayIAPActivity;

public class AppActivity extends GooglePlayIAPActivity {
    // Public key of the publisher account
	@Override
    protected String getPublicKey()
    {
        return AppConstants.BASE64_PUBLIC_KEY;
    }

	@Override
	protected int getAPKCodeVersion(){return AppConstants.INITIAL_APK_CODE_VERSION;}
}
