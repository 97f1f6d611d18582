/*
 * Pairs an int state with a SocketDataEvent payload.
 */
package com.zennorel.lemapay.ui.pay.model;

import com.zennorel.lemapay.common.socket.model.event.SocketDataEvent;

public class PayDataModel {

    public int state;
    public SocketDataEvent socket_data;
}
