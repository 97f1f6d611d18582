/*
 * Holds one order detail in four parts: a state string, the shop, the order itself and a list of
 * ordered goods. Nested static bean classes mirror that shape. OrderInfoBean holds money, status,
 * payment, time and question fields, plus its own QuestionCsBean. Every member is a plain getter
 * or setter, so no value is checked, parsed or derived here.
 */
package com.zennorel.lemapay.ui.me.model;

import java.util.List;

public class O2oOrderDetailModel {

    /**
     * state is a string, unlike the int status inside OrderInfoBean, and the class does not relate
     * the two.
     */
    private String state;
    private ShopInfoBean shop_info;
    private OrderInfoBean order_info;
    /**
     * Stays null until setOrder_goods is called, and getOrder_goods returns the stored list
     * itself, not a copy.
     */
    private List<OrderGoodsBean> order_goods;

    public String getState() {
        return state;
    }

    /**
     * Overwrites state without validation and accepts null.
     */
    public void setState(String state) {
        this.state = state;
    }

    public ShopInfoBean getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfoBean shop_info) {
        this.shop_info = shop_info;
    }

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfoBean order_info) {
        this.order_info = order_info;
    }

    public List<OrderGoodsBean> getOrder_goods() {
        return order_goods;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show up here.
     */
    public void setOrder_goods(List<OrderGoodsBean> order_goods) {
        this.order_goods = order_goods;
    }

    /**
     * Shop identity and display data: id, full and short names, avatar, color and first_name, all
     * strings that stay null until set.
     */
    public static class ShopInfoBean {

        private String id;
        private String name;
        private String avatar;
        private String color;
        private String first_name;
        private String short_name;

        /**
         * Each getter and setter in this bean reads or writes one field, with no copy or
         * conversion.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }
    }

    /**
     * Order data with its amounts kept as strings: payable, discount, cash, paid, total and
     * group_amounts. No method derives one from another, so keeping them consistent is up to
     * whoever fills the bean.
     */
    public static class OrderInfoBean {

        private String appoint_name;
        private String payable_amount;
        private String discount_amount;
        private String cash_amount;
        private String payable_name;
        private String pay_amount;
        private String amount;
        /**
         * Status is stored in several independent forms: flow_status and order_status as strings,
         * status as an int and status_str as another string.
         */
        private String flow_status;
        private String order_status;
        private String status_str;
        /**
         * pay_type is an int paired with pay_type_str, and setting one does not update the other.
         */
        private int pay_type;
        private String pay_type_str;
        /**
         * currency_code, currency_name and currency_symbol are three independent strings with no
         * cross-check.
         */
        private String currency_code;
        /**
         * Int fields such as status, pay_type, pay_status, is_question and is_can_question are 0
         * when never set.
         */
        private int status;
        private String uid;
        /**
         * May be null, so callers must check it before reading nickname or uid.
         */
        private QuestionCsBean question_cs;
        private String group_amounts;
        /**
         * order_id, uid and pay_uid are strings, and the class keeps no link between them and
         * shop_info's id.
         */
        private String order_id;
        private String pay_uid;
        /**
         * addtime, pay_time and question_time are plain strings; no date parsing happens here.
         */
        private String addtime;
        private String pay_time;
        private int pay_status;
        private String currency_name;
        private String currency_symbol;
        /**
         * is_question and is_can_question are ints, so any flag meaning is decided by the code
         * that reads them.
         */
        private int is_question;
        private int is_can_question;
        /**
         * question_counts is a string, so a count must be parsed before any arithmetic.
         */
        private String question_counts;
        private String question_time;

        /**
         * appoint_name and payable_name are free strings, and nothing here ties them to shop_info.
         */
        public String getAppoint_name() {
            return appoint_name;
        }

        public void setAppoint_name(String appoint_name) {
            this.appoint_name = appoint_name;
        }

        public String getPayable_amount() {
            return payable_amount;
        }

        public void setPayable_amount(String payable_amount) {
            this.payable_amount = payable_amount;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }

        public String getCash_amount() {
            return cash_amount;
        }

        public void setCash_amount(String cash_amount) {
            this.cash_amount = cash_amount;
        }

        public String getPayable_name() {
            return payable_name;
        }

        public void setPayable_name(String payable_name) {
            this.payable_name = payable_name;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getFlow_status() {
            return flow_status;
        }

        public void setFlow_status(String flow_status) {
            this.flow_status = flow_status;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getStatus_str() {
            return status_str;
        }

        public void setStatus_str(String status_str) {
            this.status_str = status_str;
        }

        public int getPay_type() {
            return pay_type;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        public String getPay_type_str() {
            return pay_type_str;
        }

        public void setPay_type_str(String pay_type_str) {
            this.pay_type_str = pay_type_str;
        }

        public String getCurrency_code() {
            return currency_code;
        }

        public void setCurrency_code(String currency_code) {
            this.currency_code = currency_code;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public QuestionCsBean getQuestion_cs() {
            return question_cs;
        }

        /**
         * Replaces the nested bean reference; passing null clears it.
         */
        public void setQuestion_cs(QuestionCsBean question_cs) {
            this.question_cs = question_cs;
        }

        public String getGroup_amounts() {
            return group_amounts;
        }

        public void setGroup_amounts(String group_amounts) {
            this.group_amounts = group_amounts;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getPay_uid() {
            return pay_uid;
        }

        public void setPay_uid(String pay_uid) {
            this.pay_uid = pay_uid;
        }

        /**
         * Returns addtime exactly as stored; any formatting happens at the caller.
         */
        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        /**
         * pay_status is an int kept separate from pay_type and status.
         */
        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

        public String getCurrency_name() {
            return currency_name;
        }

        public void setCurrency_name(String currency_name) {
            this.currency_name = currency_name;
        }

        public String getCurrency_symbol() {
            return currency_symbol;
        }

        public void setCurrency_symbol(String currency_symbol) {
            this.currency_symbol = currency_symbol;
        }

        /**
         * Returns the stored int, which is 0 if never set.
         */
        public int getIs_question() {
            return is_question;
        }

        public void setIs_question(int is_question) {
            this.is_question = is_question;
        }

        public int getIs_can_question() {
            return is_can_question;
        }

        public void setIs_can_question(int is_can_question) {
            this.is_can_question = is_can_question;
        }

        public String getQuestion_counts() {
            return question_counts;
        }

        public void setQuestion_counts(String question_counts) {
            this.question_counts = question_counts;
        }

        public String getQuestion_time() {
            return question_time;
        }

        public void setQuestion_time(String question_time) {
            this.question_time = question_time;
        }

        /**
         * Two strings, nickname and uid, nested under question_cs.
         */
        public static class QuestionCsBean {

            private String nickname;
            private String uid;

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUid() {
                return uid;
            }

            /**
             * Overwrites uid with no format check.
             */
            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }

}
