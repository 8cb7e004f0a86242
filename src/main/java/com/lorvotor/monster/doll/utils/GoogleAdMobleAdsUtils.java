/*
 * Holds process-wide ad bookkeeping as public mutable static fields and offers two helpers: a
 * background check over the running processes and a cleanup step for strings sent by the server.
 * No field is guarded or reset here, so each value lasts for the life of the process until some
 * caller writes it. FirebaseLogUtils reads the two device id strings from this class when it sets
 * the analytics user id.
 */
package com.lorvotor.monster.doll.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import co.ib.ttt.ibdec;

import com.lorvotor.monster.doll.app.BaseApplication;

import java.util.List;

public class GoogleAdMobleAdsUtils {

    private final static Boolean isShowAds = false;

    public static long mShowAds;

    //视频广告请求失败的最大次数
    public static int mVideoAdRequestFailMaxNum = 1;

    public static long mClickedAdsTime;//点击广告的时间
    public static long mShowIntAdsTime;//显示全屏广告的时间
    public static long mShowRewardedAdsTime;//显示激励广告的时间
    public static long mShowBannerAdsTime;//显示Banner广告的时间
    public static long mShowNativeAdsTime;//显示Native广告的时间
    public static long mClickedIntAdsTime;//全屏广告点击广告的时间
    public static long mClickedRewardedAdsTime;//激励广告点击广告的时间
    public static long mClickedBannerAdsTime;//Banner广告点击广告的时间
    public static long mClickedNativeAdsTime;//Native广告点击广告的时间
    public static long mQPClickedAdsTime;//全屏+激励广告点击广告的时间
    public static long mInterstitialLoadedAdsTime;//当前Intertitial广告准备好的时间
    public static boolean mOpenAdsFlag;//开屏推荐广告flag
    public static long mSwitchInterstitialNum;//切换广告后开始计算的数量

    public static long mBannerClickedAdsTime;//Banner广告点击广告的时间
    /**
     * Starts at 5, like mInterstitialFrequency below, and this class never changes either value.
     */
    public static int mBannerFrequency = 5;//Banner广告频率
    public static int mBanner1ShowClickedNum;//点击Banner广告后，显示过的Main1数量
    public static long mDislayBannerNum;//显示Banner数量

    public static int mInterstitialFrequency = 5;//全屏广告频率
    public static int mInterstitial1ShowClickedNum;//点击全屏广告后，显示过的Main1数量
    public static int mInterstitial1ShowLeftAPPNum;//离开app后，显示过的Main1数量
    public static long mDislayInterstitialNum;//显示全屏数量
    public static long mSwitchInterstitialAllNum;//切换广告后开始计算的总数量

    public static int mNative1ShowClickedNum;//点击Native广告后，显示过的Main1数量
    public static int mNative1ShowLeftAPPNum;//离开app后，显示过的Main1数量
    public static long mNativeClickedAdsTime;

    public static int mReward1ShowClickedNum;//点击Reward广告后，显示过的Main1数量
    public static long mRewardClickedAdsTime;

    public static long mSwitchActNum;//切换Activity或者Fragment的数量

    //用于广告展示权值
    public static boolean mNeedShowBanner = true;
    public static boolean mNeedShowInterstitial = true;
    public static boolean mNeedShowNative = true;
    public static boolean mNeedShowReward = true;

    public static int mVideoAdRequestFailNum;


    /**
     * Empty by default, so until a caller fills it FirebaseLogUtils uses mDEVICE_ID_AndroidId1 as
     * the user id.
     */
    public static String mDEVICE_ID_AndroidId = "";//用于广告管理
    public static String mDEVICE_ID_AndroidId1 = "";//用于广告管理
    public static int mSDK_INIT_sdk_init = 0;//用于广告管理
    public static String mOS_NAME = "";//用于广告管理
    public static String mBRAND_Brand = "";//用于广告管理
    public static String mMODEL_Model = "";//用于广告管理
    public static String mPG_NAME_PackgeName = "";//用于广告管理
    public static String mLANGUAGE_Language = "";//用于广告管理
    public static int mHEIGHT_Height = 0;
    public static int mWIDTH_Width = 0;

    public static String mMaxAdContentRating = "T";
    public static boolean mNPA;

    /**
     * Finds the running process whose name equals the package name and returns true only when its
     * importance is exactly IMPORTANCE_BACKGROUND, and both SDK branches apply this same test. If
     * no process in the list matches, the result is false, so an app missing from the list counts
     * as not in the background.
     */
    public static boolean isBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {

                        return false;
                    } else {
                        return true;
                    }
                } else {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {

                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public static boolean mFirstLoading;

    /**
     * Null, empty and the literal "0" (compared ignoring case) all return "" before the flag is
     * checked. Any other string is returned unchanged unless BaseApplication.isServerDec is set,
     * in which case it is passed with the context to ibdec.ibOP2. For example, "abc" with the flag
     * off comes back as "abc", and "0" comes back as "" whatever the flag holds.
     */
    public static String processServerString(Context context, String str) {
        if(TextUtils.isEmpty(str))
            return "";
        else {
            if(str.equalsIgnoreCase("0")){
                return "";
            }
        }
        // 服务器下发的字符串需要解密
        if (BaseApplication.isServerDec) {
            String decoded = ibdec.ibOP2(context, str);
            if (!TextUtils.isEmpty(str)) {
                str = decoded;
            }
        }
        return str;
    }

}
