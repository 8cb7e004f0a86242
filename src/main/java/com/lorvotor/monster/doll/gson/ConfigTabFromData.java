/*
 * Holds the parsed form of xml/config1.json, filled by Gson through objectFromData. Gson matches
 * JSON keys with field names, so renaming a field stops that key from loading, and any key missing
 * from the file leaves its getter returning null. ItemsBean holds the tab list, the default outfit
 * and the lists of layer positions. ItemBeanX keeps the tab flags and tips as text, and DefBean
 * keeps its tab index as text, so callers must convert them. The classes only expose getters.
 */
package com.lorvotor.monster.doll.gson;

import com.google.gson.Gson;

import java.util.List;

/**
 * xml/config1.json: the tabs (item), the default outfit (def) and the layer positions that
 * FaceChangView colours by their own rules.
 */
public class ConfigTabFromData {
    /**
     * Filled from the JSON key "items", which is an object here and not a list as in
     * ConfigImageFromData.
     */
    private ItemsBean items;

    /**
     * Gson throws JsonSyntaxException on malformed JSON, and this method does not catch it.
     */
    public static ConfigTabFromData objectFromData(String str) {
        return new Gson().fromJson(str, ConfigTabFromData.class);
    }

    public ItemsBean getItems() {
        return items;
    }

    public static class ItemsBean {
        /**
         * These five lists hold layer positions (tips values); each is null when its key is
         * missing from the file.
         */
        private List<Integer> sencePosYanBai;
        private List<Integer> sencePosYanZhu;
        private List<Integer> sencePosAndColoursImage;
        private List<Integer> listFairbChange;
        private List<Integer> listFairbChangeHsb;
        /**
         * The layers of the outfit used by default; each one names the tab it belongs to.
         */
        private List<DefBean> def;
        private List<ItemBeanX> item;

        public List<Integer> getSencePosYanBai() {
            return sencePosYanBai;
        }

        public List<Integer> getSencePosYanZhu() {
            return sencePosYanZhu;
        }

        public List<Integer> getSencePosAndColoursImage() {
            return sencePosAndColoursImage;
        }

        public List<Integer> getListFairbChange() {
            return listFairbChange;
        }

        public List<Integer> getListFairbChangeHsb() {
            return listFairbChangeHsb;
        }

        public List<DefBean> getDef() {
            return def;
        }

        public List<ItemBeanX> getItem() {
            return item;
        }

        /** A default layer: tab index (as text), picture, position and its child layers. */
        public static class DefBean {
            /**
             * The tab index is text, so it must be parsed as an integer before it can index the
             * tab list.
             */
            private String tab;
            private String icon;
            private int tips;
            private List<Integer> color;
            /**
             * Child layers drawn together with this default layer; null when there are none.
             */
            private List<ItemBean> item;

            public String getTab() {
                return tab;
            }

            public String getIcon() {
                return icon;
            }

            public int getTips() {
                return tips;
            }

            public List<Integer> getColor() {
                return color;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            public static class ItemBean {
                private String icon;
                private int tips;
                private List<Integer> color;

                public String getIcon() {
                    return icon;
                }

                public int getTips() {
                    return tips;
                }

                public List<Integer> getColor() {
                    return color;
                }
            }
        }

        /** A tab: title, button picture (log), data file (nexturl) and tips, flags as text. */
        public static class ItemBeanX {
            private String title;
            private String icon;
            private String log;
            private String nexturl;
            /**
             * edit, delete and tips come from the JSON as strings, unlike the boolean and int
             * fields of LayoutNode.
             */
            private String edit;
            private String delete;
            private String tips;

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public String getLog() {
                return log;
            }

            /**
             * The lower-case name matches the JSON key "nexturl"; the path of the tab's data file
             * is read through this getter.
             */
            public String getNexturl() {
                return nexturl;
            }

            public String getEdit() {
                return edit;
            }

            public String getDelete() {
                return delete;
            }

            public String getTips() {
                return tips;
            }
        }
    }
}
