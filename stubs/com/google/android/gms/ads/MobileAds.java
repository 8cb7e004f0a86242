// Stand-in for the AdMob SDK's MobileAds (ads are not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Unlike AdMob, initialize sets nothing up; it just posts completion with an empty status.
 */
public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;
    private static Context rewardedApp;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper())
                .post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        Context app = context.getApplicationContext();
        if (rewardedVideoAd == null || rewardedApp != app) {
            rewardedVideoAd = new RewardedVideoAd();
            rewardedApp = app;
        }
        return rewardedVideoAd;
    }
}
