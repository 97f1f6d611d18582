/*
 * Holds two lists of filter options, order statuses and order types, each entry a key with a
 * display name, exposed only through getters.
 */
package com.zennorel.lemapay.ui.demand.model;

import java.util.List;

public class DemandOrderTypeModel {
    private List<OrderStatusBean> order_status;
    private List<OrderTypeBean> order_type;

    public List<OrderStatusBean> getOrder_status() {
        return order_status;
    }

    public List<OrderTypeBean> getOrder_type() {
        return order_type;
    }



    public static class OrderTypeBean {
        private String key;//产品类型  0 产品  1餐饮  2景区  3娱乐
        private String name;
        private String val;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }


    }

    public static class OrderStatusBean {

        /**
         * key : 0
         * name : string
         */

        private int key;//状态码
        private String name;//状态名称

        /**
         * Boxes the int key into an Integer, so the result is never null, and a key that was never
         * set reads as 0.
         */
        public Integer getKey() {
            return key;
        }

        public String getName() {
            return name;
        }
    }
}
