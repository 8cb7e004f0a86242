package com.lorvotor.monster.doll.gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One grid cell: an item (log is its cell picture, icon the layer it draws at tips, dataNode its
 * child layers) or a colour swatch (colorNode, colorNodes, and the layers senceNode it colours).
 * isPs marks a saved-work cell.
 */
public class DataNode {
    public Boolean isPs = false;
    private String log;
    private String icon;
    private String nextUrl;
    private int tips;
    private int type;
    private boolean edit;
    private Boolean delete = false;
    private boolean lock;
    private List<Integer> colorNode;
    private List<List<Integer>> colorNodes;
    private List<Integer> senceNode;
    private ArrayList<DataNode> dataNode;

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public int getTips() {
        return tips;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public Boolean getDelete() {
        return delete;
    }

    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    /** A deletable item is added by a first tap and removed by a second. */
    public Boolean getDeleteAdd() {
        return delete;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public List<Integer> getColorNode() {
        return colorNode;
    }

    public void setColorNode(List<Integer> colorNode) {
        this.colorNode = colorNode;
    }

    public List<List<Integer>> getColorNodes() {
        return colorNodes;
    }

    public void setColorNodes(List<List<Integer>> colorNodes) {
        this.colorNodes = colorNodes;
    }

    public List<Integer> getSenceNode() {
        return senceNode;
    }

    public void setSenceNode(List<Integer> senceNode) {
        this.senceNode = senceNode;
    }

    public ArrayList<DataNode> getDataNode() {
        return dataNode;
    }

    public void setDataNode(ArrayList<DataNode> dataNode) {
        this.dataNode = dataNode;
    }

    @Override
    public String toString() {
        return "DataNode{log=" + log + ", icon=" + icon + ", tips=" + tips + ", lock=" + lock + "}";
    }
}
