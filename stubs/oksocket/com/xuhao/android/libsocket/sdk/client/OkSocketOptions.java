// Stands in for OkSocket 1.x OkSocketOptions: connection settings (frame protocol, heartbeat period, TLS, reconnect).
package com.xuhao.android.libsocket.sdk.client;

import com.xuhao.android.common.interfacies.IReaderProtocol;
import com.xuhao.android.libsocket.sdk.client.connection.DefaultReconnectManager;

public class OkSocketOptions {

    /**
     * These package sizes are only stored in this stub, whereas OkSocket cuts writes and reads
     * into chunks of these sizes.
     */
    int mWritePackageBytes = 100;
    int mReadPackageBytes = 50;
    long mPulseFrequency = 5 * 1000;
    int mConnectTimeoutSecond = 3;
    boolean mConnectionHolden = true;
    boolean mCallbackInThread = false;
    OkSocketSSLConfig mSSLConfig;
    /**
     * Null unless set, so no reconnection happens, whereas OkSocket's default options supply a
     * DefaultReconnectManager.
     */
    DefaultReconnectManager mReconnectionManager;
    /**
     * Null unless set, whereas OkSocket's default options supply its standard reader protocol.
     */
    IReaderProtocol mReaderProtocol;

    public int getWritePackageBytes() {
        return mWritePackageBytes;
    }

    public int getReadPackageBytes() {
        return mReadPackageBytes;
    }

    public long getPulseFrequency() {
        return mPulseFrequency;
    }

    public int getConnectTimeoutSecond() {
        return mConnectTimeoutSecond;
    }

    public boolean isConnectionHolden() {
        return mConnectionHolden;
    }

    public boolean isCallbackInThread() {
        return mCallbackInThread;
    }

    public OkSocketSSLConfig getSSLConfig() {
        return mSSLConfig;
    }

    public DefaultReconnectManager getReconnectionManager() {
        return mReconnectionManager;
    }

    public IReaderProtocol getReaderProtocol() {
        return mReaderProtocol;
    }

    public static class Builder {
        private final OkSocketOptions mOptions = new OkSocketOptions();

        public Builder setWritePackageBytes(int writePackageBytes) {
            mOptions.mWritePackageBytes = writePackageBytes;
            return this;
        }

        public Builder setReadPackageBytes(int readPackageBytes) {
            mOptions.mReadPackageBytes = readPackageBytes;
            return this;
        }

        /** Milliseconds between heartbeats. */
        public Builder setPulseFrequency(long pulseFrequency) {
            mOptions.mPulseFrequency = pulseFrequency;
            return this;
        }

        public Builder setConnectTimeoutSecond(int connectTimeoutSecond) {
            mOptions.mConnectTimeoutSecond = connectTimeoutSecond;
            return this;
        }

        /** Keep the connection: a lost connection is reconnected by the reconnection manager. */
        public Builder setConnectionHolden(boolean connectionHolden) {
            mOptions.mConnectionHolden = connectionHolden;
            return this;
        }

        /** true: callbacks on the socket's thread; false: on the main thread. */
        public Builder setCallbackInThread(boolean callbackInThread) {
            mOptions.mCallbackInThread = callbackInThread;
            return this;
        }

        public Builder setSSLConfig(OkSocketSSLConfig sslConfig) {
            mOptions.mSSLConfig = sslConfig;
            return this;
        }

        public Builder setReconnectionManager(DefaultReconnectManager reconnectionManager) {
            mOptions.mReconnectionManager = reconnectionManager;
            return this;
        }

        public Builder setReaderProtocol(IReaderProtocol readerProtocol) {
            mOptions.mReaderProtocol = readerProtocol;
            return this;
        }

        public OkSocketOptions build() {
            return mOptions;
        }
    }
}
