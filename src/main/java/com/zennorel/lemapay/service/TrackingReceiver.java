/*
 * Handles a broadcast carrying a referrer extra by logging that value to Logcat and LogUtils, then
 * passing the same context and intent to Google Analytics' CampaignTrackingReceiver.
 */
package com.zennorel.lemapay.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class TrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or missing extra gives null, which is logged as the text null.
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        Log.d("ga_referrer", referrer == null ? "null" : referrer);
        LogUtils.d("referrer_log", "接收广告渠道数据==" + referrer);
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
