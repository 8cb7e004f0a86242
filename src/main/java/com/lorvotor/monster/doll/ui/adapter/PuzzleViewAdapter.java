/*
 * Supplies the tiles of a puzzle item picker from a list of DataNode entries. It works in image
 * mode (icons, possibly locked behind a video ad) or in color mode (solid colors or preview
 * images). A caller can pass a wanted icon or color through setSelect; getView then marks the
 * first bound row that matches it as selected, because rows are matched only as they are drawn. Ps
 * items use a second layout with delete and edit buttons, whose clicks come back to onClick
 * through the row position stored in the view tag.
 */
package com.lorvotor.monster.doll.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hss01248.image.ImageLoader;
import com.lorvotor.monster.doll.R;
import com.lorvotor.monster.doll.base.BaseActivity;
import com.lorvotor.monster.doll.gson.DataNode;
import com.lorvotor.monster.doll.interfaces.MyAdListener;
import com.lorvotor.monster.doll.ui.activity.MengActivity1;
import com.lorvotor.monster.doll.utils.AdaptScreenUtils;
import com.lorvotor.monster.doll.utils.CmecyTools;
import com.lorvotor.monster.doll.utils.GoogleAdMobleAdsUtils;
import com.lorvotor.monster.doll.utils.L;
import com.lorvotor.monster.doll.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the puzzle items.
 *
 */
public class PuzzleViewAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The values for type, given to the constructor and not changed afterward.
     */
    public static final int TYPE_COLOR = 2;
    public static final int TYPE_IMAGE = 1;
    private Context context;
    private ImageLoader imageLoader;
    private ImageView imageView;
    private int type;
    private LayoutInflater mInflater;
    private int tabPos = 0;
    private int screenW;
    private int viewH;
    private int viewW;
    private ArrayList<DataNode> photos = new ArrayList<>();
    /**
     * Position of the highlighted tile, or -1 while nothing is chosen or a pending match from
     * setSelect has not yet been found.
     */
    private int select = -1;
    private int preSelect = -1;
    /**
     * Pending match targets from the setSelect overloads; getView clears them once a row matches.
     */
    private String initIcon = null;
    private List<Integer> initColorFrom = null;
    private List<List<Integer>> initColorFroms = null;
    private int initSence = -1;
    /**
     * Row views of the most recently bound row; getView reassigns them on every call.
     */
    private ImageView imageAds = null;
    private RelativeLayout relativeLayout = null;
    private ImageView imageDel = null;
    private ImageView imageEdit = null;

    public PuzzleViewAdapter(Context context, int type, int tabPos) {
        this.context = context;
        this.type = type;
        this.tabPos = tabPos;
        this.mInflater = LayoutInflater.from(context);
        this.screenW = new AdaptScreenUtils(context).getW();
        // Tiles start as squares 115/480 of the screen width: a 1080 px screen gives 1080*115/480
        // = 258 after integer division.
        this.viewW = (this.screenW * 115) / 480;
        this.viewH = (this.screenW * 115) / 480;
    }

    /**
     * The arguments are taken in 480-base units.
     */
    public void setChildWidth(int width, int height) {
        // For example, a width of 100 on a 1080 px screen gives 225 px.
        this.viewW = (this.screenW * width) / 480;
        this.viewH = (this.screenW * height) / 480;
    }

    public void setLoadImageList(ArrayList<DataNode> arrayList) {
        L.e(getClass().toString(), "setLoadImageList:-->" + arrayList.size());
        clearCache();
        // The list is held by reference, so changes the caller makes to it later are seen at the
        // next redraw.
        this.photos = arrayList;
        notifyDataSetChanged();
    }

    public String getIcon(int position) {
        return this.photos.get(position).getIcon();
    }

    public void setSelect(String icon) {
        // Resetting select makes getView search for this icon again.
        this.select = -1;
        this.initIcon = icon;
    }

    public void setSelect(List<Integer> colorFrom, List<List<Integer>> colorFroms, int sence) {
        this.select = -1;
        this.initColorFrom = colorFrom;
        this.initColorFroms = colorFroms;
        this.initSence = sence;
    }

    public void setSelect(int position) {
        // The previous position stays readable through getPreSelect.
        this.preSelect = this.select;
        this.select = position;
    }

    public int getSelect() {
        return this.select;
    }

    public int getPreSelect() {
        return this.preSelect;
    }

    public Boolean isEnabledDelete() {
        // Reads the last item's delete flag, so the list must not be empty.
        return this.photos.get(getCount() - 1).getDelete();
    }

    public int getTabPos() {
        return this.tabPos;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public int getCount() {
        return this.photos.size();
    }

    @Override
    public Object getItem(int i) {
        return this.photos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /** Ps and plain items use different layouts, so each kind is recycled on its own. */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        // Returns 1 for Ps items and 0 for all others, matching the count of two above.
        return this.photos.get(i).isPs ? 1 : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        L.i("PuzzleViewAdapter", "etView:L  " + i + "," + this.photos.get(i) + "," + (view == null));

        // isPs selects between two layouts. A recycled view is always of the item's own kind.
        boolean isPs = this.photos.get(i).isPs;

        // The tile size is set only when a view is first inflated; a recycled view keeps the size
        // it was given then.
        if (view == null) {
            view = this.mInflater.inflate(isPs ? R.layout.puzzle_ps : R.layout.puzzle_img, null);
            view.setLayoutParams(new AbsListView.LayoutParams(this.viewW, this.viewH));
        }
        this.imageView = view.findViewById(R.id.img_icon);
        // set ads icon
        if (!isPs) {
            this.imageAds = view.findViewById(R.id.img_ads);

        } else {
            this.relativeLayout = view.findViewById(R.id.relativeLayout);
            this.imageDel = view.findViewById(R.id.img_del);
            this.imageEdit = view.findViewById(R.id.img_edit);
            // Position 0 of a Ps list has no delete or edit buttons. Every other row stores its
            // position in both buttons' tags for onClick.
            if (i == 0) {
                this.relativeLayout.setVisibility(View.GONE);
            } else {
                this.relativeLayout.setVisibility(View.VISIBLE);
                this.imageDel.setTag(i);
                this.imageEdit.setTag(i);
                this.imageDel.setOnClickListener(this);
                this.imageEdit.setOnClickListener(this);
            }
        }
        String log = this.photos.get(i).getLog();

        if (this.type == TYPE_IMAGE) {
            String icon = this.photos.get(i).getIcon();
            // set ads icon
            if (!isPs) {
                if (this.photos.get(i).isLock()) {
                    this.imageAds.setImageResource(R.mipmap.video_ads);
                    this.imageAds.setVisibility(View.VISIBLE);
                } else {
                    this.imageAds.setVisibility(View.GONE);
                }
            }
            // The first drawn row whose icon is a substring of initIcon becomes both the selection
            // and the previous selection. The pending targets are then cleared so that no later
            // row can claim the selection.
            if (this.select == -1 && icon != null && this.initIcon != null && this.initIcon.contains(icon)) {
                this.preSelect = i;
                this.select = i;
                this.initIcon = null;
                this.initColorFrom = null;
                this.initSence = -1;
            }
            // Plain items and the first Ps item load the log path; the other Ps items decode the
            // icon file, scaled to the tile width.
            if (!isPs || i == 0) {
                Utils.DisplayImage(log, this.imageView);

            } else {
                this.imageView.setImageBitmap(CmecyTools.decodeFile(icon, this.viewW));
            }
        } else if (this.type == TYPE_COLOR) {
            List<Integer> colorNode = this.photos.get(i).getColorNode();
            List<List<Integer>> colorNodes = this.photos.get(i).getColorNodes();
            List<Integer> senceNode = this.photos.get(i).getSenceNode();

            L.i("PuzzleViewAdapterCr", "etView:L  " + i + "," + (this.select == -1) + "," + (colorNode != null) + "," + senceNode.contains(Integer.valueOf(this.initSence)) + "," + (this.initColorFrom != null) + "," + (this.select == -1 && senceNode.contains(Integer.valueOf(this.initSence)) && colorNode != null && this.initColorFrom != null) + "," + (this.select == -1 && senceNode.contains(Integer.valueOf(this.initSence)) && colorNode != null && this.initColorFrom != null && equalList(colorNode, this.initColorFrom)));

            // A color match needs the item's scene list to contain initSence, and then either the
            // single color list or all three color lists must match. senceNode must be non-null
            // here, because the log line above already calls contains on it.
            if (this.select == -1 && senceNode.contains(Integer.valueOf(this.initSence)) && colorNode != null && this.initColorFrom != null && (equalList(colorNode, this.initColorFrom) || equalList(colorNode, this.initColorFrom, colorNodes, this.initColorFroms))) {
                this.preSelect = i;
                this.select = i;
                this.initIcon = null;
                this.initColorFrom = null;
                this.initSence = -1;
            }
            // These special entries are shown as images. Any other entry is painted from the first
            // three colorNode values as red, green and blue, which Color.rgb takes in the range 0
            // to 255.
            if (log.endsWith("/s00.png") || log.endsWith("/clear.png")
                    || log.startsWith("icon/color/mc")) {
                Utils.DisplayImage(log, this.imageView);
            } else {
                this.imageView.setImageDrawable(new ColorDrawable(Color.rgb(colorNode.get(0), colorNode.get(1), colorNode.get(2))));
            }
        }
        // This runs on every bind, so a recycled view also loses an old highlight.
        if (this.select == i) {
            this.imageView.setBackgroundResource(R.drawable.puzzle_item_bg_select);
        } else {
            this.imageView.setBackgroundResource(R.drawable.puzzle_item_bg);
        }
        L.i(getClass().getName(), "etView:L  " + i + "," + this.photos.get(i));
        return view;
    }

    // check color
    private boolean equalList(List<Integer> list, List<Integer> list2) {
        boolean z = false;
        // Checking equal size plus containsAll ignores order: [10,20,30] matches [30,20,10]. A
        // first value of -1 never matches, and both lists must be non-empty because the first
        // element is read.
        if (list.size() == list2.size() && list.containsAll(list2)) {
            if (list.get(0) != -1) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    private boolean equalList(List<Integer> list, List<Integer> list2, List<List<Integer>> list3, List<List<Integer>> list4) {
        boolean z = false;
        // Only the two lists of lists are compared, and the first two arguments are not read. Each
        // must hold exactly three entries, and each pair must pass the two-list check.
        if (!(list3 == null || list4 == null)) {
            if (list3.size() == 3 && list4.size() == 3 && equalList(list3.get(0), list4.get(0)) && equalList(list3.get(1), list4.get(1)) && equalList(list3.get(2), list4.get(2))) {
                z = true;
            }
        }
        return z;
    }

    public void clearCache() {
    }

    @Override
    public void onClick(View view) {
        // The tag holds the row position that getView set.
        int position = (Integer) view.getTag();
        switch (view.getId()) {
            case R.id.img_del:
                delBtn(position);
                return;
            case R.id.img_edit:
                editBtn(position);
                return;
            default:
                return;
        }
    }

    public void editBtn(int position) {
        // Row 0 is never edited. The icon path goes under the extra Key with fromMain set, and
        // MengActivity1 is started for request code 13. This activity then finishes, and the
        // interstitial counters are incremented before showInterstitial is given the same intent.
        if (position > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("Key", this.photos.get(position).getIcon());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.putExtra("fromMain", true);
            intent.setClass(this.context, MengActivity1.class);
            ((Activity) this.context).startActivityForResult(intent, 13);
            ((Activity) this.context).finish();
            GoogleAdMobleAdsUtils.mSwitchInterstitialNum++;
            GoogleAdMobleAdsUtils.mSwitchInterstitialAllNum++;
            ((BaseActivity)context).showInterstitial((Activity) this.context,intent,13, 1.3, 1.5, new MyAdListener() {
                @Override
                public void onAdClosed() {
                    ((Activity) context).finish();
                }
            });

        }
    }

    public void delBtn(int position) {
        File file = new File(this.photos.get(position).getIcon());
        // Nothing changes unless the icon file exists. remove(Object) drops the first element
        // equal to the item at position. For example, with select at 5, deleting position 2 moves
        // the selection to 4.
        if (file.exists()) {
            file.delete();
            this.photos.remove(this.photos.get(position));
            // A selection after the removed item moves up with it; a removed selection is cleared.
            if (this.select == position) {
                this.select = -1;
            } else if (this.select > position) {
                this.select--;
            }
            notifyDataSetChanged();
        }
    }
}
