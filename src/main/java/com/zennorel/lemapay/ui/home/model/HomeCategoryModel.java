/*
 * Holds home-page category data in four regions: a single left entry and three lists named top,
 * centre and right, plus a string state. Each region entry is a CategoryBean with an id, name, sub
 * name, thumb and icon. LeftBean is a subclass that adds nothing, so the left slot has the same
 * shape as a list item but is one object rather than a list. GoodsBean is a separate nested type
 * for a goods entry with a price, currency and link; none of the outer fields is declared with
 * that type.
 */
package com.zennorel.lemapay.ui.home.model;

import java.util.List;

public class HomeCategoryModel {

    /**
     * This state is text, and the class does not extend CommonStateModel, so the isSuccess check
     * there does not apply to it.
     */
    private String state;
    /**
     * A single object, not a list, unlike the top, centre and right regions.
     */
    private LeftBean left;
    private List<CategoryBean> top;
    private List<CategoryBean> centre;
    private List<CategoryBean> right;
    /**
     * Price is kept as a String next to its currency code, so any arithmetic or numeric formatting
     * needs explicit parsing by the caller.
     */
    public static class GoodsBean {

        private String goods_id;
        private String name;
        private String price;
        private String thumb;
        private String currency_code;
        private String link;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getCurrency_code() {
            return currency_code;
        }

        public void setCurrency_code(String currency_code) {
            this.currency_code = currency_code;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public LeftBean getLeft() {
        return left;
    }

    public void setLeft(LeftBean left) {
        this.left = left;
    }

    public List<CategoryBean> getRight() {
        return right;
    }

    public void setRight(List<CategoryBean> right) {
        this.right = right;
    }

    public List<CategoryBean> getTop() {
        return top;
    }

    public void setTop(List<CategoryBean> top) {
        this.top = top;
    }

    public List<CategoryBean> getCentre() {
        return centre;
    }

    public void setCentre(List<CategoryBean> centre) {
        this.centre = centre;
    }

    /**
     * Adds no members, so a LeftBean carries exactly the five CategoryBean fields.
     */
    public static class LeftBean extends CategoryBean{
    }

    /**
     * The shared entry shape for every region. Every field is a String, including cate_id, so ids
     * compare as text.
     */
    public static class CategoryBean{

        private String cate_id;
        private String name;
        private String sub_name;
        private String thumb;
        private String icon;

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public void setSub_name(String sub_name) {
            this.sub_name = sub_name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
