/*
 * Drives the app's screens on Robolectric as a user would and checks what each action leaves
 * behind. open builds and sets up an activity and then lets the main looper run. click and tapCell
 * press views and then wait past the one-second tap guard. ShadowDialog and shadowOf(activity)
 * return the dialog shown or the intent started next. setUp resets static fields the app keeps
 * between tests. Results are read from the myFace works folder, the imported-background folder,
 * the shared preferences, LitePal rows, and the bitmap in MengActivity1's private faceView,
 * reached by reflection.
 */
package com.lorvotor.monster.doll;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorvotor.monster.doll.bean.UnLock1DataSupport;
import com.lorvotor.monster.doll.gson.DataNode;
import com.lorvotor.monster.doll.ui.activity.LotteryActivity;
import com.lorvotor.monster.doll.ui.activity.MainActivity;
import com.lorvotor.monster.doll.ui.activity.MengActivity1;
import com.lorvotor.monster.doll.ui.activity.MengActivity2;
import com.lorvotor.monster.doll.ui.adapter.ViewPageAdapter;
import com.lorvotor.monster.doll.ui.dialog.Dia_UnLock_ADS;
import com.lorvotor.monster.doll.ui.dialog.Dia_UnLock_Select;
import com.lorvotor.monster.doll.ui.fragment.ImageViewFragment;
import com.lorvotor.monster.doll.utils.AssetUtils;
import com.lorvotor.monster.doll.utils.GoogleAdMobleAdsUtils;
import com.lorvotor.monster.doll.utils.PropertiesConfig;
import com.lorvotor.monster.doll.utils.Utils;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Saving, works, unlocking, the shop and imported backgrounds, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        // The asset list is static and outlives each test, so the entry is added only when the
        // list is empty; adding it every time would add a duplicate per test.
        if (AssetUtils.getImgInfos().isEmpty()) {
            AssetUtils.getImgInfos().add("xml/config1.json");
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These are the same preferences the app reads "Coins" and "preClickTime" from, so tests
        // can preset and read back both values.
        sp = app.getSharedPreferences((String) null, Activity.MODE_PRIVATE);
        // The dialogs ignore taps within a second of the last (static): earlier tests' are past.
        for (Field f : new Field[]{MengActivity1.class.getDeclaredField("preClickShow"),
                Dia_UnLock_Select.class.getDeclaredField("preClickShow")}) {
            f.setAccessible(true);
            f.set(null, 0L);
        }
        // Static ad counters persist across tests, and shopRuleOf300s changes them, so each test
        // starts from the same ad state.
        GoogleAdMobleAdsUtils.mFirstLoading = true;
        GoogleAdMobleAdsUtils.mSwitchInterstitialNum = 0;
        GoogleAdMobleAdsUtils.mInterstitialLoadedAdsTime = 0;
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due, including
        // delayed posts.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        // The 200 ms lets work the activity posts during setup finish before the test touches its
        // views.
        idle(200);
        return a;
    }

    private MengActivity1 create() {
        return open(MengActivity1.class, new Intent(app, MengActivity1.class).putExtra("key", "create"));
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent started(Activity a, Class<?> c) {
        Intent intent = next(a);
        // If nothing was started, intent is null and this throws, so tests that expect no start
        // use next with assertNull instead.
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int savedImage(Dialog saved) {
        // getCreatedFromResId gives the resource the background was inflated from, which lets
        // tests compare it with R.mipmap ids such as dialog_saved_yes.
        return shadowOf(saved.findViewById(R.id.saved_bg).getBackground()).getCreatedFromResId();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // 1100 ms is past the one-second tap guard, so the next click in the same test is not
        // ignored.
        idle(1100);
    }

    private static ImageViewFragment page(MengActivity1 a, int tab) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        return (ImageViewFragment) ((ViewPageAdapter) pager.getAdapter()).getItem(tab);
    }

    /** Taps the tab, then the cell of its grid. */
    private static void tapCell(MengActivity1 a, int tab, int cell) {
        // Tab buttons carry ids 3000 plus their index; editOpensOutfitAsSavedAndSavesBackToItsKey
        // taps 3002 directly.
        a.findViewById(3000 + tab).performClick();
        idle(100);
        GridView grid = (GridView) page(a, tab).getView();
        // The cell view comes fresh from the adapter, and the cell index is passed as both
        // position and id.
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
        idle(100);
    }

    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        // Copies every pixel row by row with a stride of the width, so assertArrayEquals compares
        // two images exactly.
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    private static ImageView faceView(MengActivity1 a) throws Exception {
        Field f = MengActivity1.class.getDeclaredField("faceView");
        f.setAccessible(true);
        return (ImageView) f.get(a);
    }

    private static Bitmap figure(MengActivity1 a) throws Exception {
        return ((BitmapDrawable) faceView(a).getDrawable()).getBitmap();
    }

    private static int resId(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private File[] works() {
        File[] files = new File(Utils.getFilesDirPath(app) + "/myFace").listFiles();
        // listFiles returns null when the folder does not exist, which happens before the first
        // save; an empty array keeps length checks simple.
        return files == null ? new File[0] : files;
    }

    /** Next, save, then the saved dialog's button. */
    private Dialog save(MengActivity1 a) {
        // View 1003 opens the first dialog; its save leads to a second, "saved" dialog, whose own
        // save button ends the flow.
        a.findViewById(1003).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.save);
        Dialog saved = ShadowDialog.getLatestDialog();
        click(saved, R.id.save);
        return saved;
    }

    @Test
    public void saveWritesOutfitAndPictureThenOpensWorks() throws Exception {
        MengActivity1 a = create();
        Dialog saved = save(a);
        // The saved dialog shows the yes picture only when a file was written; the cancel test
        // expects dialog_saved_no.
        assertEquals(R.mipmap.dialog_saved_yes, savedImage(saved));
        File[] files = works();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("photo\\d+\\.jpg"));
        // The JPEG written must decode to exactly the pixels the face view shows.
        assertArrayEquals(pixels(figure(a)), pixels(BitmapFactory.decodeFile(files[0].getPath())));
        // The outfit is stored in the properties under the picture's path and reads back as a list
        // of 7 entries.
        assertEquals(7, ((ArrayList<?>) PropertiesConfig.getInstance(app).read(files[0].getPath())).size());
        started(a, MengActivity2.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void recreatedNewOutfitIsSavedAsANewWork() {
        ActivityController<MengActivity1> c = Robolectric.buildActivity(MengActivity1.class,
                new Intent(app, MengActivity1.class).putExtra("key", "create")).setup();
        idle(200);
        // Recreating must keep the "create" extra, so the save still writes a new photo rather
        // than editing one.
        c.recreate();
        idle(800);
        save(c.get());
        assertEquals(1, works().length);
        assertTrue(works()[0].getName().matches("photo\\d+\\.jpg"));
    }

    @Test
    public void cancelShowsNotSavedAndOpensWorks() {
        MengActivity1 a = create();
        a.findViewById(1003).performClick();
        // Cancel on the first dialog skips writing, but the saved dialog's button still leads to
        // the works screen.
        click(ShadowDialog.getLatestDialog(), R.id.cancel);
        Dialog saved = ShadowDialog.getLatestDialog();
        assertEquals(R.mipmap.dialog_saved_no, savedImage(saved));
        click(saved, R.id.save);
        assertEquals(0, works().length);
        started(a, MengActivity2.class);
    }

    @Test
    public void worksListNewOutfitAndDelete() {
        save(create());
        MengActivity2 w = open(MengActivity2.class, new Intent(app, MengActivity2.class));
        GridView grid = w.findViewById(R.id.works_grid);
        // Two items: position 0, which the item click below turns into a "create" start, plus the
        // one saved work at position 1.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(works()[0].getPath(), ((DataNode) grid.getAdapter().getItem(1)).getIcon());
        // Feeds position 0's view back in as the recycled view for position 1, which must still
        // show the work's relativeLayout.
        View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.relativeLayout).getVisibility());
        // Deleting removes both the file and the grid item.
        grid.getChildAt(1).findViewById(R.id.img_del).performClick();
        assertEquals(0, works().length);
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("create", started(w, MengActivity1.class).getStringExtra("key"));
        assertTrue(w.isFinishing());
    }

    @Test
    public void editOpensOutfitAsSavedAndSavesBackToItsKey() throws Exception {
        MengActivity1 a = create();
        a.findViewById(3002).performClick();
        View v = faceView(a);
        long t = SystemClock.uptimeMillis();
        // A drag from (100, 100) to (140, 130) on the face view, after tab 2, changes the outfit
        // before the cell from tab 3 is added.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 140, 130, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 140, 130, 0));
        tapCell(a, 3, 2);
        // The copy fixes the figure as made, before saving, for comparison with the reopened
        // outfit.
        Bitmap made = figure(a).copy(Bitmap.Config.ARGB_8888, false);
        save(a);
        String key = works()[0].getPath();
        String stored = PropertiesConfig.getInstance(app).getProperty(key);

        MengActivity2 w = open(MengActivity2.class, new Intent(app, MengActivity2.class));
        ((GridView) w.findViewById(R.id.works_grid)).getChildAt(1).findViewById(R.id.img_edit).performClick();
        Intent intent = started(w, MengActivity1.class);
        // Edit passes the work's path under "Key", with a capital K, unlike the "key" extra used
        // for create.
        assertEquals(key, intent.getStringExtra("Key"));
        MengActivity1 edit = open(MengActivity1.class, intent);
        assertArrayEquals(pixels(made), pixels(figure(edit)));

        save(edit);
        assertEquals(1, works().length);
        // Saving an edited work writes back to the same key: there is still one file, and the
        // stored properties are unchanged.
        assertEquals(stored, PropertiesConfig.getInstance(app).getProperty(key));
    }

    /** Taps the locked body (tab 1, cell 2): the unlock choice. */
    private Dialog tapLocked(MengActivity1 a) {
        tapCell(a, 1, 2);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof Dia_UnLock_Select && d.isShowing());
        return d;
    }

    private static boolean locked(MengActivity1 a) {
        // Reads the lock flag from the adapter's data rather than from the cell's picture.
        return ((DataNode) page(a, 1).getAdapter().getItem(2)).isLock();
    }

    @Test
    public void watchAdUnlocksAtOnceAndStaysUnlockedAtNextStart() {
        MengActivity1 a = create();
        click(tapLocked(a), R.id.ads);
        assertFalse(locked(a));
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dia_UnLock_ADS);
        // The ad unlock is written to LitePal, which is why a fresh MengActivity1 on the next line
        // finds the body already unlocked.
        assertEquals("icon/body/b3.png", LitePal.findAll(UnLock1DataSupport.class).get(0).getName());
        assertFalse(locked(create()));
    }

    @Test
    public void keySpendsOneCoinAndTheAppGoesOn() {
        // With 2 coins, the key spends exactly one: 2 becomes 1.
        sp.edit().putFloat("Coins", 2).commit();
        MengActivity1 a = create();
        click(tapLocked(a), R.id.key);
        // Had no coin been spent, exitIfNoCoinsSpent would end the process here.
        assertEquals(1f, sp.getFloat("Coins", 0), 0);
        assertFalse(locked(a));
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dia_UnLock_ADS);
    }

    @Test
    public void keyWithoutCoinShowsKeyNoAndDoesNothing() {
        MengActivity1 a = create();
        Dialog d = tapLocked(a);
        // With no coins, the key button already shows the key_no picture before any tap.
        assertEquals(R.mipmap.dialog_unlock_select_key_no, resId(d.findViewById(R.id.key)));
        click(d, R.id.key);
        assertTrue(d.isShowing());
        assertTrue(locked(a));
        assertEquals(0f, sp.getFloat("Coins", 0), 0);
    }

    @Test
    public void shopFirstVisitDrawAddsCoinsShownAtHome() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.create).performClick();
        // Home's create button starts MengActivity1, whose view 1001 then opens the shop.
        MengActivity1 a = open(MengActivity1.class, started(home.get(), MengActivity1.class));
        a.findViewById(1001).performClick();
        LotteryActivity shop = open(LotteryActivity.class, started(a, LotteryActivity.class));
        shop.findViewById(R.id.lottery_draw).performClick();
        int won = (int) sp.getFloat("Coins", 0);
        // One draw adds between 1 and 3 coins to the 0 held at the start.
        assertTrue(won >= 1 && won <= 3);
        assertEquals(app.getString(R.string.lottery_won, won),
                ((TextView) shop.findViewById(R.id.lottery_text)).getText().toString());
        // The draw time is stored as a float, which keeps 24 significant bits; a millisecond clock
        // near 2^40 is rounded to steps of 2^17 = 131072 ms, hence the 200000 ms tolerance.
        assertEquals(System.currentTimeMillis(), sp.getFloat("preClickTime", 0), 200000);
        shop.findViewById(R.id.lottery_draw).performClick();
        // A second draw on the same visit adds nothing.
        assertEquals(won, sp.getFloat("Coins", 0), 0);
        shop.findViewById(R.id.lottery_close).performClick();
        assertTrue(shop.isFinishing());

        // Pausing and resuming home makes it rebuild the score row; won is a single digit, so the
        // row holds one num_<won> image.
        home.pause().resume();
        LinearLayout score = home.get().findViewById(R.id.score_layout);
        assertEquals(1, score.getChildCount());
        assertEquals(app.getResources().getIdentifier("num_" + won, "mipmap", app.getPackageName()), resId(score.getChildAt(0)));
    }

    /** 600 s after a draw a later visit opens after the interstitial; 100 s after, shut. */
    @Test
    public void shopRuleOf300s() {
        // 600000 ms is 600 s since the last draw, past the 300 s in the test's name, so the shop
        // button shows as open.
        sp.edit().putFloat("preClickTime", System.currentTimeMillis() - 600000).commit();
        GoogleAdMobleAdsUtils.mFirstLoading = false;
        MengActivity1 a = create();
        assertEquals(R.mipmap.meng1_act_shop, resId(a.findViewById(1001)));
        // With these counter values, the shop click first shows an interstitial: nothing starts at
        // once, and after 1100 ms the display count has risen by one and the shop is started.
        GoogleAdMobleAdsUtils.mSwitchInterstitialNum = 10;
        long shown = GoogleAdMobleAdsUtils.mDislayInterstitialNum;
        a.findViewById(1001).performClick();
        assertNull(next(a));
        idle(1100);
        assertEquals(shown + 1, GoogleAdMobleAdsUtils.mDislayInterstitialNum);
        started(a, LotteryActivity.class);

        // 100000 ms is only 100 s since the last draw, so the button shows meng1_act_shop_un and
        // the click starts nothing.
        sp.edit().putFloat("preClickTime", System.currentTimeMillis() - 100000).commit();
        a = create();
        assertEquals(R.mipmap.meng1_act_shop_un, resId(a.findViewById(1001)));
        a.findViewById(1001).performClick();
        assertNull(next(a));
    }

    @Test
    public void importedBackgroundIsCopiedDrawnAddedAndListedAgain() throws Exception {
        File pic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "g.png");
        // Writes a one-pixel green PNG into the public Pictures folder for the picker result to
        // point at.
        pic.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(new int[]{Color.GREEN}, 1, 1, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MengActivity1 a = create();
        int cells = page(a, 0).getAdapter().getCount();
        // Cell 0 of tab 0 opens the image picker instead of choosing a background.
        tapCell(a, 0, 0);
        Intent picker = started(a, ISListActivity.class);

        // A cancelled pick adds no cell and copies nothing into the background folder.
        shadowOf(a).receiveResult(picker, Activity.RESULT_CANCELED, null);
        idle(100);
        assertEquals(cells, page(a, 0).getAdapter().getCount());
        assertEquals(0, new File(Utils.getMyBgPath(app)).listFiles().length);

        ArrayList<String> result = new ArrayList<>(Collections.singletonList(pic.getPath()));
        // The picker returns its paths as a string list under "result".
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        idle(100);
        File[] copies = new File(Utils.getMyBgPath(app)).listFiles();
        assertEquals(1, copies.length);
        // A 1×1 picture can only reach pixel (5, 5) by being scaled, so a green pixel there shows
        // the imported image was drawn into the figure.
        assertEquals(Color.GREEN, figure(a).getPixel(5, 5));
        assertEquals(cells + 1, page(a, 0).getAdapter().getCount());
        // A newly created MengActivity1 lists the copy, not the Pictures file, at the first new
        // position, so the import outlasts the activity.
        assertEquals(copies[0].getPath(), ((DataNode) page(create(), 0).getAdapter().getItem(cells)).getLog());
    }
}
