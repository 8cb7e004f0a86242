/*
 * Sends analytics events, user properties and screen names to Firebase Analytics through one
 * static FirebaseAnalytics instance, which each method creates from the application context if it
 * is still null. Every event carries a "time" parameter holding the current local time to the
 * minute. The two user-property methods first set the user id from the device id strings in
 * GoogleAdMobleAdsUtils, so those strings should be filled before either method is called.
 */
package com.lorvotor.monster.doll.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvotor.monster.doll.app.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FirebaseLogUtils {


    /**
     * Created lazily by whichever public method runs first, then shared by all of them.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static SimpleDateFormat format;


    /**
     * 记录事件，附带当前时间
     *
     * @param event  String
     * @param params Bundle，可为null
     */
    public static void LogEvent(String event, Bundle params) {

        if (mFirebaseAnalytics == null)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.getAppContext().getApplicationContext());

        if (format == null) {
            format = new SimpleDateFormat("yyyy/MM/dd-HH:mm", Locale.getDefault());
        }

        // A null bundle is replaced by an empty one, while a caller's bundle is changed in place
        // and loses any "time" value it already held.
        if (params == null) {
            params = new Bundle();
        }

        // The pattern is yyyy/MM/dd-HH:mm in the default locale, so an event logged at 14:05 gets
        // a value ending in "-14:05", with no seconds.
        params.putString("time", format.format(System.currentTimeMillis()));

        mFirebaseAnalytics.logEvent(event, params);
    }

    public static void LogSetUserAdsNPAProperty(boolean isNPA) {
        if (mFirebaseAnalytics == null)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.getAppContext().getApplicationContext());

        // A null or empty id falls back to mDEVICE_ID_AndroidId1, and the "" + prefix turns a null
        // fallback into the text "null".
        if (TextUtils.isEmpty(GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId))
            mFirebaseAnalytics.setUserId("" + GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId1);
        else
            mFirebaseAnalytics.setUserId("" + GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId);//设置用户名

        if (isNPA)
            mFirebaseAnalytics.setUserProperty("ads_npa", "1");
        else
            mFirebaseAnalytics.setUserProperty("ads_npa", "0");

    }

    public static void LogSetUserAdsTypeProperty(String Ads_Type) {
        if (mFirebaseAnalytics == null)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.getAppContext().getApplicationContext());

        if (TextUtils.isEmpty(GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId))
            mFirebaseAnalytics.setUserId("" + GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId1);
        else
            mFirebaseAnalytics.setUserId("" + GoogleAdMobleAdsUtils.mDEVICE_ID_AndroidId);//设置用户名

        mFirebaseAnalytics.setUserProperty("ads_type", Ads_Type);
    }

    public static void LogCurrentScreen(Activity activity, String screenName, String screenClass) {

        if (mFirebaseAnalytics == null)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.getAppContext().getApplicationContext());

        // Without an activity, nothing is recorded.
        if (activity != null) {
            mFirebaseAnalytics.setCurrentScreen(activity, screenName, screenClass);
        }

    }

    /**
     * 记录事件，不带参数
     *
     * @param event String
     */
    public static void LogEvent(String event) {
        LogEvent(event, null);
    }

}
