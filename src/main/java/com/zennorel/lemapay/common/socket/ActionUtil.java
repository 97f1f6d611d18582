/*
 * Declares a class with no fields or methods.
 */
package com.zennorel.lemapay.common.socket;

public class ActionUtil {
}
