// Stand-in for the ad service (banner and interstitial), which is not rebuilt here: shows no ad.
package com.video.downloader.for_.fb;

import android.app.Activity;
import android.view.View;

public class FacebookAds {
    public static void facebookLoadBanner(Activity activity, View view) {
    }

    public static void facebookInterstitialAd(Activity activity) {
    }
}
