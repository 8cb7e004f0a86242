/*
 * Runs the app's start screen. It asks the consent SDK for the user's ad-consent status and turns
 * the answer into the shared non-personalized-ads flag in GoogleAdMobleAdsUtils. Only then does it
 * start the Mobile Ads SDK through initFirstAds; when an EEA user's status is unknown, a consent
 * form is shown first. onCreate also looks up the buttons, requests storage and camera permissions
 * and may show an ads warning dialog. onResume redraws the sound icon and the coin total from the
 * shared preferences, and onClick writes the sound choice back to them.
 */
package com.lorvotor.monster.doll.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lorvotor.monster.doll.R;
import com.lorvotor.monster.doll.app.BaseApplication;
import com.lorvotor.monster.doll.base.BaseActivity;
import com.lorvotor.monster.doll.base.MPermissionUtils;
import com.lorvotor.monster.doll.utils.FirebaseLogUtils;
import com.lorvotor.monster.doll.utils.GoogleAdMobleAdsUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends BaseActivity implements MPermissionUtils.TipsDialogOnClickListener, View.OnClickListener {
    protected static final String TAG = "TAG";
    private ImageView create;
    private ImageView key;
    private ImageView sound;
    private LinearLayout score_layout;
    private LayoutInflater inflater;
    /**
     * Set to true in onCreate and cleared only when the Mobile Ads SDK reports that its
     * initialization is complete.
     */
    private Boolean isWaitingFlag = false;
    /**
     * Background music switch, stored under the preference key bgIsSong; it is true when no value
     * has been saved yet.
     */
    private Boolean bgIsSong = false;
    private int initAdsFlag = 0;
    private ConsentForm form;
    private ConsentInformation consentInformation;

    /**
     * Every branch of the consent flow ends here, after any change to mNPA, so the ads SDK starts
     * only once the consent outcome for this launch is known.
     */
    private void initFirstAds() {
        if (initAdsFlag==0) {
            initAdsFlag = initAdsFlag + 1;
        }

        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Clears the waiting flag that onCreate set, once the SDK reports it is ready.
                isWaitingFlag = false;
                Log.e("1111", "22222222");
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        GoogleAdMobleAdsUtils.mFirstLoading = true;
        initGetDeviceInfo();
        // This creation time is sent, together with the current time, when the create button is
        // clicked.
        mActCreateTime = System.currentTimeMillis();
        mSonActivityName = getLocalClassName();
        isWaitingFlag = true;
        initAdsFlag = 0;


        // The consent request is asynchronous. The callbacks below set mNPA and start ads, while
        // the rest of onCreate runs without waiting for them.
        consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"ca-app-pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    // Inside the EEA, or when the location is unknown, only PERSONALIZED keeps
                    // personalized ads. UNKNOWN hands the call to initFirstAds over to the consent
                    // form's callbacks.
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        GoogleAdMobleAdsUtils.mNPA = false;
                        initFirstAds();
                    } else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
                        GoogleAdMobleAdsUtils.mNPA = true;
                        initFirstAds();
                    } else if (consentStatus == ConsentStatus.UNKNOWN) {
                        GoogleAdMobleAdsUtils.mNPA = true;
                        // Show the consent form if the user's consent status is UNKNOWN and they are in the European Economic Area (EEA)
                        execGooglerenderedConsentForm();
                    } else {
                        initFirstAds();
                    }
                    FirebaseLogUtils.LogSetUserAdsNPAProperty(GoogleAdMobleAdsUtils.mNPA);
                } else {
                    // Outside the EEA, mNPA keeps its current value and is not logged.
                    initFirstAds();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                try {
                    // On failure the choice falls back by region: an EEA or unknown location means
                    // non-personalized ads. Any exception here is swallowed, so initFirstAds below
                    // still runs.
                    if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                        GoogleAdMobleAdsUtils.mNPA = true;
                    } else {
                        GoogleAdMobleAdsUtils.mNPA = false;
                    }
                    FirebaseLogUtils.LogSetUserAdsNPAProperty(GoogleAdMobleAdsUtils.mNPA);
                } catch (Exception exception) {

                }

                initFirstAds();
            }
        });



        create = (ImageView) $(R.id.create, true);
        sound = (ImageView) $(R.id.sound, true);
        key = (ImageView) $(R.id.key, true);
        score_layout = (LinearLayout) $(R.id.score_layout);

        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        bgIsSong = sp.getBoolean("bgIsSong", true);
        this.sound.setImageResource(bgIsSong ? R.mipmap.pbtn_sound : R.mipmap.pbtn_unsound);


        checkPermission();
        checkNeedShowAdsDia();


        // The 1000L makes the product a long: 30 days is 2,592,000,000 ms, which is more than the
        // int maximum of 2,147,483,647. The cleanup runs only while fewer than 30 days have passed
        // since preBootThisAPPMS.
        if (BaseApplication.preBootThisAPPMS + 1000L * 60 * 60 * 24 * 30 > System.currentTimeMillis()) {
            deleteAdsData4Month();
        }
    }

    private void checkNeedShowAdsDia() {
        //获取中广告异常状态.
        int invaildClickedStatus = BaseApplication.context.getAdsInvaildClickedStatus();
        int needShowAdsDiaStatus = BaseApplication.context.getNeedShowAdsDiaStatus();
        // The dialog needs both a non-negative invalid-click status and a positive show status.
        // The show status is reset to 0 before the dialog opens, so it is not shown again until
        // something sets it once more.
        if (invaildClickedStatus >= 0) {
            if (needShowAdsDiaStatus > 0) {
                //show ui warning
                BaseApplication.context.setNeedShowAdsDiaStatus(0);
                showAdsWarningDia();

            }
        }
    }

    private void execGooglerenderedConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://policies.google.com/privacy");

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form offers both the personalized and the non-personalized choice. load runs
        // asynchronously, and onConsentFormLoaded shows the form as soon as it is ready.
        form = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if (consentStatus == ConsentStatus.PERSONALIZED) {
                            // Only an explicit PERSONALIZED choice clears mNPA; every other result
                            // keeps ads non-personalized.
                            GoogleAdMobleAdsUtils.mNPA = false;
                        } else if(consentStatus == ConsentStatus.NON_PERSONALIZED){
                            GoogleAdMobleAdsUtils.mNPA = true;
                        } else if (consentStatus == ConsentStatus.UNKNOWN) {
                            GoogleAdMobleAdsUtils.mNPA = true;
                        } else {
                            GoogleAdMobleAdsUtils.mNPA = true;
                        }

                        initFirstAds();
                        FirebaseLogUtils.LogSetUserAdsNPAProperty(GoogleAdMobleAdsUtils.mNPA);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        GoogleAdMobleAdsUtils.mNPA = true;
                        // A form that cannot load still starts ads, in non-personalized mode.
                        initFirstAds();
                        FirebaseLogUtils.LogSetUserAdsNPAProperty(GoogleAdMobleAdsUtils.mNPA);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        form.load();
    }

    /**
     * Rebuilds score_layout with one image per character of the coin total. Whole values drop
     * their decimal part: 12.0f becomes "12" and gives two digit views, while 3.5f gives a digit,
     * a point view and a digit.
     */
    private void initCoinShow(float coins) {
        String text = String.valueOf(coins);
        if (coins == (int) coins) {
            text =  (int) coins + "";
        }
        // Old digits are removed first so that repeated calls from onResume replace the total
        // instead of appending to it.
        if (this.score_layout.getChildCount() > 0) {
            this.score_layout.removeAllViews();
        }

        int i = 0;
        while (i < text.length()) {
            if (text.substring(i, i + 1).equals(".")) {
                this.score_layout.addView(this.inflater.inflate(R.layout.score_item_point, null));
            } else {
                View numView = this.inflater.inflate(R.layout.score_item_num, null);
                initNumber((ImageView) numView, Integer.parseInt(text.substring(i, i + 1)));
                this.score_layout.addView(numView);
            }
            i++;
        }
    }

    /**
     * Shows the digit image for digit, which must be 0 to 9.
     */
    private void initNumber(ImageView imageView, int digit) {
        imageView.setImageResource(new int[]{R.mipmap.num_0, R.mipmap.num_1, R.mipmap.num_2, R.mipmap.num_3,
                R.mipmap.num_4, R.mipmap.num_5, R.mipmap.num_6, R.mipmap.num_7, R.mipmap.num_8, R.mipmap.num_9}[digit]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both values are read again each time the screen comes to the front, so the icon and the
        // coin total match what is stored.
        this.bgIsSong = sp.getBoolean("bgIsSong", true);
        this.sound.setImageResource(this.bgIsSong ?  R.mipmap.main_act_sound : R.mipmap.main_act_sound_un);
        initCoinShow(sp.getFloat("Coins", 0.00f));

        FirebaseLogUtils.LogCurrentScreen(this, MainActivity.class.getSimpleName(), "onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Banner and native ad data are uploaded before the base class tears the activity down.
        uploadedBannerAndNativeData2Server();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    Intent intent;
    @Override
    public void onClick(View view) {
        intent = new Intent(MainActivity.this, MengActivity1.class);
        switch (view.getId()) {


            case R.id.create:
                String[][] params = { {"key","create"} };
                // Reports the creation time and the click time, joined by a comma, and then opens
                // MengActivity1 with key=create.
                callServerAds(0,"gotoActmeng1" ,""+ mActCreateTime+","+System.currentTimeMillis());
                toNextActivity(MainActivity.this, MengActivity1.class,params);
                break;
            case R.id.sound:
                this.bgIsSong = !this.bgIsSong;
                SharedPreferences.Editor edit = this.sp.edit();
                edit.putBoolean("bgIsSong", this.bgIsSong);
                // commit writes synchronously, so the value onResume reads back matches the icon
                // set below.
                edit.commit();
                this.sound.setImageResource(this.bgIsSong ?  R.mipmap.main_act_sound : R.mipmap.main_act_sound_un);
                break;
        }
    }

    private void checkPermission() {
        // initContent runs before the permission request. A denial opens a tips dialog that
        // answers through OnClickOk and OnClickCancel below.
        initContent();
        MPermissionUtils.requestPermissionsResult(this, 1
                , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}
                , new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                    }

                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(getBaseContext(), MainActivity.this);
                    }
                });
    }

    @Override
    public void OnClickCancel() {

    }

    @Override
    public void OnClickOk() {

    }
}
