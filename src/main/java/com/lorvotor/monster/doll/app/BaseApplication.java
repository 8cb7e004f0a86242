package com.lorvotor.monster.doll.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.litepal.LitePal;

/**
 * The application: keeps the ad-warning statuses and the time of the previous start in the app's
 * preferences.
 */
public class BaseApplication extends Application {
    public static BaseApplication context;
    /** Time of the previous start of the app, 0 on the first start. */
    public static long preBootThisAPPMS;
    /** Strings from the server are plain here: nothing is decoded. */
    public static boolean isServerDec = false;
    public static boolean mDisabledAds = false;
    private SharedPreferences sp;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
        sp = getSharedPreferences((String) null, MODE_PRIVATE);
        preBootThisAPPMS = sp.getLong("preBootThisAPPMS", 0);
        sp.edit().putLong("preBootThisAPPMS", System.currentTimeMillis()).commit();
    }

    public static Context getAppContext() {
        return context;
    }

    /** Invalid ad clicks recorded so far. */
    public int getAdsInvaildClickedStatus() {
        return sp.getInt("AdsInvaildClickedStatus", 0);
    }

    public void setAdsInvaildClickedStatus(int status) {
        sp.edit().putInt("AdsInvaildClickedStatus", status).commit();
    }

    /** Above 0 when the next home start shows the ad warning. */
    public int getNeedShowAdsDiaStatus() {
        return sp.getInt("NeedShowAdsDiaStatus", 0);
    }

    public void setNeedShowAdsDiaStatus(int status) {
        sp.edit().putInt("NeedShowAdsDiaStatus", status).commit();
    }
}
