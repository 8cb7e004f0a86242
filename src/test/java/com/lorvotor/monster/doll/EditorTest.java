/*
 * Drives the doll editor under Robolectric with native graphics, so the tests can check real
 * pixels of the drawn figure against the colours the bundled assets are expected to give. Each
 * test opens MengActivity1 through an ActivityController and lets the main looper run so posted
 * work completes. Private fields are read by reflection. Tabs are reached as views with ids 3000
 * plus their index, and items are reached by clicking cells in that tab's GridView page. Setup and
 * teardown keep the shared static state usable from one test to the next.
 */
package com.lorvotor.monster.doll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.lorvotor.monster.doll.data.PeopleInfo;
import com.lorvotor.monster.doll.event.ItemSelectEvent;
import com.lorvotor.monster.doll.ui.activity.MengActivity1;
import com.lorvotor.monster.doll.ui.adapter.ViewPageAdapter;
import com.lorvotor.monster.doll.ui.fragment.ImageViewFragment;
import com.lorvotor.monster.doll.ui.view.ColorPickerView;
import com.lorvotor.monster.doll.ui.view.FaceChangView;
import com.lorvotor.monster.doll.utils.AssetUtils;
import com.lorvotor.monster.doll.utils.PropertiesConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The editor's jobs, run through MengActivity1 as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Expected colours at fixed points: the sky background, the default brown hair, the blond hair
     * of tab 2's second item, bare skin, and the tint of a pressed tab icon.
     */
    private static final int SKY = Color.rgb(150, 200, 240), HAIR = Color.rgb(130, 85, 45), BLOND = Color.rgb(220, 180, 90);
    private static final int SKIN = Color.rgb(245, 205, 170), PRESSED = Color.rgb(200, 70, 40);
    private ActivityController<MengActivity1> controller;
    private MengActivity1 act;

    @Before
    public void setUp() {
        // Gives every data source an empty media description, so the shadow MediaPlayer can
        // prepare the background music without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        // The list is static and outlives each test, so the path is added once instead of growing
        // by one entry per test.
        if (AssetUtils.getImgInfos().isEmpty()) {
            AssetUtils.getImgInfos().add("xml/config1.json"); // read by the home screen first
        }
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy(); // also leaves EventBus
    }

    private void open(Intent intent) {
        // setup() runs create, start and resume; the 200 ms idle lets work posted during start-up
        // run before any assertion.
        controller = Robolectric.buildActivity(MengActivity1.class, intent).setup();
        act = controller.get();
        idle(200);
    }

    private void openCreate() {
        open(editor().putExtra("key", "create"));
    }

    private static Intent editor() {
        return new Intent(RuntimeEnvironment.getApplication(), MengActivity1.class);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        Field f = MengActivity1.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(act);
    }

    /** The figure as shown, at a point of its bitmap. */
    private int figure(int x, int y) throws Exception {
        ImageView faceView = field("faceView");
        // Coordinates are in the bitmap's own pixels, not the view's, so they hold whatever size
        // the screen gives the ImageView.
        return ((BitmapDrawable) faceView.getDrawable()).getBitmap().getPixel(x, y);
    }

    private int tabIcon(int tab) {
        // Samples the pixel at (2, 2) of the tab's icon, which is expected to be PRESSED only
        // while that tab is current.
        return ((BitmapDrawable) ((ImageView) act.findViewById(3000 + tab)).getDrawable()).getBitmap().getPixel(2, 2);
    }

    private ImageViewFragment page(int tab) throws Exception {
        return (ImageViewFragment) ((ViewPageAdapter) field("viewPageAdapter")).getItem(tab);
    }

    private void tap(int tab, int cell) throws Exception {
        // Selects the tab first so that its page's grid exists, then clicks the cell by position;
        // the short idles let each click's posted work land.
        act.findViewById(3000 + tab).performClick();
        idle(50);
        ((GridView) page(tab).getView()).performItemClick(null, cell, cell);
        idle(50);
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Builds a one-pointer event with down time 0 at the given view coordinates.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    private static boolean reddish(int c) {
        // A colour counts as red when its red channel beats green by more than 60, e.g. PRESSED
        // (200, 70, 40) passes but HAIR (130, 85, 45) does not, since 130 is below 145.
        return Color.red(c) > Color.green(c) + 60;
    }

    @Test
    public void openDrawsDefaultOutfitWithFirstTabPressed() throws Exception {
        openCreate();
        assertEquals(SKY, figure(20, 20));
        assertEquals(HAIR, figure(240, 70));
        assertEquals(Color.rgb(110, 160, 230), figure(240, 290));
        assertEquals(Color.rgb(110, 70, 40), figure(135, 200));
        // Opening with key create is expected to draw the default outfit, press the first tab, and
        // mark cell 0 as selected in tab 1's grid.
        assertEquals(PRESSED, tabIcon(0));
        assertEquals(0, page(1).getAdapter().getSelect());
    }

    @Test
    public void tabsFollowTapAndSwipe() throws Exception {
        openCreate();
        // A tab tap and a swipe through setCurrentItem must both move the pressed tint, and only
        // the current tab's icon may stay pressed.
        act.findViewById(3002).performClick();
        idle(50);
        ViewPager pager = field("viewPage");
        assertEquals(2, pager.getCurrentItem());
        assertEquals(PRESSED, tabIcon(2));
        assertNotEquals(PRESSED, tabIcon(0));
        pager.setCurrentItem(4);
        idle(50);
        assertEquals(PRESSED, tabIcon(4));
        assertNotEquals(PRESSED, tabIcon(2));
    }

    @Test
    public void itemReplacesWhatTheTabsEarlierItemLeft() throws Exception {
        openCreate();
        // Tab 2's second item brings in blond hair and also removes the brown at (135, 200) left
        // by the default tab 2 item, so the sky shows there.
        tap(2, 1);
        assertEquals(BLOND, figure(240, 70));
        assertEquals(SKY, figure(135, 200));
        assertEquals(1, page(2).getAdapter().getSelect());
    }

    @Test
    public void deletableItemTogglesOff() throws Exception {
        openCreate();
        // Tab 4's second item toggles: the first tap draws red clothing at two points, and the
        // second tap removes it so bare skin shows again.
        tap(4, 1);
        assertEquals(Color.rgb(210, 60, 70), figure(240, 290));
        assertEquals(Color.rgb(180, 40, 60), figure(240, 400));
        tap(4, 1);
        assertEquals(SKIN, figure(240, 290));
        assertEquals(SKIN, figure(240, 400));
    }

    @Test
    public void backgroundEntryIsDrawnBehindTheFigure() throws Exception {
        openCreate();
        // A tab 0 item only changes what lies behind the figure; the hair still reads HAIR.
        tap(0, 2);
        assertEquals(Color.rgb(240, 190, 210), figure(20, 200));
        assertEquals(HAIR, figure(240, 70));
    }

    @Test
    public void swatchColoursAndClearOrSecondTapRestore() throws Exception {
        openCreate();
        // Cell 2 of tab 3 colours the hair, cell 1 clears the colour, and tapping the same swatch
        // twice in a row also ends with the original hair.
        tap(3, 2);
        assertTrue(reddish(figure(240, 70)));
        tap(3, 1);
        assertEquals(HAIR, figure(240, 70));
        tap(3, 2);
        tap(3, 2);
        assertEquals(HAIR, figure(240, 70));
        // With tab 4's item worn and removed again, a swatch on tab 5 is expected to show the
        // no-colour toast instead of recolouring.
        tap(4, 1);
        tap(4, 1);
        tap(5, 2);
        assertEquals(act.getString(R.string.Toast_noChangColor), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freePickerRecoloursAndBackRestores() throws Exception {
        openCreate();
        // Cell 0 of tab 3 opens a dialog holding a ColorPickerView; touching it recolours live,
        // and backing out of the dialog restores the hair.
        tap(3, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPickerView picker = find((ViewGroup) dialog.getWindow().getDecorView());
        // The point one pixel in from the left and a third of the way down is expected to give a
        // reddish colour.
        picker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, picker.getHeight() / 3f));
        assertTrue(reddish(figure(240, 70)));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(50);
        assertEquals(HAIR, figure(240, 70));
    }

    private static ColorPickerView find(ViewGroup group) {
        // Depth-first search of the view tree for the first ColorPickerView; returns null when
        // there is none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            ColorPickerView found = v instanceof ColorPickerView ? (ColorPickerView) v
                    : v instanceof ViewGroup ? find((ViewGroup) v) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void dragMovesTheTabsLayersAndKeepsTheOffsets() throws Exception {
        openCreate();
        // Selects tab 2 and then drags 60 px down on the figure. The hair must leave (240, 55),
        // and only tab 2's layers, positions 7 and 1, may get a positive vertical offset.
        act.findViewById(3002).performClick();
        ImageView faceView = field("faceView");
        faceView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        faceView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 160));
        faceView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 160));
        assertNotEquals(HAIR, figure(240, 55));
        ArrayList<PeopleInfo> list = field("list");
        ((FaceChangView) field("face")).getMoveInfo(list);
        for (PeopleInfo info : list) {
            assertEquals(info.sencePos == 7 || info.sencePos == 1, info.movedY > 0);
        }
    }

    @Test
    public void randomDressesEveryRandomTabAndNeverOpensThePicker() throws Exception {
        openCreate();
        // Each of fifteen clicks on view 1002 must leave layers 0, 2, 3, 4, 5 and 7 worn, and none
        // may hold the AddIconString cell.
        for (int n = 0; n < 15; n++) {
            act.findViewById(1002).performClick();
            ArrayList<Integer> worn = new ArrayList<>();
            for (PeopleInfo info : this.<ArrayList<PeopleInfo>>field("list")) {
                worn.add(info.sencePos);
                assertNotEquals(MengActivity1.AddIconString, info.Filename);
            }
            assertTrue(worn.containsAll(Arrays.asList(0, 2, 3, 4, 5, 7)));
        }
    }

    @Test
    public void clearAllAfterConfirmation() throws Exception {
        openCreate();
        // View 1004 asks for confirmation. Pressing the dialog's save button must leave the figure
        // transparent (pixel 0) and the outfit list empty after the 400 ms wait.
        act.findViewById(1004).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        idle(400);
        assertEquals(0, figure(20, 20));
        assertTrue(this.<ArrayList<PeopleInfo>>field("list").isEmpty());
    }

    @Test
    public void recreatedEditorRebuildsTheOutfit() throws Exception {
        openCreate();
        tap(2, 1);
        // recreate() destroys and rebuilds the activity, so act must be fetched again. The new
        // activity is expected to restore both the open tab and the outfit, and its tabs must
        // still respond.
        controller.recreate();
        act = controller.get();
        idle(800);
        assertEquals(2, ((ViewPager) act.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(BLOND, figure(240, 70));
        tap(1, 1);
        assertEquals(Color.rgb(200, 150, 110), figure(240, 400));
    }

    @Test
    public void starBurstAtEachFingerLift() throws Exception {
        openCreate();
        ViewGroup content = act.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // A finger lift anywhere on the activity is expected to add exactly one view to the
        // content frame.
        act.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, 200));
        assertEquals(before + 1, content.getChildCount());
    }

    @Test
    public void musicPlaysAndTapsSound() throws Exception {
        openCreate();
        // Background music plays on open while the stored sound flag is on, and tapping a tab
        // plays the ding through the SoundPool.
        assertTrue(this.<MediaPlayer>field("bgMp3").isPlaying());
        act.findViewById(3001).performClick();
        assertTrue(shadowOf(this.<SoundPool>field("soundPool")).wasResourcePlayed(R.raw.ding));
    }

    private static void saveOutfit(String key) throws Exception {
        // Stores a two-item outfit, a background and the blond hair, under key in
        // PropertiesConfig, where the editor can load it by name.
        ArrayList<PeopleInfo> outfit = new ArrayList<>();
        outfit.add(new PeopleInfo(0, null, 0, "img/bg/b2.png"));
        outfit.add(new PeopleInfo(7, null, 2, "img/hair/h2.png"));
        PropertiesConfig.getInstance(RuntimeEnvironment.getApplication()).write(key, outfit);
    }

    @Test
    public void itemSelectEventLoadsTheNamedOutfit() throws Exception {
        openCreate();
        saveOutfit("w1");
        // Posting an ItemSelectEvent with a saved key must replace the figure with that outfit,
        // leaving exactly its two items in the list.
        EventBus.getDefault().post(new ItemSelectEvent("w1"));
        idle(50);
        assertEquals(Color.rgb(240, 190, 210), figure(20, 200));
        assertEquals(BLOND, figure(240, 70));
        assertEquals(2, this.<ArrayList<PeopleInfo>>field("list").size());
    }

    @Test
    public void intentExtrasLoadNamedOrRandomOutfit() throws Exception {
        saveOutfit("w2");
        // With fromMain, a Key extra loads that saved outfit, while a random extra counts one
        // random dress-up in mRecClickRandomNum. The first activity is destroyed by hand because
        // tearDown only handles the last one.
        open(editor().putExtra("fromMain", true).putExtra("Key", "w2"));
        assertEquals(BLOND, figure(240, 70));
        controller.pause().stop().destroy();
        open(editor().putExtra("fromMain", true).putExtra("random", "random"));
        assertEquals(1L, (long) this.<Long>field("mRecClickRandomNum"));
    }
}
