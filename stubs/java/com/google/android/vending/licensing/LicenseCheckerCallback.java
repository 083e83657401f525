package com.google.android.vending.licensing;

/** Stand-in for Google's licence library (see LicenseChecker): hears the licence server's answer. */
public interface LicenseCheckerCallback
{
	void dontAllow(int reason);
}
