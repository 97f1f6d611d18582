package com.zennorel.lemapay.ui.demand.model;

//订单状态码
public class OrderStatusModel {
}
