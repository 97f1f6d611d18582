/*
 * Holds one fare offer: price parts kept as strings, a total duration in minutes with its display
 * form, and an ordered list of flight legs. Each leg is a FlightNoListBean with times, time zones,
 * airports, cities and cabin type. Field names copy the keys of the sample payload in the Javadoc
 * character for character, underscores included. Nothing here parses, validates or computes.
 * Values come back exactly as stored, and unset strings and lists read as null.
 */
package com.zennorel.lemapay.im.chat;

import java.util.List;

public class FlightsBean {

    /**
     *
     * standard_price : 510
     * currency : CNY
     * tax : 0
     * build_tax : 50
     * oil_fee : 50
     * price : 560
     * discount : 1
     * non_stop : 0
     * use_time : 105
     * show_use_time : 1h45m
     * flightNoList : [{"flight_no":"CA1200	","departure_time":"2018-02-23 20:25","destination_time":"2018-02-23 22:10",
     * "departure_city_time_zone":"+0800
     *
    "destination_city_time_zone":"+0800","use_time":105,"sit_type":0,"show_sit_type":"经济舱","plane_model":"205","departure_airport_name":"
     *
    白云国际机场","departure_airport_code":"CAN","departure_city_name":"广州","departure_city_code":"CAN","destination_airport_name":"贵宾专用机场","destination_airport_code":"WPM","destination_city_name":"海口","destination_city_code":"HAK","show_use_time":"1h45m","fly_use_day":"","company_name":"中国国航","ontime_rate":"","departure_airport_enname":"GuangzhouBaiyunInternationalAirport","destination_airport_enname":"VVIPAirport","departure_city_type":"国内","destination_city_type":"国内","departure_building":"航站楼","distination_building":"航站楼"}]
     */
    private String price;
    /**
     * Kept as text like the other price parts; the sample sends 1, and no code here interprets it.
     */
    private String discount;
    /**
     * Not among the sample's keys. It is public and also exposed through isSelect and setSelect,
     * so both routes change the same value. It starts false.
     */
    public boolean select;
    /**
     * Total minutes: the sample's 105 matches show_use_time 1h45m, since 1 × 60 + 45 = 105. It is
     * declared long here but int in FlightNoListBean, so copying a leg's value up widens safely
     * while copying down needs a cast.
     */
    private long use_time;
    /**
     * Display text for use_time. Nothing keeps the two in step, so setting one leaves the other
     * unchanged.
     */
    private String show_use_time;
    /**
     * Price parts are strings, so a caller adding or comparing them has to parse them first and
     * handle null or empty text.
     */
    private String oil_fee;
    private String non_stop;
    private String currency;
    private String tax;
    /**
     * Public with no accessor, unlike the other offer fields; the sample leaves it empty.
     */
    public String fly_use_day;
    private String standard_price;
    private String build_tax;
    /**
     * Legs in the order supplied; null until setFlightNoList is called.
     */
    private List<FlightNoListBean> flightNoList;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Setters store the argument as given, with no checks, so null or empty text is accepted and
     * later returned unchanged.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setUse_time(long use_time) {
        this.use_time = use_time;
    }

    public void setShow_use_time(String show_use_time) {
        this.show_use_time = show_use_time;
    }

    public void setOil_fee(String oil_fee) {
        this.oil_fee = oil_fee;
    }

    public void setNon_stop(String non_stop) {
        this.non_stop = non_stop;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setStandard_price(String standard_price) {
        this.standard_price = standard_price;
    }

    public void setBuild_tax(String build_tax) {
        this.build_tax = build_tax;
    }


    public void setFlightNoList(List<FlightNoListBean> flightNoList) {
        this.flightNoList = flightNoList;
    }

    /**
     * Getters return fields unchanged: an unset string yields null and an unset use_time yields 0.
     */
    public String getPrice() {
        return price;
    }

    public String getDiscount() {
        return discount;
    }

    public long getUse_time() {
        return use_time;
    }

    public String getShow_use_time() {
        return show_use_time;
    }

    public String getOil_fee() {
        return oil_fee;
    }

    public String getNon_stop() {
        return non_stop;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTax() {
        return tax;
    }

    public String getStandard_price() {
        return standard_price;
    }

    public String getBuild_tax() {
        return build_tax;
    }


    /**
     * Returns the stored list itself, not a copy, so adding or removing legs through it changes
     * this offer.
     */
    public List<FlightNoListBean> getFlightNoList() {
        return flightNoList;
    }

    /**
     * One leg of the offer. Times are plain text next to separate zone offsets, and nothing here
     * converts between them.
     */
    public static class FlightNoListBean {
        /**
         * flight_no : CA1200
         * departure_time : 2018-02-23 20:25
         * destination_time : 2018-02-23 22:10
         * departure_city_time_zone : +0800
         * destination_city_time_zone : +0800
         * use_time : 105
         * show_use_time : 1h45m
         * sit_type : 0
         * show_sit_type : 经济舱
         * plane_model : 205
         * departure_airport_name : 白云国际机场
         * departure_airport_code : CAN
         * departure_city_name : 广州
         * departure_city_code : CAN
         * destination_airport_name : 贵宾专用机场
         * destination_airport_code : WPM
         * destination_city_name : 海口
         * destination_city_code : HAK
         * fly_use_day :
         * company_name : 中国国航
         * ontime_rate :
         * departure_airport_enname : GuangzhouBaiyunInternationalAirport
         * destination_airport_enname : VVIPAirport
         * departure_city_type : 国内
         * destination_city_type : 国内
         * departure_building : 航站楼
         * distination_building : 航站楼
         */

        private String flight_no;
        /**
         * In the sample the format is year-month-day followed by hours:minutes with no zone; the
         * zone is held in departure_city_time_zone.
         */
        private String departure_time;
        private String destination_time;
        /**
         * Offset text in the +hhmm form of the sample. Departure and destination zones are stored
         * separately and may differ, so comparing times across cities needs both.
         */
        private String departure_city_time_zone;
        private String destination_city_time_zone;
        /**
         * Minutes for this leg; int here versus long on the offer.
         */
        private int use_time;
        private String show_use_time;
        /**
         * A numeric cabin code next to its display label show_sit_type. The two are set separately
         * and never checked against each other.
         */
        private int sit_type;
        private String show_sit_type;
        private String plane_model;
        private String departure_airport_name;
        /**
         * In the sample the departure airport and city codes are equal while the destination ones
         * differ, so one kind of code cannot stand in for the other.
         */
        private String departure_airport_code;
        private String departure_city_name;
        private String departure_city_code;
        private String destination_airport_name;
        private String destination_airport_code;
        private String destination_city_name;
        private String destination_city_code;
        /**
         * Empty in the sample, as is ontime_rate. Since both are strings, an absent value may
         * arrive as empty text rather than null.
         */
        private String fly_use_day;
        private String company_name;
        private String ontime_rate;
        /**
         * English names, kept apart from the local-language name fields.
         */
        private String departure_airport_enname;
        private String destination_airport_enname;
        private String departure_city_type;
        private String destination_city_type;
        private String departure_building;
        /**
         * The field, setter, getter and sample key all use this spelling, so they stay matched
         * only if changed together.
         */
        private String distination_building;

        /**
         * Each setter stores its argument as given; none validates codes, times or zone text.
         */
        public void setFlight_no(String flight_no) {
            this.flight_no = flight_no;
        }

        public void setDeparture_time(String departure_time) {
            this.departure_time = departure_time;
        }

        public void setDestination_time(String destination_time) {
            this.destination_time = destination_time;
        }

        public void setDeparture_city_time_zone(String departure_city_time_zone) {
            this.departure_city_time_zone = departure_city_time_zone;
        }

        public void setDestination_city_time_zone(String destination_city_time_zone) {
            this.destination_city_time_zone = destination_city_time_zone;
        }

        public void setUse_time(int use_time) {
            this.use_time = use_time;
        }

        public void setShow_use_time(String show_use_time) {
            this.show_use_time = show_use_time;
        }

        public void setSit_type(int sit_type) {
            this.sit_type = sit_type;
        }

        public void setShow_sit_type(String show_sit_type) {
            this.show_sit_type = show_sit_type;
        }

        public void setPlane_model(String plane_model) {
            this.plane_model = plane_model;
        }

        public void setDeparture_airport_name(String departure_airport_name) {
            this.departure_airport_name = departure_airport_name;
        }

        public void setDeparture_airport_code(String departure_airport_code) {
            this.departure_airport_code = departure_airport_code;
        }

        public void setDeparture_city_name(String departure_city_name) {
            this.departure_city_name = departure_city_name;
        }

        public void setDeparture_city_code(String departure_city_code) {
            this.departure_city_code = departure_city_code;
        }

        public void setDestination_airport_name(String destination_airport_name) {
            this.destination_airport_name = destination_airport_name;
        }

        public void setDestination_airport_code(String destination_airport_code) {
            this.destination_airport_code = destination_airport_code;
        }

        public void setDestination_city_name(String destination_city_name) {
            this.destination_city_name = destination_city_name;
        }

        public void setDestination_city_code(String destination_city_code) {
            this.destination_city_code = destination_city_code;
        }

        public void setFly_use_day(String fly_use_day) {
            this.fly_use_day = fly_use_day;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setOntime_rate(String ontime_rate) {
            this.ontime_rate = ontime_rate;
        }

        public void setDeparture_airport_enname(String departure_airport_enname) {
            this.departure_airport_enname = departure_airport_enname;
        }

        public void setDestination_airport_enname(String destination_airport_enname) {
            this.destination_airport_enname = destination_airport_enname;
        }

        public void setDeparture_city_type(String departure_city_type) {
            this.departure_city_type = departure_city_type;
        }

        public void setDestination_city_type(String destination_city_type) {
            this.destination_city_type = destination_city_type;
        }

        public void setDeparture_building(String departure_building) {
            this.departure_building = departure_building;
        }

        public void setDistination_building(String distination_building) {
            this.distination_building = distination_building;
        }

        /**
         * Getters return stored values unchanged: unset strings are null and unset ints are 0.
         */
        public String getFlight_no() {
            return flight_no;
        }

        public String getDeparture_time() {
            return departure_time;
        }

        public String getDestination_time() {
            return destination_time;
        }

        public String getDeparture_city_time_zone() {
            return departure_city_time_zone;
        }

        public String getDestination_city_time_zone() {
            return destination_city_time_zone;
        }

        public int getUse_time() {
            return use_time;
        }

        public String getShow_use_time() {
            return show_use_time;
        }

        public int getSit_type() {
            return sit_type;
        }

        public String getShow_sit_type() {
            return show_sit_type;
        }

        public String getPlane_model() {
            return plane_model;
        }

        public String getDeparture_airport_name() {
            return departure_airport_name;
        }

        public String getDeparture_airport_code() {
            return departure_airport_code;
        }

        public String getDeparture_city_name() {
            return departure_city_name;
        }

        public String getDeparture_city_code() {
            return departure_city_code;
        }

        public String getDestination_airport_name() {
            return destination_airport_name;
        }

        public String getDestination_airport_code() {
            return destination_airport_code;
        }

        public String getDestination_city_name() {
            return destination_city_name;
        }

        public String getDestination_city_code() {
            return destination_city_code;
        }

        public String getFly_use_day() {
            return fly_use_day;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getOntime_rate() {
            return ontime_rate;
        }

        public String getDeparture_airport_enname() {
            return departure_airport_enname;
        }

        public String getDestination_airport_enname() {
            return destination_airport_enname;
        }

        public String getDeparture_city_type() {
            return departure_city_type;
        }

        public String getDestination_city_type() {
            return destination_city_type;
        }

        public String getDeparture_building() {
            return departure_building;
        }

        public String getDistination_building() {
            return distination_building;
        }
    }
}
