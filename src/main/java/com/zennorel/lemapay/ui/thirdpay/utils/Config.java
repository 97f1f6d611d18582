/*
 * Empty class with no members.
 */
package com.zennorel.lemapay.ui.thirdpay.utils;

public class Config {
}
