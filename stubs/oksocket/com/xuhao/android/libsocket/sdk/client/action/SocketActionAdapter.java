// Stands in for OkSocket 1.x SocketActionAdapter: the connection's events, each a do-nothing method to override.
package com.xuhao.android.libsocket.sdk.client.action;

import android.content.Context;

import com.xuhao.android.common.basic.bean.OriginalData;
import com.xuhao.android.common.interfacies.client.msg.ISendable;
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.client.bean.IPulseSendable;

public abstract class SocketActionAdapter {

    public static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    public static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    public static final String ACTION_DISCONNECTION = "action_disconnection";
    public static final String ACTION_READ_COMPLETE = "action_read_complete";
    public static final String ACTION_WRITE_COMPLETE = "action_write_complete";
    public static final String ACTION_PULSE_REQUEST = "action_pulse_request";

    public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
    }

    public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
    }

    public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
    }

    public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
    }

    public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
    }

    public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {
    }
}
