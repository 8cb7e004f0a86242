package com.lorvotor.monster.doll.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvotor.monster.doll.R;
import com.lorvotor.monster.doll.base.BaseActivity;
import com.lorvotor.monster.doll.gson.DataNode;
import com.lorvotor.monster.doll.ui.adapter.PuzzleViewAdapter;
import com.lorvotor.monster.doll.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Works screen: cell 0 starts a new outfit, the other cells are the saved pictures in myFace,
 * newest first, each with the adapter's delete and edit buttons.
 */
public class MengActivity2 extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meng2);
        mSonActivityName = getLocalClassName();
        mOpActName = mSonActivityName;

        ArrayList<DataNode> works = new ArrayList<>();
        works.add(newPsNode("icon/f_add_dir.png", null));
        File[] files = new File(Utils.getFilesDirPath(this) + "/myFace").listFiles();
        if (files != null) {
            Arrays.sort(files, Collections.reverseOrder());
            for (File file : files) {
                works.add(newPsNode(file.getPath(), file.getPath()));
            }
        }
        PuzzleViewAdapter adapter = new PuzzleViewAdapter(this, 1, 0);
        adapter.setLoadImageList(works);
        GridView grid = (GridView) $(R.id.works_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    /**
     * The icon is the key the outfit was saved under (its picture's path), which editBtn passes
     * on and delBtn deletes.
     */
    private DataNode newPsNode(String log, String icon) {
        DataNode node = new DataNode();
        node.isPs = true;
        node.setLog(log);
        node.setIcon(icon);
        return node;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            toNextActivity(this, MengActivity1.class, new String[][]{{"key", "create"}});
            finish();
        }
    }
}
