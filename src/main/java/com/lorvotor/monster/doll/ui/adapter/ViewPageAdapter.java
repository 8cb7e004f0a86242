/*
 * The constructor builds one page per tab and keeps them in a list. The editor then calls
 * setListUnLock, setSelecteds and addBgData. Each walks every page's cell list and refreshes that
 * page's adapter, so changes also reach pages not on screen yet. A tab with negative tips is a
 * colour tab and is handled apart in setSelecteds.
 */
package com.lorvotor.monster.doll.ui.adapter;

import android.content.Context;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.lorvotor.monster.doll.data.LayoutNode;
import com.lorvotor.monster.doll.data.PeopleInfo;
import com.lorvotor.monster.doll.gson.DataNode;
import com.lorvotor.monster.doll.ui.fragment.ImageViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's pages, one ImageViewFragment a tab, all made up front; getItem gives that same
 * fragment, so the editor can reach a page's grid whether or not it is shown.
 */
public class ViewPageAdapter extends FragmentPagerAdapter {
    private final ArrayList<LayoutNode> tabs;
    private final ArrayList<ImageViewFragment> fragments = new ArrayList<>();

    public ViewPageAdapter(FragmentManager fm, Context context, AdapterView.OnItemClickListener listener,
                           ArrayList<LayoutNode> tabs) {
        // Only the page on screen is resumed; the others stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        // Pages the manager restored after a recreation would be shown instead of these; drop them.
        FragmentTransaction drop = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ImageViewFragment) {
                drop.remove(f);
            }
        }
        // commitNow runs the removal at once rather than queueing it, so it is done before the
        // pager asks getItem for pages.
        drop.commitNowAllowingStateLoss();
        for (int i = 0; i < tabs.size(); i++) {
            // Index i is the page's tab number, the same index getItem and getIsColor use.
            fragments.add(new ImageViewFragment(context, tabs.get(i), i, listener));
        }
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public Boolean getIsColor(int i) {
        // For example, tips -1 is a colour tab, while 0 (background) and positive tips are item
        // tabs.
        return tabs.get(i).getTips() < 0;
    }

    /** unLock holds the unlocked items' logs with ".png" as ".jpeg". */
    public void setListUnLock(List<String> unLock) {
        for (ImageViewFragment f : fragments) {
            for (DataNode cell : f.getData()) {
                // Only locked cells are checked, and none is locked again. For example,
                // "icon/a.jpeg" in unLock unlocks the cell whose log is "icon/a.png".
                if (cell.isLock() && unLock.contains(cell.getLog().replace(".png", ".jpeg"))) {
                    cell.setLock(false);
                }
            }
            f.notifyDataSetChanged();
        }
    }

    /** Marks in each grid the item or swatch the outfit wears. */
    public void setSelecteds(List<PeopleInfo> outfit) {
        for (ImageViewFragment f : fragments) {
            PuzzleViewAdapter adapter = f.getAdapter();
            if (f.getTips() < 0) {
                // On a colour tab the first outfit entry with a colour whose layer position some
                // swatch of this page colours is selected. With none, the selection is cleared
                // with nulls and -1.
                PeopleInfo coloured = null;
                for (PeopleInfo info : outfit) {
                    if (info.colorTo != null && coloursOn(f, info.sencePos)) {
                        coloured = info;
                        break;
                    }
                }
                if (coloured == null) {
                    adapter.setSelect(null, null, -1);
                } else {
                    adapter.setSelect(coloured.colorTo, coloured.colorTos, coloured.sencePos);
                }
            } else {
                StringBuilder worn = new StringBuilder();
                for (PeopleInfo info : outfit) {
                    // Item tabs get every worn file name, each followed by '|', as in
                    // "a.png|b.png|".
                    worn.append(info.Filename).append('|');
                }
                adapter.setSelect(worn.toString());
            }
            f.notifyDataSetChanged();
        }
    }

    private static boolean coloursOn(ImageViewFragment f, int pos) {
        for (DataNode cell : f.getData()) {
            // Item cells have no senceNode, so only swatches can match.
            if (cell.getSenceNode() != null && cell.getSenceNode().contains(pos)) {
                return true;
            }
        }
        return false;
    }

    /** An imported background becomes a cell of the background tab (tips 0). */
    public void addBgData(String path) {
        for (ImageViewFragment f : fragments) {
            // Each page with tips 0 gets the new cell, whose log and icon are both the imported
            // path.
            if (f.getTips() == 0) {
                DataNode cell = new DataNode();
                cell.setLog(path);
                cell.setIcon(path);
                cell.setNextUrl("addBg");
                cell.setType(1);
                f.getData().add(cell);
                f.notifyDataSetChanged();
            }
        }
    }
}
