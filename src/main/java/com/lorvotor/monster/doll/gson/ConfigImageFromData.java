package com.lorvotor.monster.doll.gson;

import com.google.gson.Gson;

import java.util.List;

/**
 * A tab's data file (its nexturl): items with cell picture (log), layer picture (icon), position
 * (tips), colour and child layers; a swatch also names the layers it colours (sence) and may give
 * three colours (colors); lock marks an item that must be unlocked first.
 */
public class ConfigImageFromData {
    private List<ItemsBean> items;

    public static ConfigImageFromData objectFromData(String str) {
        return new Gson().fromJson(str, ConfigImageFromData.class);
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String log;
        private String icon;
        private int tips;
        private boolean lock;
        private List<Integer> color;
        private List<List<Integer>> colors;
        private List<Integer> sence;
        private List<ItemBean> item;

        public String getLog() {
            return log;
        }

        public String getIcon() {
            return icon;
        }

        public int getTips() {
            return tips;
        }

        public boolean isLock() {
            return lock;
        }

        public List<Integer> getColor() {
            return color;
        }

        public List<List<Integer>> getColors() {
            return colors;
        }

        public List<Integer> getSence() {
            return sence;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public static class ItemBean {
            private String icon;
            private int tips;
            private boolean edit;
            private List<Integer> color;

            public String getIcon() {
                return icon;
            }

            public int getTips() {
                return tips;
            }

            public boolean isEdit() {
                return edit;
            }

            public List<Integer> getColor() {
                return color;
            }
        }
    }
}
