/*
 * Holds a two-level category listing: a string state and a list of named groups. Each group holds
 * its own list of entries with an id, name, English name, description, cover and shop id. Both
 * levels use a field called list, so getList on the outer model returns groups, while getList on a
 * group returns entries.
 */
package com.zennorel.lemapay.ui.home.model;

import java.util.List;

public class MoreCategoryModel {

    private String state;
    /**
     * The outer level, with one ListModel per named group. It stays null until set.
     */
    private List<ListModel> list;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<ListModel> getList() {
        return list;
    }

    public void setList(List<ListModel> list) {
        this.list = list;
    }

    /**
     * A named group; its own list field holds the entries that belong under that name.
     */
    public static class ListModel {

        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }


        /**
         * The leaf entry. Every field, ids included, is a String, so numeric comparison or sorting
         * needs parsing first.
         */
        public static class ListBean {

            private String cat_id;
            private String name;
            private String en_name;
            private String desc;
            private String cover;
            private String shop_id;

            public String getCat_id() {
                return cat_id;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getEn_name() {
                return en_name;
            }

            public void setEn_name(String en_name) {
                this.en_name = en_name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }
        }
    }
}
