package com.lorvotor.monster.doll.data;

/**
 * One tab of the editor as config1.json describes it: its button image (log), its data file
 * (nextUrl) and its tips (the layer position of its items; negative for a colour tab).
 */
public class LayoutNode {
    private String title;
    private String icon;
    private String log;
    private String nextUrl;
    private boolean edit;
    private boolean delete;
    private int tips;
    private int layer;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public boolean getEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean getDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public int getTips() {
        return tips;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }
}
