// Stands in for OkSocket 1.x ConnectionInfo: the host and port to connect to.
package com.xuhao.android.libsocket.sdk.client;

public final class ConnectionInfo {
    private final String mIp;
    private final int mPort;

    public ConnectionInfo(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    public String getIp() {
        return mIp;
    }

    public int getPort() {
        return mPort;
    }
}
