package com.lorvotor.monster.doll.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.lorvotor.monster.doll.data.LayoutNode;
import com.lorvotor.monster.doll.gson.ConfigImageFromData;
import com.lorvotor.monster.doll.gson.DataNode;
import com.lorvotor.monster.doll.ui.activity.MengActivity1;
import com.lorvotor.monster.doll.ui.adapter.PuzzleViewAdapter;
import com.lorvotor.monster.doll.utils.AssetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab's page: a grid of its cells (colour swatches for a negative tips). The cells and their
 * adapter exist from construction on, before the pager shows the page.
 */
public class ImageViewFragment extends Fragment {
    private LayoutNode node;
    private AdapterView.OnItemClickListener listener;
    private ArrayList<DataNode> data = new ArrayList<>();
    private PuzzleViewAdapter adapter;

    /** Used by the fragment manager when it restores a page; the pager adapter drops those. */
    public ImageViewFragment() {
    }

    public ImageViewFragment(Context context, LayoutNode node, int tab, AdapterView.OnItemClickListener listener) {
        this.node = node;
        this.listener = listener;
        this.data = cells(context, node);
        adapter = new PuzzleViewAdapter(context, node.getTips() < 0 ? PuzzleViewAdapter.TYPE_COLOR
                : PuzzleViewAdapter.TYPE_IMAGE, tab);
        adapter.setLoadImageList(data);
    }

    /**
     * The editor's own getDataImageTab builds the cells (the add-picture cell, items with their
     * child layers, imported backgrounds), as it does for the random outfit; the tab file adds
     * what that leaves out: lock, and a swatch's layers (sence) and three colours.
     */
    private static ArrayList<DataNode> cells(Context context, LayoutNode node) {
        ArrayList<DataNode> list = new ArrayList<>();
        try {
            list = ((MengActivity1) context).getDataImageTab(node);
            String json = AssetUtils.getStringFromAssets(context, node.getNextUrl());
            List<ConfigImageFromData.ItemsBean> items = ConfigImageFromData.objectFromData(json).getItems();
            int first = node.getTips() == 0 ? 1 : 0;
            for (int k = 0; k < items.size() && first + k < list.size(); k++) {
                DataNode cell = list.get(first + k);
                cell.setLock(items.get(k).isLock());
                cell.setSenceNode(items.get(k).getSence());
                cell.setColorNodes(items.get(k).getColors());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(listener);
        return grid;
    }

    public int getTips() {
        return node.getTips();
    }

    public PuzzleViewAdapter getAdapter() {
        return adapter;
    }

    public ArrayList<DataNode> getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
