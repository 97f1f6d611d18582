// Stands in for OkSocket 1.x OkSocketSSLConfig: present means the connection uses TLS (the platform's defaults).
package com.xuhao.android.libsocket.sdk.client;

public class OkSocketSSLConfig {

    private OkSocketSSLConfig() {
    }

    public static class Builder {
        public OkSocketSSLConfig build() {
            return new OkSocketSSLConfig();
        }
    }
}
