/*
 * Drives MainActivity under Robolectric and checks the home screen's jobs: the coin and sound
 * displays, the ad consent form, permission requests, starting the editor, and the ad helpers
 * behind them. Much of this state sits in static fields, such as the GoogleAdMobleAdsUtils
 * counters, the debug flags of L and T, and BaseApplication.context. For that reason setUp resets
 * the ad statics and the consent status before every test, and tests that flip other statics put
 * them back. Preferences, consent and LitePal records are written directly to build each case,
 * while shadows take the place of dialogs, permissions, the activity manager and the log.
 */
package com.lorvotor.monster.doll;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvotor.monster.doll.app.BaseApplication;
import com.lorvotor.monster.doll.base.MPermissionUtils;
import com.lorvotor.monster.doll.bean.AdsRecordClicked;
import com.lorvotor.monster.doll.data.PeopleInfo;
import com.lorvotor.monster.doll.interfaces.MyActLoadingListener;
import com.lorvotor.monster.doll.ui.activity.MainActivity;
import com.lorvotor.monster.doll.ui.activity.MengActivity1;
import com.lorvotor.monster.doll.ui.dialog.Dia_ads_warning;
import com.lorvotor.monster.doll.utils.AssetUtils;
import com.lorvotor.monster.doll.utils.FirebaseLogUtils;
import com.lorvotor.monster.doll.utils.GoogleAdMobleAdsUtils;
import com.lorvotor.monster.doll.utils.L;
import com.lorvotor.monster.doll.utils.PropertiesConfig;
import com.lorvotor.monster.doll.utils.T;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The home screen's jobs, run through MainActivity as a user runs them, and the rules beneath. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Application app;
    private SharedPreferences sp;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        app = RuntimeEnvironment.getApplication();
        // The preferences file under a null name, where the home screen keeps Coins and bgIsSong.
        sp = app.getSharedPreferences((String) null, Application.MODE_PRIVATE);
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        // These static counters and flags carry over between tests in the same process, so each
        // test starts from the same values.
        GoogleAdMobleAdsUtils.mNPA = false;
        GoogleAdMobleAdsUtils.mInterstitialFrequency = 5;
        GoogleAdMobleAdsUtils.mSwitchInterstitialNum = 0;
        GoogleAdMobleAdsUtils.mClickedIntAdsTime = 0;
    }

    private static MainActivity start() {
        // setup() runs create, start and resume; the idle lets dialogs and other posted work
        // appear before assertions.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static int resId(View view) {
        // The resource id the ImageView's drawable was made from, as recorded by its shadow.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * One digit image per child of score_layout, from left to right.
     */
    private static List<Integer> coins(MainActivity home) {
        ViewGroup layout = home.findViewById(R.id.score_layout);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            ids.add(resId(layout.getChildAt(i)));
        }
        return ids;
    }

    /**
     * Keeps only the ad warning dialogs, since the consent form or the permission tips may also be
     * among the shown dialogs.
     */
    private static List<Dia_ads_warning> warnings() {
        List<Dia_ads_warning> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof Dia_ads_warning) list.add((Dia_ads_warning) d);
        }
        return list;
    }

    @Test
    public void startShowsCoinDigitsAndSoundIcon() {
        sp.edit().putFloat("Coins", 12f).putBoolean("bgIsSong", false).commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // 12 coins show as the digits 1 and 2, and a false bgIsSong shows the muted icon.
        assertEquals(Arrays.asList(R.mipmap.num_1, R.mipmap.num_2), coins(c.get()));
        assertEquals(R.mipmap.main_act_sound_un, resId(c.get().findViewById(R.id.sound)));
        sp.edit().putFloat("Coins", 2.5f).commit();
        // Pausing and resuming rereads the coins, so 2.5 shows as 2, point, 5.
        c.pause().resume();
        assertEquals(Arrays.asList(R.mipmap.num_2, R.mipmap.num_point, R.mipmap.num_5), coins(c.get()));
    }

    @Test
    public void soundButtonFlipsStoredFlagAndIcon() throws Exception {
        MainActivity home = start();
        View sound = home.findViewById(R.id.sound);
        // Each click flips bgIsSong and the icon; while it is off, an editor opened afterwards
        // must not start its music.
        sound.performClick();
        assertFalse(sp.getBoolean("bgIsSong", true));
        assertEquals(R.mipmap.main_act_sound_un, resId(sound));
        MengActivity1 editor = Robolectric.buildActivity(MengActivity1.class).setup().get();
        Field music = MengActivity1.class.getDeclaredField("bgMp3");
        music.setAccessible(true);
        assertFalse(((MediaPlayer) music.get(editor)).isPlaying()); // the editor stays silent
        sound.performClick();
        assertTrue(sp.getBoolean("bgIsSong", false));
        assertEquals(R.mipmap.main_act_sound, resId(sound));
    }

    @Test
    public void unknownConsentShowsFormAndChoiceSetsNpa() {
        // An unknown status shows the form and keeps ads non-personalised until a choice is made.
        // The positive button is expected to clear mNPA, set ads_npa to 0 and store PERSONALIZED.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
        start();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertTrue(GoogleAdMobleAdsUtils.mNPA);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(GoogleAdMobleAdsUtils.mNPA);
        assertEquals("0", FirebaseAnalytics.getInstance(app).getUserProperty("ads_npa"));
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
    }

    @Test
    public void storedConsentSkipsForm() {
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        // Sets ads_npa to 0 first, so the 1 read later shows that start wrote it from the stored
        // NON_PERSONALIZED status.
        FirebaseLogUtils.LogSetUserAdsNPAProperty(false);
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(GoogleAdMobleAdsUtils.mNPA);
        assertEquals("1", FirebaseAnalytics.getInstance(app).getUserProperty("ads_npa"));
    }

    @Test
    public void startAsksPermissionsAndDenialShowsTips() {
        MainActivity home = start();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Start asks for storage and camera together under code 1; a result that grants storage
        // but denies camera brings up a tips dialog, which its positive button closes.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, CAMERA), Arrays.asList(request.requestedPermissions));
        home.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(tips.isShowing());
    }

    @Test
    public void doubleClickedAdShowsWarningOnceAtNextStart() {
        MainActivity home = start();
        // Opens the editor with the create button's own intent, so it starts as it would from the
        // home screen.
        home.findViewById(R.id.create).performClick();
        ActivityController<MengActivity1> editor =
                Robolectric.buildActivity(MengActivity1.class, shadowOf(home).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // One rewarded ad opened and then left twice counts as a double click. No warning appears
        // while the editor runs, exactly one appears at the next home start, and showing it resets
        // the stored status.
        editor.get().onRewardedVideoAdOpened();
        editor.get().onRewardedVideoAdLeftApplication();
        editor.get().onRewardedVideoAdLeftApplication();
        editor.pause().stop().destroy();
        assertTrue(warnings().isEmpty());
        start();
        assertEquals(1, warnings().size());
        assertTrue(warnings().get(0).isShowing());
        assertEquals(0, BaseApplication.context.getNeedShowAdsDiaStatus()); // the next start shows none
    }

    @Test
    public void createOpensEditorWithDefaultOutfit() throws Exception {
        MainActivity home = start();
        // Start fills the data-file list with the first config file.
        assertTrue(AssetUtils.getImgInfos().contains("xml/config1.json"));
        home.findViewById(R.id.create).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MengActivity1.class.getName(), intent.getComponent().getClassName());
        assertEquals("create", intent.getStringExtra("key"));
        ActivityController<MengActivity1> editor = Robolectric.buildActivity(MengActivity1.class, intent).setup();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Stopping the editor is expected to save its outfit under temp, which is read back here.
        editor.pause().stop();
        Set<String> drawn = new HashSet<>();
        for (Object info : (List<?>) PropertiesConfig.getInstance(app).read("temp")) {
            drawn.add(((PeopleInfo) info).Filename);
        }
        Set<String> defaults = new HashSet<>();
        // The expected set is the icon of each entry in the config's items.def plus the icons of
        // its nested item array; optJSONArray gives null where an entry has none, and the loop
        // condition stops there.
        JSONArray def = new JSONObject(AssetUtils.getStringFromAssets(app, "xml/config1.json"))
                .getJSONObject("items").getJSONArray("def");
        for (int i = 0; i < def.length(); i++) {
            defaults.add(def.getJSONObject(i).getString("icon"));
            JSONArray items = def.getJSONObject(i).optJSONArray("item");
            for (int j = 0; items != null && j < items.length(); j++) {
                defaults.add(items.getJSONObject(j).getString("icon"));
            }
        }
        // Sets compare without order or duplicates, so the drawn outfit must hold exactly the
        // default icons.
        assertEquals(defaults, drawn);
    }

    @Test
    public void firebaseLogUtilsLogsWithTimeAndSetsNpaProperty() {
        FirebaseLogUtils.LogEvent("home_test");
        // Takes the newest line logged under the FirebaseAnalytics tag; it must name the event and
        // carry a time= part.
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("FirebaseAnalytics").get(ShadowLog.getLogsForTag("FirebaseAnalytics").size() - 1);
        assertTrue(last.msg.startsWith("event home_test") && last.msg.contains("time="));
        FirebaseLogUtils.LogSetUserAdsNPAProperty(true);
        // true is expected to store ads_npa as 1.
        assertEquals("1", FirebaseAnalytics.getInstance(app).getUserProperty("ads_npa"));
    }

    @Test
    public void adsUtilsBackgroundAndServerString() {
        // With no process list set, the app counts as foreground; a single process marked
        // IMPORTANCE_BACKGROUND makes it background.
        assertFalse(GoogleAdMobleAdsUtils.isBackground(app));
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
        assertTrue(GoogleAdMobleAdsUtils.isBackground(app));
        // processServerString gives an empty string for null or 0 and passes 5,T through
        // unchanged.
        assertEquals("", GoogleAdMobleAdsUtils.processServerString(app, null));
        assertEquals("", GoogleAdMobleAdsUtils.processServerString(app, "0"));
        assertEquals("5,T", GoogleAdMobleAdsUtils.processServerString(app, "5,T"));
    }

    @Test
    public void logAndToastOnlyBehindIsDebug() {
        // With the debug flags off, L logs nothing and T shows no toast.
        L.e("home_l", "hidden");
        T.showShort(app, "hidden");
        assertTrue(ShadowLog.getLogsForTag("home_l").isEmpty());
        assertNull(ShadowToast.getLatestToast());
        L.isDebug = true;
        T.isDebug = true;
        // The flags are static, so finally turns them off again even if a call throws, which keeps
        // later tests quiet.
        try {
            L.e("home_l", "shown");
            T.showShort(app, "shown");
        } finally {
            L.isDebug = false;
            T.isDebug = false;
        }
        assertEquals("shown", ShadowLog.getLogsForTag("home_l").get(0).msg);
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialAlwaysEndsInOnAdClosedAndStartsNothing() {
        MainActivity home = start();
        shadowOf(home).getNextStartedActivity(); // the permission request
        List<String> seen = new ArrayList<>();
        // Records the loading callbacks next to each closed callback, so their order can be
        // checked.
        home.mActLoadingListener = new MyActLoadingListener() {
            public void onShowLoading() { seen.add("show"); }
            public void onHiddenLoading() { seen.add("hide"); }
        };
        Intent next = new Intent(home, MengActivity1.class);
        // With no ad loaded, showInterstitial runs the closed callback at once.
        home.showInterstitial(home, next, 13, 1.3, 1.5, () -> seen.add("closed"));
        assertEquals(Arrays.asList("closed"), seen);
        home.mShowInterstitial = true;
        home.loadInterstitial(home);
        ShadowLooper.idleMainLooper();
        // After a load, a switch count of 6 still closes without showing. At 7 the loading
        // indicator shows and hides after a second, then closed runs, the display count grows by
        // one and the switch count goes back to 0.
        GoogleAdMobleAdsUtils.mSwitchInterstitialNum = 6;
        home.showInterstitial(home, next, 13, 1.3, 1.5, () -> seen.add("closed"));
        assertEquals(Arrays.asList("closed", "closed"), seen);
        GoogleAdMobleAdsUtils.mSwitchInterstitialNum = 7;
        long shown = GoogleAdMobleAdsUtils.mDislayInterstitialNum;
        home.showInterstitial(home, next, 13, 1.3, 1.5, () -> seen.add("closed"));
        assertEquals(Arrays.asList("closed", "closed", "show"), seen);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("closed", "closed", "show", "hide", "closed"), seen);
        assertEquals(shown + 1, GoogleAdMobleAdsUtils.mDislayInterstitialNum);
        assertEquals(0, GoogleAdMobleAdsUtils.mSwitchInterstitialNum);
        // The passed intent is never started by showInterstitial itself.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Saves one LitePal click record for an ad type, dated the given number of days back.
     */
    private static void record(int type, int clicks, int ageDays) {
        AdsRecordClicked item = new AdsRecordClicked();
        item.setmAdtype(type);
        item.setmAdClickedNum(clicks);
        item.setmAdLoadTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(ageDays));
        item.save();
    }

    @Test
    public void oneAdOneClickMarksOnlyShowingsClickedTwice() {
        MainActivity home = start();
        BaseApplication base = BaseApplication.context;
        // One click on type 3 sets no status. After records with 2 clicks on type 3 and 3 clicks
        // on type 1, checking type 3 twice sets both statuses to 1, and checking type 1 raises the
        // invalid-click status to 2.
        record(3, 1, 0);
        home.OneAdsOneClicked(3);
        assertEquals(0, base.getNeedShowAdsDiaStatus());
        record(3, 2, 0);
        record(1, 3, 0);
        home.OneAdsOneClicked(3);
        home.OneAdsOneClicked(3);
        assertEquals(1, base.getNeedShowAdsDiaStatus());
        assertEquals(1, base.getAdsInvaildClickedStatus());
        home.OneAdsOneClicked(1);
        assertEquals(2, base.getAdsInvaildClickedStatus());
    }

    @Test
    public void adRecordsOlderThanThirtyDaysAreDropped() {
        MainActivity home = start();
        // A record 31 days old is deleted and one 29 days old is kept.
        record(3, 0, 31);
        record(3, 0, 29);
        home.deleteAdsData4Month();
        assertEquals(1, LitePal.findAll(AdsRecordClicked.class).size());
    }

    @Test
    public void permissionResultsGoToTheirRequest() {
        MainActivity home = start();
        List<String> seen = new ArrayList<>();
        MPermissionUtils.OnPermissionListener listener = new MPermissionUtils.OnPermissionListener() {
            public void onPermissionGranted() { seen.add("granted"); }
            public void onPermissionDenied() { seen.add("denied"); }
        };
        // Results reach only the listener of their own code: 8 is ignored, an empty result for 7
        // counts as denied, and a second result for 7 is not delivered again.
        MPermissionUtils.requestPermissionsResult(home, 7, new String[]{CAMERA}, listener);
        home.onRequestPermissionsResult(8, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});
        home.onRequestPermissionsResult(7, new String[]{CAMERA}, new int[0]);
        home.onRequestPermissionsResult(7, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});
        assertEquals(Arrays.asList("denied"), seen);
        // Once camera is granted, a new request calls granted at once without asking, so the last
        // requested code stays 7.
        shadowOf(app).grantPermissions(CAMERA);
        MPermissionUtils.requestPermissionsResult(home, 9, new String[]{CAMERA}, listener);
        assertEquals(Arrays.asList("denied", "granted"), seen);
        assertEquals(7, shadowOf(home).getLastRequestedPermission().requestCode);
    }
}
