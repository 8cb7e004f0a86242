/*
 * Shared base for the app's screens: it handles the screen's setup, a banner, interstitial
 * showings and the records and reports for those ads. onCreate opens the preferences and stores
 * the create and install times. Ad callbacks update the static counters and times in
 * GoogleAdMobleAdsUtils and save AdsRecordClicked rows through LitePal. OneAdsOneClicked later
 * scans those rows and sets the application's warning status. An interstitial is created once per
 * activity by loadInterstitial and shown through showInterstitial, which keeps the caller's
 * listener in mInterstitialListener until endInterstitial hands control back. Every report helper
 * ends in callFirebaseAds, and permission answers are passed on to MPermissionUtils.
 */
package com.lorvotor.monster.doll.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lorvotor.monster.doll.R;
import com.lorvotor.monster.doll.app.BaseApplication;
import com.lorvotor.monster.doll.bean.AdsDataSupport;
import com.lorvotor.monster.doll.bean.AdsRecordClicked;
import com.lorvotor.monster.doll.interfaces.MyActLoadingListener;
import com.lorvotor.monster.doll.interfaces.MyAdListener;
import com.lorvotor.monster.doll.ui.dialog.Dia_ads_warning;
import com.lorvotor.monster.doll.utils.AssetUtils;
import com.lorvotor.monster.doll.utils.FirebaseLogUtils;
import com.lorvotor.monster.doll.utils.GoogleAdMobleAdsUtils;

import org.litepal.LitePal;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Base of the app's screens: view and screen helpers, the banner and interstitial ads, and the
 * ad records. Ad types: 1 interstitial, 2 banner, 3 rewarded. The reports meant for the maker's
 * server go to Firebase.
 */
public class BaseActivity extends FragmentActivity {
    /** Delay from the loading overlay to the interstitial. */
    private static final long INTERSTITIAL_SHOW_DELAY_MS = 1000;
    /**
     * Thirty days is 2,592,000,000 ms, which is more than the int maximum of 2,147,483,647, so the
     * 1000L literal makes the product long; in int arithmetic it would overflow.
     */
    private static final long MONTH_MS = 1000L * 60 * 60 * 24 * 30;

    /**
     * Opened with the same null name as in BaseApplication, so both use one preference file; this
     * class keeps DeviceId1 there and reads Coins from it.
     */
    public SharedPreferences sp;
    public long mActCreateTime;
    /**
     * Stays 0 when the package lookup in onCreate fails.
     */
    public long mFirstInstallMs;
    public String mSonActivityName = "";
    /**
     * Sent as act_name with every Firebase event from callFirebaseAds.
     */
    public String mOpActName = "";
    public String mOpName = "";
    /**
     * Shown before an interstitial's one-second delay and hidden again by endInterstitial.
     */
    public MyActLoadingListener mActLoadingListener;
    public boolean mShowBanner;
    /**
     * Must be true, or showInterstitial tells its listener at once and shows nothing.
     */
    public boolean mShowInterstitial;

    public long mRewardedLoadedTime;
    public long mRewardedOpenedAdsTime;
    public long mRewardedStartedShowAdsTime;
    public long mRewardedCompletedShowAdstime;
    public long mRewardedClickedAdsTime;
    public long mRewardedClosedAdsTime;
    public long mRewardedGetRewardedTime;
    public AdsRecordClicked mRewardedAdsRecItem;

    public long mCurRewardedAdLoadedTime;
    public long mCurRewardedAdFailedToLoadTime;
    public long mCurRewardedAdOpenedTime;
    public long mCurRewardedAdClickedTime;
    public long mCurRewardedAdLeftApplicationTime;
    public long mCurRewardedAdFirstClickedTime;
    public long mCurRewardedAdPreClickedTime;
    public long mCurRewardedAdClosedTime;
    public long mCurRewardedTime;
    public long mCurRewardedVideoStartedTime;
    public long mCurRewardedVideoCompletedTime;
    public int mCurRewardedClickedSum;
    public String mCurRewardedAdClicedIntervalStr = "";
    public AdsDataSupport mCurRewardedAdsRecItem;

    /**
     * Bound to the main looper, so the delayed show in showInterstitial runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * At most one per activity, because loadBinnerAd returns once it is set; it is destroyed in
     * onDestroy.
     */
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AdsRecordClicked mInterstitialRecItem;
    /**
     * Non-null only while a showing is pending, from showInterstitial until endInterstitial; while
     * it is set, further showInterstitial calls are turned away.
     */
    private MyAdListener mInterstitialListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences((String) null, MODE_PRIVATE);
        mActCreateTime = System.currentTimeMillis();
        try {
            // firstInstallTime is in milliseconds since the epoch.
            mFirstInstallMs = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            mFirstInstallMs = 0;
        }
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    public View $(int id) {
        return findViewById(id);
    }

    /** The view; with click true this screen also becomes its click listener. */
    public View $(int id, boolean click) {
        View view = findViewById(id);
        // With click true, the id must exist in the current layout, because the listener is set on
        // the view that is found.
        if (click && this instanceof View.OnClickListener) {
            view.setOnClickListener((View.OnClickListener) this);
        }
        return view;
    }

    public void toNextActivity(Activity activity, Class<?> cls) {
        toNextActivity(activity, cls, null);
    }

    /** Starts cls with each {name, value} pair of extras as a string extra. */
    public void toNextActivity(Activity activity, Class<?> cls, String[][] extras) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            for (String[] extra : extras) {
                // Each inner array needs at least two elements: the extra's name first, then its
                // value.
                intent.putExtra(extra[0], extra[1]);
            }
        }
        activity.startActivity(intent);
    }

    public void initGetDeviceInfo() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null, and it is stored as an empty string in that case.
        GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId = androidId == null ? "" : androidId;
        String id1 = sp.getString("DeviceId1", null);
        // A random UUID is made on the first call only and committed at once, so later starts
        // reuse it until the app's data is cleared.
        if (id1 == null) {
            id1 = UUID.randomUUID().toString();
            sp.edit().putString("DeviceId1", id1).commit();
        }
        GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId1 = id1;
        GoogleAdMobleAdsUtils.mSDK_INIT_sdk_init = Build.VERSION.SDK_INT;
        GoogleAdMobleAdsUtils.mOS_NAME = "Android " + Build.VERSION.RELEASE;
        GoogleAdMobleAdsUtils.mBRAND_Brand = Build.BRAND;
        GoogleAdMobleAdsUtils.mMODEL_Model = Build.MODEL;
        GoogleAdMobleAdsUtils.mPG_NAME_PackgeName = getPackageName();
        GoogleAdMobleAdsUtils.mLANGUAGE_Language = Locale.getDefault().getLanguage();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        GoogleAdMobleAdsUtils.mWIDTH_Width = dm.widthPixels;
        GoogleAdMobleAdsUtils.mHEIGHT_Height = dm.heightPixels;
    }

    /** Lists the editor's data files (assets/xml) into AssetUtils' list. */
    public void initContent() {
        List<String> infos = AssetUtils.getImgInfos();
        try {
            String[] names = getAssets().list("xml");
            // The list is cleared only after assets listing succeeds, so an IOException leaves the
            // previous entries in place.
            infos.clear();
            for (String name : names) {
                // The "xml/" prefix gives each entry a path that can be opened from the assets
                // directly.
                infos.add("xml/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private AdRequest buildAdRequest() {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", GoogleAdMobleAdsUtils.mMaxAdContentRating);
        // The AdMob "npa" extra set to "1" asks for non-personalized ads.
        if (GoogleAdMobleAdsUtils.mNPA) {
            extras.putString("npa", "1");
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    /** Puts a banner into the screen's ad bar (R.id.LinearLayoutAds02). */
    public void loadBinnerAd(Activity activity) {
        View bar = activity.findViewById(R.id.LinearLayoutAds02);
        // This returns when the layout has no ad bar, when the bar is not a ViewGroup, or when a
        // banner already exists, so repeated calls add only one banner.
        if (!(bar instanceof ViewGroup) || mAdView != null) {
            return;
        }
        mAdView = new AdView(activity);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getString(R.string.BANNER_AD_UNIT_ID));
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                GoogleAdMobleAdsUtils.mDislayBannerNum++;
                GoogleAdMobleAdsUtils.mShowBannerAdsTime = System.currentTimeMillis();
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app from the banner counts as a click, and the same time is written
                // to both banner-click fields.
                GoogleAdMobleAdsUtils.mClickedBannerAdsTime = System.currentTimeMillis();
                GoogleAdMobleAdsUtils.mBannerClickedAdsTime = GoogleAdMobleAdsUtils.mClickedBannerAdsTime;
                callFirebaseAds(2, "banner_leftapplication", null);
            }
        });
        ((ViewGroup) bar).addView(mAdView);
        mAdView.loadAd(buildAdRequest());
    }

    public void loadInterstitial(Activity activity) {
        // The ad object and its listener are made once and reused, so all showings in this
        // activity go through one InterstitialListener.
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(getString(R.string.INTERSTITIAL_AD_UNIT_ID));
            mInterstitialAd.setAdListener(new InterstitialListener());
        }
        // After a showing the ad is no longer loaded, so the next call starts a new load.
        if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(buildAdRequest());
        }
    }

    private class InterstitialListener extends AdListener {
        @Override
        public void onAdLoaded() {
            GoogleAdMobleAdsUtils.mInterstitialLoadedAdsTime = System.currentTimeMillis();
        }

        @Override
        public void onAdOpened() {
            GoogleAdMobleAdsUtils.mShowIntAdsTime = System.currentTimeMillis();
            GoogleAdMobleAdsUtils.mDislayInterstitialNum++;
            // The switch count restarts at 0 on every showing, so the next one again needs the
            // full number of switches that showInterstitial works out.
            GoogleAdMobleAdsUtils.mSwitchInterstitialNum = 0;
            // A new record is saved for each showing (type 1, load flag 1, last load time), and
            // later clicks on this showing are added to it.
            mInterstitialRecItem = new AdsRecordClicked();
            mInterstitialRecItem.setmAdtype(1);
            mInterstitialRecItem.setmAdLoadFlag(1);
            mInterstitialRecItem.setmAdLoadTime(GoogleAdMobleAdsUtils.mInterstitialLoadedAdsTime);
            mInterstitialRecItem.save();
        }

        @Override
        public void onAdLeftApplication() {
            // Each leave counts as one click on the current showing's record; once a record
            // reaches 2 clicks, OneAdsOneClicked flags it.
            if (mInterstitialRecItem != null) {
                mInterstitialRecItem.setmAdClickedNum(mInterstitialRecItem.getmAdClickedNum() + 1);
                mInterstitialRecItem.setmAdLeftNum(mInterstitialRecItem.getmAdLeftNum() + 1);
                mInterstitialRecItem.save();
            }
            GoogleAdMobleAdsUtils.mClickedIntAdsTime = System.currentTimeMillis();
            GoogleAdMobleAdsUtils.mQPClickedAdsTime = GoogleAdMobleAdsUtils.mClickedIntAdsTime;
            callFirebaseAds(1, "interstitial_leftapplication", null);
        }

        @Override
        public void onAdClosed() {
            callFirebaseAds(1, "interstitial_closed", null);
            // The closed callback is what hands control back to the caller after a real showing.
            endInterstitial();
        }
    }

    /**
     * Shows the loaded interstitial when enough screen switches have passed since the last one:
     * mInterstitialFrequency times factor, or times factorAfterClick when the last one shown was
     * clicked. The listener is always told, at once when no ad shows. The intent is not started
     * here; the caller starts what follows.
     */
    public void showInterstitial(final Activity activity, Intent intent, int requestCode, double factor,
                                 double factorAfterClick, final MyAdListener listener) {
        // The last interstitial counts as clicked when its click time is set and is not earlier
        // than its show time. Example: frequency 3, factor 1, factorAfterClick 2, last one
        // clicked, so need is 6; with a switch count of 4, the listener is told at once.
        boolean lastClicked = GoogleAdMobleAdsUtils.mClickedIntAdsTime > 0
                && GoogleAdMobleAdsUtils.mClickedIntAdsTime >= GoogleAdMobleAdsUtils.mShowIntAdsTime;
        double need = GoogleAdMobleAdsUtils.mInterstitialFrequency * (lastClicked ? factorAfterClick : factor);
        if (!mShowInterstitial || BaseApplication.mDisabledAds || !GoogleAdMobleAdsUtils.mNeedShowInterstitial
                || GoogleAdMobleAdsUtils.mInterstitialFrequency <= 0 || GoogleAdMobleAdsUtils.mSwitchInterstitialNum < need
                || mInterstitialAd == null || !mInterstitialAd.isLoaded() || mInterstitialListener != null) {
            listener.onAdClosed();
            return;
        }
        // The listener is stored before the delay, so endInterstitial can reach it on both the
        // show path and the skip path.
        mInterstitialListener = listener;
        if (mActLoadingListener != null) {
            mActLoadingListener.onShowLoading();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have finished, or the ad may have been used, during the delay;
                // in either case the loading overlay is hidden and the listener is released.
                if (!activity.isFinishing() && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    endInterstitial();
                }
            }
        }, INTERSTITIAL_SHOW_DELAY_MS);
    }

    private void endInterstitial() {
        if (mActLoadingListener != null) {
            mActLoadingListener.onHiddenLoading();
        }
        // The field is cleared before the callback, so the listener is called only once and can
        // start another showInterstitial from inside onAdClosed.
        MyAdListener listener = mInterstitialListener;
        mInterstitialListener = null;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public boolean isCanLoadRewardedVideoAds() {
        return GoogleAdMobleAdsUtils.mNeedShowReward && !BaseApplication.mDisabledAds;
    }

    public void setPreRewardedAdsClickedTime(long time) {
        // A rewarded click also sets the time shared with interstitial clicks.
        GoogleAdMobleAdsUtils.mClickedRewardedAdsTime = time;
        GoogleAdMobleAdsUtils.mQPClickedAdsTime = time;
    }

    public void setPreRewardedAdsShowTime(long time) {
        GoogleAdMobleAdsUtils.mShowRewardedAdsTime = time;
    }

    /**
     * One showing, one click: a showing of this type clicked more than once is marked invalid,
     * and the next home start shows the warning.
     */
    public void OneAdsOneClicked(int type) {
        // The query matches rows of this type with more than one click that are not yet flagged;
        // rows flagged here are never counted again. Example: two new matching rows add 2 to the
        // invalid-click status.
        List<AdsRecordClicked> items = LitePal.where("madtype = ? and madclickednum > ? and madinvalidflag = ?",
                String.valueOf(type), "1", "0").find(AdsRecordClicked.class);
        if (items.isEmpty()) {
            return;
        }
        for (AdsRecordClicked item : items) {
            item.setmAdInvalidFlag(1);
            item.save();
        }
        BaseApplication app = BaseApplication.context;
        // The count goes up by the number of rows flagged in this call, and the warning status is
        // set to 1 for the next home start.
        app.setAdsInvaildClickedStatus(app.getAdsInvaildClickedStatus() + items.size());
        app.setNeedShowAdsDiaStatus(1);
        callFirebaseAds(type, "ads_invalid_clicked", null);
    }

    public void showAdsWarningDia() {
        Dia_ads_warning warning = new Dia_ads_warning(this);
        // The warning can't be dismissed by touching outside it.
        warning.setCanceledOnTouchOutside(false);
        warning.show();
    }

    /** Drops the ad records loaded more than 30 days ago. */
    public void deleteAdsData4Month() {
        // The cutoff is now minus MONTH_MS; rows whose load time was never set keep 0, fall below
        // any cutoff, and are deleted too.
        String before = String.valueOf(System.currentTimeMillis() - MONTH_MS);
        LitePal.deleteAll(AdsRecordClicked.class, "madloadtime < ?", before);
        LitePal.deleteAll(AdsDataSupport.class, "madloadtime < ?", before);
    }

    public void callFirebaseAds(int type, String event, Bundle params) {
        // A null params bundle is replaced by a new one.
        if (params == null) {
            params = new Bundle();
        }
        // ads_type and act_name overwrite any keys of the same name in the caller's bundle.
        params.putInt("ads_type", type);
        params.putString("act_name", mOpActName);
        FirebaseLogUtils.LogEvent(event, params);
    }

    public void callServerAds(int type, String opName, String info) {
        Bundle params = new Bundle();
        params.putString("op_name", opName);
        params.putString("info", info);
        callFirebaseAds(type, "server_ads", params);
    }

    public void submitAdsNewInfo(Map<String, String> info, int type) {
        Bundle params = new Bundle();
        // Each map entry becomes a string parameter of the event.
        for (Map.Entry<String, String> entry : info.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        callFirebaseAds(type, "ads_new_info", params);
    }

    public void uploadedBannerAndNativeData2Server() {
        Bundle params = new Bundle();
        params.putLong("show_banner_ads", GoogleAdMobleAdsUtils.mDislayBannerNum);
        params.putLong("clicked_banner_time", GoogleAdMobleAdsUtils.mClickedBannerAdsTime);
        params.putLong("clicked_native_time", GoogleAdMobleAdsUtils.mClickedNativeAdsTime);
        callFirebaseAds(2, "banner_native_data", params);
    }

    /** Reports an item unlocked with a key, with the coins left. */
    public void reportKeyUnlock() {
        Bundle params = new Bundle();
        // Coins defaults to 0 when it is missing, and type 0 here is none of the three ad types.
        params.putFloat("coins", sp.getFloat("Coins", 0));
        callFirebaseAds(0, "key_unlock", params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer is passed on so that MPermissionUtils can match it with its pending request.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
