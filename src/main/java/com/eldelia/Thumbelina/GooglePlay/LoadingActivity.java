package com.eldelia.Thumbelina.GooglePlay;

import com.eldelia.UtopiaGL.GooglePlayExpansionIAP.GooglePlayIAPLoadingActivity;

/**
 * Must report the same key and version code as AppActivity. Both read AppConstants, so change the
 * values there, not here.
 */
public class LoadingActivity extends GooglePlayIAPLoadingActivity{
    // the main Activity to start after loading
    @Override
    protected Class getMainActivityClass(){return AppActivity.class;}
    
    @Override
    protected int getAPKCodeVersion(){return AppConstants.INITIAL_APK_CODE_VERSION;}
    
    // size of the main expansion file, in bytes
    @Override
    protected long getAPKFileLength(){return AppConstants.MAIN_EXPANSION_LENGTH;}
    
    // salt of the publisher account
    @Override
    protected byte[] getSALT(){return AppConstants.SALT;}
    
    // public key of the publisher account
    @Override
    protected String getPublicKey(){return AppConstants.BASE64_PUBLIC_KEY;}
    
}
