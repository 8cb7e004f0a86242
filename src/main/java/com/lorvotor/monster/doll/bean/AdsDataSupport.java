/*
 * A LitePal row for one ad showing with its type, times, click count and interval text, the
 * invalid flag, and the screen and operation names. Only setters are exposed, so values go in and
 * are saved through LitePal. BaseActivity.deleteAdsData4Month removes rows by madloadtime.
 */
package com.lorvotor.monster.doll.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The times and clicks of one ad showing, as reported when it closes.
 */
public class AdsDataSupport extends LitePalSupport {
    private int mAdtype;
    /**
     * deleteAdsData4Month compares this with the 30-day cutoff; if it is left at 0, the row is
     * dropped at the next cleanup.
     */
    private long mAdLoadTime;
    private int mAdLoadFlag;
    private long mAdShowTime;
    private long mAdClickedTime;
    private long mAdCloseTime;
    private long mAdFirstClickedTime;
    /**
     * Total clicks on this showing; mAdFirstClickedTime and mAdClickedTime hold the first and the
     * latest click.
     */
    private int mAdClickedNum;
    private String mAdClickedIntervalStr;
    /**
     * Uses the same 0/1 meaning as the field of the same name in AdsRecordClicked.
     */
    private int mAdInvalidFlag;
    private String mAdActNameStr;
    private String mAdOPNamelStr;

    public void setmAdtype(int mAdtype) {
        this.mAdtype = mAdtype;
    }

    public void setmAdLoadTime(long mAdLoadTime) {
        this.mAdLoadTime = mAdLoadTime;
    }

    public void setmAdLoadFlag(int mAdLoadFlag) {
        this.mAdLoadFlag = mAdLoadFlag;
    }

    public void setmAdShowTime(long mAdShowTime) {
        this.mAdShowTime = mAdShowTime;
    }

    public void setmAdClickedTime(long mAdClickedTime) {
        this.mAdClickedTime = mAdClickedTime;
    }

    public void setmAdCloseTime(long mAdCloseTime) {
        this.mAdCloseTime = mAdCloseTime;
    }

    public void setmAdFirstClickedTime(long mAdFirstClickedTime) {
        this.mAdFirstClickedTime = mAdFirstClickedTime;
    }

    public void setmAdClickedNum(int mAdClickedNum) {
        this.mAdClickedNum = mAdClickedNum;
    }

    public void setmAdClickedIntervalStr(String mAdClickedIntervalStr) {
        this.mAdClickedIntervalStr = mAdClickedIntervalStr;
    }

    public void setmAdInvalidFlag(int mAdInvalidFlag) {
        this.mAdInvalidFlag = mAdInvalidFlag;
    }

    public void setmAdActNameStr(String mAdActNameStr) {
        this.mAdActNameStr = mAdActNameStr;
    }

    public void setmAdOPNamelStr(String mAdOPNamelStr) {
        this.mAdOPNamelStr = mAdOPNamelStr;
    }
}
