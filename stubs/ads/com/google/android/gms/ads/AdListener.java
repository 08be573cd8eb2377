/*
 * Stand-in for the ad service's listener, which Maven does not serve. The stand-in service never
 * calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
