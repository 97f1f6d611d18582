/*
 * Holds a string state and a list of contact entries. Each entry has a phone number with its area
 * code, a name, and a nested pwd object carrying a consult phone, a time and an address. All
 * members are plain getters and setters over strings or nested objects.
 */
package com.zennorel.lemapay.ui.home.model;

import java.util.List;

public class ServerContactBean {

    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One contact. tel and area_code are separate fields, so a caller that needs the full number
     * must combine them.
     */
    public static class ListBean {

        /**
         * getPwd returns this as stored, so it is null until set.
         */
        private PwdBean pwd;
        private String tel;
        private String area_code;
        private String name;

        public PwdBean getPwd() {
            return pwd;
        }

        public void setPwd(PwdBean pwd) {
            this.pwd = pwd;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getArea_code() {
            return area_code;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Strings only; time is text rather than a date type, so it is returned exactly as given.
         */
        public static class PwdBean {

            private String consult_tel;
            private String time;
            private String address;

            public String getConsult_tel() {
                return consult_tel;
            }

            public void setConsult_tel(String consult_tel) {
                this.consult_tel = consult_tel;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
