/*
 * A LitePal row counting clicks and leave-application events on one ad showing. BaseActivity saves
 * one for each opened interstitial, adds to it on each leave, and OneAdsOneClicked queries it to
 * flag repeat clicks.
 */
package com.lorvotor.monster.doll.bean;

import org.litepal.crud.LitePalSupport;

/**
 * Clicks on one showing of an ad (type 1 interstitial, 2 banner, 3 rewarded); mAdInvalidFlag 1
 * marks a showing clicked more than once.
 */
public class AdsRecordClicked extends LitePalSupport {
    private int mAdtype;
    /**
     * A value of 2 or more makes the row a match in OneAdsOneClicked.
     */
    private int mAdClickedNum;
    private int mAdLeftNum;
    private int mAdLoadFlag;
    /**
     * This is also the cleanup key: deleteAdsData4Month drops rows older than 30 days by this
     * field.
     */
    private long mAdLoadTime;
    /**
     * Stays 0 until OneAdsOneClicked sets it to 1.
     */
    private int mAdInvalidFlag;

    public void setmAdtype(int mAdtype) {
        this.mAdtype = mAdtype;
    }

    public int getmAdClickedNum() {
        return mAdClickedNum;
    }

    public void setmAdClickedNum(int mAdClickedNum) {
        this.mAdClickedNum = mAdClickedNum;
    }

    public int getmAdLeftNum() {
        return mAdLeftNum;
    }

    public void setmAdLeftNum(int mAdLeftNum) {
        this.mAdLeftNum = mAdLeftNum;
    }

    public void setmAdLoadFlag(int mAdLoadFlag) {
        this.mAdLoadFlag = mAdLoadFlag;
    }

    public void setmAdLoadTime(long mAdLoadTime) {
        this.mAdLoadTime = mAdLoadTime;
    }

    public void setmAdInvalidFlag(int mAdInvalidFlag) {
        this.mAdInvalidFlag = mAdInvalidFlag;
    }
}
