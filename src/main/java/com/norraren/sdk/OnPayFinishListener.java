/*
 * Callback receiving a payment's outcome as a map of strings.
 */
package com.norraren.sdk;

import java.util.Map;

/**
 * 支付结果回调：code、msg，跳转H5支付时另有pay_url、params
 */
public interface OnPayFinishListener {
    void onPayFinish(Map<String, String> retMap);
}
