/*
 * Declares no fields or methods; HomeIndexBean uses it as the type of its banner field.
 */
package com.zennorel.lemapay.ui.home.model;

public class BannerBean {
}
