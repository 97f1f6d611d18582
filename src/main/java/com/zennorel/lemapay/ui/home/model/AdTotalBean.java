package com.zennorel.lemapay.ui.home.model;

//广告总数据
public class AdTotalBean {
}
