/*
 * Checks FaceChangView directly, without an activity. It covers which layers a new item leaves for
 * deletion, how each colouring rule shades a grey layer and clears again, and how drag offsets are
 * previewed, kept and carried to another view. Native graphics let the tests read exact pixels of
 * the composed bitmap. setUp writes the banded grey layer file that the colouring checks load.
 */
package com.lorvotor.monster.doll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.lorvotor.monster.doll.data.PeopleInfo;
import com.lorvotor.monster.doll.ui.view.FaceChangView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The figure's rules: replacing by stamp, colouring and restoring, drag offsets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceChangViewTest {
    private static final List<Integer> RED = Arrays.asList(200, 40, 40);
    private FaceChangView face;
    private String greys;

    /** A layer file of three grey bands, dark (40), mid (128) and light (220), from top to bottom. */
    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        face = new FaceChangView(context);
        // Puts layer positions 3, 4, 5, 7 and 1 each in its own list, one list per argument;
        // position 8 is in none of them.
        FaceChangView.setInitSencePos(Arrays.asList(3), Arrays.asList(4), Arrays.asList(5), Arrays.asList(7), Arrays.asList(1));
        int w = FaceChangView.getWantW(), h = FaceChangView.getWantH();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            // Band edges come from integer division, e.g. a height of 600 would give rows 0-199
            // dark, 200-399 mid and 400-599 light.
            int g = y < h / 3 ? 40 : y < 2 * h / 3 ? 128 : 220;
            for (int x = 0; x < w; x++) {
                b.setPixel(x, y, Color.rgb(g, g, g));
            }
        }
        File file = new File(context.getFilesDir(), "greys.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        greys = file.getPath();
    }

    private int at(int band) {
        // Samples 20 px into a band, clear of the band edges.
        return face.getBitmap().getPixel(20, FaceChangView.getWantH() * band / 3 + 20);
    }

    @Test
    public void newItemLeavesTheTabsOtherLayersForDeletion() {
        // Tab 2 gets layers 7 and 1 at stamp 1, and tab 1 gets layer 2. A stamp-2 item on layer 7
        // of tab 2 then leaves only that tab's layer 1 for deletion, never tab 1's layer.
        face.addSenceDraw("img/hair/h1.png", null, 7, 2, 1);
        face.addSenceDraw("img/hair/k1.png", null, 1, 2, 1);
        face.addSenceDraw("img/body/b1.png", null, 2, 1, 1);
        face.addSenceDraw("img/hair/h2.png", null, 7, 2, 2);
        assertEquals(Collections.singletonList(1), face.getSence(7, 2, 2));
        face.deleteSence(1, 2);
        // containsSences is expected to be true when any listed layer is still drawn: 7 remains,
        // while 1 and 6 do not.
        assertFalse(face.containsSences(Arrays.asList(1, 6)));
        assertTrue(face.containsSences(Arrays.asList(1, 7)));
    }

    @Test
    public void eachRuleKeepsShadingAndNullRestores() {
        face.addSenceDraw(greys, null, 8, 0, 1);
        face.setColors(RED, null, "icon/color/c1.png", Collections.singletonList(8), 0, 0);
        // Layer 8 keeps shading. Mid grey 128 takes the colour exactly, darker greys scale toward
        // black (200 × 40 / 128 = 62), and lighter ones scale toward white (200 + 55 × 92 / 127 =
        // 239).
        assertEquals(Color.rgb(62, 12, 12), at(0));
        assertEquals(Color.rgb(200, 40, 40), at(1));
        assertEquals(Color.rgb(239, 195, 195), at(2));
        // Redrawing the layer with a new stamp keeps its colour; only null colours bring the grey
        // back.
        face.addSenceDraw(greys, null, 8, 0, 2);
        assertEquals(Color.rgb(200, 40, 40), at(1));
        face.setColors(null, null, null, Collections.singletonList(8), 0, 0);
        assertEquals(Color.rgb(128, 128, 128), at(1));
        face.clear();

        List<List<Integer>> three = Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(4, 5, 6), Arrays.asList(7, 8, 9));
        face.addSenceDraw(greys, null, 7, 0, 1);
        face.setColors(RED, three, "icon/color/c2.png", Collections.singletonList(7), 0, 0);
        // With a three-colour list, layer 7 gets one colour per grey band, from dark to light.
        assertEquals(Color.rgb(1, 2, 3), at(0));
        assertEquals(Color.rgb(4, 5, 6), at(1));
        assertEquals(Color.rgb(7, 8, 9), at(2));
        face.clear();

        face.addSenceDraw(greys, null, 1, 0, 1);
        face.setColors(Arrays.asList(255, 0, 0), null, null, Collections.singletonList(1), 0, 0);
        // On layer 1, pure red over mid grey gives 128 in the red channel and 0 elsewhere.
        assertEquals(Color.rgb(128, 0, 0), at(1));
        face.clear();

        face.addSenceDraw(greys, null, 3, 0, 1);
        face.setColors(RED, null, null, Collections.singletonList(3), 0, 0);
        assertEquals(Color.rgb(149, 102, 102), at(1));
        face.clear();

        face.addSenceDraw(greys, null, 4, 0, 1);
        face.setColors(RED, null, null, Collections.singletonList(4), 0, 0);
        // On layer 4, even the dark band shows the plain colour, so shading is dropped.
        assertEquals(Color.rgb(200, 40, 40), at(0));
        face.clear();

        face.addSenceDraw(greys, null, 5, 0, 1);
        face.setColors(RED, null, "icon/color/mc1.png", Collections.singletonList(5), 0, 0);
        // On layer 5, the colour comes from the icon rather than from RED.
        assertEquals(Color.rgb(240, 120, 160), at(1));
    }

    @Test
    public void dragPreviewsThenKeepsAndOffsetsTravelWithTheOutfit() {
        face.addSenceDraw("img/hair/h1.png", null, 7, 2, 1);
        face.addSenceDraw("img/bg/b1.png", null, 0, 0, 1);
        // setLcationMove only previews: the hair shows 40 px lower at (240, 140), but getMoveInfo
        // still reads 0.
        face.setLcationMove(7, 2, 0, 40);
        face.setLcationMove(0, 0, 0, 40);
        PeopleInfo hair = new PeopleInfo(7, null, 2, "img/hair/h1.png");
        PeopleInfo bg = new PeopleInfo(0, null, 0, "img/bg/b1.png");
        List<PeopleInfo> outfit = Arrays.asList(hair, bg);
        face.getMoveInfo(outfit);
        assertEquals(0f, hair.movedY, 0);
        assertEquals(Color.rgb(130, 85, 45), face.getBitmap().getPixel(240, 140));
        // Two ends with the same offset keep 40, not 80; the background had only a preview, so its
        // offset stays 0.
        face.setLcationEnd(7, 2, 0, 40);
        face.setLcationEnd(7, 2, 0, 40);
        face.getMoveInfo(outfit);
        assertEquals(40f, hair.movedY, 0);
        assertEquals(0f, bg.movedY, 0);

        FaceChangView other = new FaceChangView(RuntimeEnvironment.getApplication());
        other.addSenceDraw("img/hair/h1.png", null, 7, 2, 1);
        // setMoveInfo on a fresh view with the same hair reproduces the moved picture.
        other.setMoveInfo(outfit);
        assertEquals(face.getBitmap().getPixel(240, 140), other.getBitmap().getPixel(240, 140));
    }
}
