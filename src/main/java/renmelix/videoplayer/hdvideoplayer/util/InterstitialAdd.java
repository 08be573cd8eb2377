/*
 * Wraps one Google Mobile Ads interstitial whose loading starts in the constructor, using the ad
 * unit id from string resources. The listener and delete() clear the held reference after the ad
 * closes, fails to load or is discarded. After that, showInterstitial does nothing and
 * isInterstitialLoaded returns false.
 */
package renmelix.videoplayer.hdvideoplayer.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import renmelix.videoplayer.hdvideoplayer.R;

public class InterstitialAdd {
    private InterstitialAd mInterstitialAd;

    public InterstitialAdd(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.instential_ad));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // Because close and load failure both null the field, each instance is single-use; showing
        // another ad needs a new instance.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd = null;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mInterstitialAd = null;
            }
        });
    }

    public void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show();
        }
    }

    /**
     * True only after loading has finished and before a close, a failure or delete() has cleared
     * the reference.
     */
    public boolean isInterstitialLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    public void delete() {
        mInterstitialAd = null;
    }


}
