/*
 * Holds one flight's details as private fields, each with a plain getter and setter and no
 * validation or derived values. Times and names are kept as strings exactly as set, so any parsing
 * or formatting happens in the caller.
 */
package com.zennorel.lemapay.im.chat;

import java.util.List;

public class OrderFlightsBean {

    private String departure_time;
    private String departure_city_name;
    private String departure_airport_name;
    private String departure_building;
    private String destination_airport_name;
    private String destination_city_name;
    private String destination_time;
    private String plane_model;
    private String company_name;
    private String flight_no;
    /**
     * Stored as an int rather than a boolean; the bean imposes no range, so callers compare it
     * against whatever codes the source supplies.
     */
    private int non_stop;
    private String show_title_departure_time;
    private String show_sit_type;
    /**
     * Uses the same TravellersBean type as OrderBean.travellers, so one traveller type serves both
     * the order and each flight.
     */
    private List<TravellersBean> travellers;

    public String getCompany_name() {
        return company_name;
    }

    public String getDeparture_airport_name() {
        return departure_airport_name;
    }

    public String getDeparture_building() {
        return departure_building;
    }

    public String getDeparture_city_name() {
        return departure_city_name;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public String getDestination_airport_name() {
        return destination_airport_name;
    }

    public String getDestination_city_name() {
        return destination_city_name;
    }

    public String getDestination_time() {
        return destination_time;
    }

    public String getFlight_no() {
        return flight_no;
    }

    public int getNon_stop() {
        return non_stop;
    }

    public String getPlane_model() {
        return plane_model;
    }

    public String getShow_sit_type() {
        return show_sit_type;
    }

    public String getShow_title_departure_time() {
        return show_title_departure_time;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean.
     */
    public List<TravellersBean> getTravellers() {
        return travellers;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setDeparture_airport_name(String departure_airport_name) {
        this.departure_airport_name = departure_airport_name;
    }

    public void setDeparture_building(String departure_building) {
        this.departure_building = departure_building;
    }

    public void setDeparture_city_name(String departure_city_name) {
        this.departure_city_name = departure_city_name;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public void setDestination_airport_name(String destination_airport_name) {
        this.destination_airport_name = destination_airport_name;
    }

    public void setDestination_city_name(String destination_city_name) {
        this.destination_city_name = destination_city_name;
    }

    public void setDestination_time(String destination_time) {
        this.destination_time = destination_time;
    }

    public void setFlight_no(String flight_no) {
        this.flight_no = flight_no;
    }

    public void setNon_stop(int non_stop) {
        this.non_stop = non_stop;
    }

    public void setPlane_model(String plane_model) {
        this.plane_model = plane_model;
    }

    public void setShow_sit_type(String show_sit_type) {
        this.show_sit_type = show_sit_type;
    }

    public void setShow_title_departure_time(String show_title_departure_time) {
        this.show_title_departure_time = show_title_departure_time;
    }

    /**
     * Keeps the caller's list reference and accepts null, so later changes to that list show up
     * here.
     */
    public void setTravellers(List<TravellersBean> travellers) {
        this.travellers = travellers;
    }

}
