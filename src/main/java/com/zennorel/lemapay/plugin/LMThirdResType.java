/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.zennorel.lemapay.plugin;

public interface LMThirdResType {
}
