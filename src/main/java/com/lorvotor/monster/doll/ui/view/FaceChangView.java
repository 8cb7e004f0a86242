package com.lorvotor.monster.doll.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;

import com.lorvotor.monster.doll.data.PeopleInfo;
import com.lorvotor.monster.doll.utils.CmecyTools;
import com.lorvotor.monster.doll.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The figure. Layers are kept by position (sencePos), each read from an asset or from a file
 * (a path starting with "/"), and drawn in ascending position into one getWantW() x getWantH()
 * bitmap shown in the ImageView given to setShowView. A layer remembers the tab and stamp that set
 * it, its colour and its drag offset.
 */
public class FaceChangView {
    private static final int WANT_W = 480;
    private static final int WANT_H = 450;
    private static List<Integer> yanBai = new ArrayList<>();
    private static List<Integer> yanZhu = new ArrayList<>();
    private static List<Integer> andColoursImage = new ArrayList<>();
    private static List<Integer> fairbChange = new ArrayList<>();
    private static List<Integer> fairbChangeHsb = new ArrayList<>();

    private final Context context;
    private final TreeMap<Integer, Layer> layers = new TreeMap<>();
    private ImageView showView;
    private Bitmap bitmap;
    private int moveTab = -1;
    private float moveX;
    private float moveY;

    private static class Layer {
        String file;
        int tab;
        long stamp;
        Bitmap src;
        Bitmap shown;
        float dx;
        float dy;
        List<Integer> color;
        List<List<Integer>> colors;
        String colorPath;
    }

    public FaceChangView(Context context) {
        this.context = context;
    }

    public static int getWantW() {
        return WANT_W;
    }

    public static int getWantH() {
        return WANT_H;
    }

    /**
     * Positions coloured by their own rule: eye whites take a light tint, pupils the flat colour,
     * pattern layers a colour file's pattern, FairbChange hair the three colours by shade and
     * FairbChangeHsb hair the colour's hue and saturation at its own brightness.
     */
    public static void setInitSencePos(List<Integer> yanBai, List<Integer> yanZhu, List<Integer> andColoursImage,
                                       List<Integer> fairbChange, List<Integer> fairbChangeHsb) {
        FaceChangView.yanBai = orEmpty(yanBai);
        FaceChangView.yanZhu = orEmpty(yanZhu);
        FaceChangView.andColoursImage = orEmpty(andColoursImage);
        FaceChangView.fairbChange = orEmpty(fairbChange);
        FaceChangView.fairbChangeHsb = orEmpty(fairbChangeHsb);
    }

    private static List<Integer> orEmpty(List<Integer> list) {
        return list == null ? new ArrayList<Integer>() : list;
    }

    public void setShowView(ImageView showView) {
        this.showView = showView;
    }

    /** Sets or replaces the layer at pos; a replaced layer's colour carries over to the new one. */
    public void addSenceDraw(String file, List<Integer> colorFrom, int pos, int tab, long stamp) {
        Layer old = layers.get(pos);
        Layer layer = new Layer();
        layer.file = file;
        layer.tab = tab;
        layer.stamp = stamp;
        layer.src = load(file);
        if (old != null) {
            layer.color = old.color;
            layer.colors = old.colors;
            layer.colorPath = old.colorPath;
        }
        layers.put(pos, layer);
        paint(pos, layer);
        Draw();
    }

    public void deleteSence(int pos, int tab) {
        if (layers.remove(pos) != null) {
            Draw();
        }
    }

    /** Positions on this tab set under another stamp, i.e. left by an earlier item. */
    public ArrayList<Integer> getSence(int tips, int tab, long stamp) {
        ArrayList<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, Layer> e : layers.entrySet()) {
            if (e.getValue().tab == tab && e.getValue().stamp != stamp) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    public void clear() {
        layers.clear();
        moveTab = -1;
        Draw();
    }

    public boolean containsSences(List<Integer> sences) {
        if (sences != null) {
            for (Integer pos : sences) {
                if (layers.containsKey(pos)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Recolours the drawn layers listed in sences; no colour at all puts the originals back. */
    public void setColors(List<Integer> color, List<List<Integer>> colors, String colorPath, List<Integer> sences,
                          int position, int tab) {
        for (Integer pos : sences) {
            Layer layer = layers.get(pos);
            if (layer != null) {
                layer.color = color;
                layer.colors = colors;
                layer.colorPath = colorPath;
                paint(pos, layer);
            }
        }
        Draw();
    }

    /** Previews the tab's layers moved by the drag so far (view pixels); background and colour tabs stay. */
    public void setLcationMove(int tips, int tab, float dx, float dy) {
        if (tips > 0) {
            moveTab = tab;
            moveX = toBitmap(dx, WANT_W, showView == null ? 0 : showView.getWidth());
            moveY = toBitmap(dy, WANT_H, showView == null ? 0 : showView.getHeight());
            Draw();
        }
    }

    /** Keeps the previewed move on release; a lift without a move changes nothing. */
    public void setLcationEnd(int tips, int tab, float dx, float dy) {
        if (moveTab == tab) {
            for (Layer layer : layers.values()) {
                if (layer.tab == tab) {
                    layer.dx += moveX;
                    layer.dy += moveY;
                }
            }
        }
        moveTab = -1;
        Draw();
    }

    private static float toBitmap(float d, int want, int view) {
        return view > 0 ? d * want / view : d;
    }

    public void getMoveInfo(List<PeopleInfo> list) {
        for (PeopleInfo info : list) {
            Layer layer = layers.get(info.sencePos);
            if (layer != null) {
                info.movedX = layer.dx;
                info.movedY = layer.dy;
            }
        }
    }

    public void setMoveInfo(List<PeopleInfo> list) {
        for (PeopleInfo info : list) {
            Layer layer = layers.get(info.sencePos);
            if (layer != null) {
                layer.dx = info.movedX;
                layer.dy = info.movedY;
            }
        }
        Draw();
    }

    public Bitmap getBitmap() {
        if (bitmap == null) {
            Draw();
        }
        return bitmap;
    }

    public void Draw() {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(WANT_W, WANT_H, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        for (Layer layer : layers.values()) {
            if (layer.shown != null) {
                boolean moving = layer.tab == moveTab;
                canvas.drawBitmap(layer.shown, layer.dx + (moving ? moveX : 0), layer.dy + (moving ? moveY : 0), null);
            }
        }
        if (showView != null) {
            showView.setImageBitmap(bitmap);
        }
    }

    public void logLayersDebug() {
        for (Map.Entry<Integer, Layer> e : layers.entrySet()) {
            Layer l = e.getValue();
            L.e("logLayersDebug", e.getKey() + "," + l.file + ",tab:" + l.tab + ",stamp:" + l.stamp
                    + ",moved:" + l.dx + "," + l.dy + ",color:" + l.color + "," + l.colors + "," + l.colorPath);
        }
    }

    private Bitmap load(String file) {
        Bitmap b = file.startsWith("/") ? CmecyTools.decodeFile(file, WANT_W) : CmecyTools.readBitmapFromAsset(context, file);
        if (b == null || (b.getWidth() == WANT_W && b.getHeight() == WANT_H)) {
            return b;
        }
        return Bitmap.createScaledBitmap(b, WANT_W, WANT_H, true);
    }

    /** Works out the shown picture of a layer from its original and its colour, pixel by pixel. */
    private void paint(int pos, Layer layer) {
        layer.shown = layer.src;
        if (layer.src == null || (layer.color == null && layer.colors == null)) {
            return;
        }
        Bitmap pattern = layer.colorPath != null && layer.colorPath.startsWith("icon/color/mc")
                && andColoursImage.contains(pos) ? CmecyTools.readBitmapFromAsset(context, layer.colorPath) : null;
        boolean tones = layer.colors != null && layer.colors.size() == 3 && fairbChange.contains(pos);
        boolean hsb = fairbChangeHsb.contains(pos);
        boolean white = yanBai.contains(pos);
        boolean pupil = yanZhu.contains(pos);
        int c = rgb(layer.color != null ? layer.color : layer.colors.get(1));
        float[] hsv = new float[3];
        float[] own = new float[3];
        Color.colorToHSV(c, hsv);
        int w = layer.src.getWidth();
        int h = layer.src.getHeight();
        int[] px = new int[w * h];
        layer.src.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            if (p >>> 24 == 0) {
                continue;
            }
            int lum = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            int to;
            if (pattern != null) {
                to = shade(pattern.getPixel(i % w % pattern.getWidth(), i / w % pattern.getHeight()), lum);
            } else if (tones) {
                to = rgb(layer.colors.get(lum < 85 ? 0 : lum < 170 ? 1 : 2));
            } else if (hsb) {
                Color.colorToHSV(p, own);
                to = Color.HSVToColor(new float[]{hsv[0], hsv[1], own[2]});
            } else if (white) {
                to = Color.rgb(mix(Color.red(p), Color.red(c)), mix(Color.green(p), Color.green(c)), mix(Color.blue(p), Color.blue(c)));
            } else if (pupil) {
                to = c;
            } else {
                to = shade(c, lum);
            }
            px[i] = (p & 0xFF000000) | (to & 0xFFFFFF);
        }
        layer.shown = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int rgb(List<Integer> c) {
        return Color.rgb(c.get(0), c.get(1), c.get(2));
    }

    /** 30% of the colour into the pixel, so an eye white stays light. */
    private static int mix(int own, int c) {
        return own + (c - own) * 3 / 10;
    }

    /** The colour at the pixel's brightness: mid grey gives the colour, darker towards black, lighter towards white. */
    private static int shade(int c, int lum) {
        return Color.rgb(shade1(Color.red(c), lum), shade1(Color.green(c), lum), shade1(Color.blue(c), lum));
    }

    private static int shade1(int ch, int lum) {
        return lum < 128 ? ch * lum / 128 : ch + (255 - ch) * (lum - 128) / 127;
    }
}
