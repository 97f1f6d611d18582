// Stands in for OkSocket 1.x's connection manager: a TCP (or TLS) socket on its own thread that reads frames by the
// reader protocol and reports connection, read, write and heartbeat events to the registered adapters.
package com.xuhao.android.libsocket.sdk.client.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xuhao.android.common.basic.bean.OriginalData;
import com.xuhao.android.common.interfacies.IReaderProtocol;
import com.xuhao.android.common.interfacies.client.msg.ISendable;
import com.xuhao.android.libsocket.sdk.client.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.client.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.client.action.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.client.bean.IPulseSendable;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLSocketFactory;

public class ConnectionManagerImpl implements IConnectionManager {

    private final Context mContext;
    private final ConnectionInfo mInfo;
    private final List<SocketActionAdapter> mAdapters = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OkSocketOptions mOptions = new OkSocketOptions.Builder().build();
    private PulseManager mPulseManager;
    private volatile Socket mSocket;
    private volatile boolean mManualDisconnect;

    public ConnectionManagerImpl(Context context, ConnectionInfo info) {
        mContext = context;
        mInfo = info;
        mPulseManager = new PulseManager(this, mOptions.getPulseFrequency());
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        mOptions = options;
        mPulseManager.dead();
        mPulseManager = new PulseManager(this, options.getPulseFrequency());
        return this;
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        return mInfo;
    }

    @Override
    public PulseManager getPulseManager() {
        return mPulseManager;
    }

    @Override
    public IConnectionManager registerReceiver(SocketActionAdapter adapter) {
        if (!mAdapters.contains(adapter)) {
            mAdapters.add(adapter);
        }
        return this;
    }

    @Override
    public IConnectionManager unRegisterReceiver(SocketActionAdapter adapter) {
        mAdapters.remove(adapter);
        return this;
    }

    @Override
    public boolean isConnect() {
        Socket socket = mSocket;
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public synchronized void connect() {
        if (isConnect()) {
            return;
        }
        mManualDisconnect = false;
        new Thread(this::run, "OkSocket " + mInfo.getIp() + ":" + mInfo.getPort()).start();
    }

    @Override
    public void disconnect() {
        mManualDisconnect = true;
        mPulseManager.dead();
        close();
    }

    private void close() {
        Socket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void run() {
        Socket socket;
        try {
            // In this stub TLS always uses the platform's default socket factory, whereas
            // OkSocket's SSL config can carry its own protocol, trust managers and key managers.
            socket = mOptions.getSSLConfig() != null ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            socket.connect(new InetSocketAddress(mInfo.getIp(), mInfo.getPort()), mOptions.getConnectTimeoutSecond() * 1000);
            mSocket = socket;
        } catch (IOException e) {
            dispatch(a -> a.onSocketConnectionFailed(mContext, mInfo, SocketActionAdapter.ACTION_CONNECTION_FAILED, e));
            lost();
            return;
        }
        if (mOptions.getReconnectionManager() != null) {
            mOptions.getReconnectionManager().onConnected();
        }
        dispatch(a -> a.onSocketConnectionSuccess(mContext, mInfo, SocketActionAdapter.ACTION_CONNECTION_SUCCESS));
        Exception cause = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            IReaderProtocol protocol = mOptions.getReaderProtocol();
            while (!socket.isClosed()) {
                byte[] header = new byte[protocol.getHeaderLength()];
                in.readFully(header);
                // The header is always handed over with big-endian order here, whereas OkSocket
                // passes the read byte order set in its options.
                byte[] body = new byte[Math.max(0, protocol.getBodyLength(header, ByteOrder.BIG_ENDIAN))];
                in.readFully(body);
                OriginalData data = new OriginalData();
                data.setHeadBytes(header);
                data.setBodyBytes(body);
                dispatch(a -> a.onSocketReadResponse(mContext, mInfo, SocketActionAdapter.ACTION_READ_COMPLETE, data));
            }
        } catch (IOException e) {
            cause = mManualDisconnect ? null : e;
        }
        close();
        mPulseManager.dead();
        final Exception e = cause;
        dispatch(a -> a.onSocketDisconnection(mContext, mInfo, SocketActionAdapter.ACTION_DISCONNECTION, e));
        if (e != null) {
            lost();
        }
    }

    private void lost() {
        if (!mManualDisconnect && mOptions.isConnectionHolden() && mOptions.getReconnectionManager() != null) {
            mOptions.getReconnectionManager().onLost(this);
        }
    }

    @Override
    public IConnectionManager send(ISendable sendable) {
        if (write(sendable)) {
            dispatch(a -> a.onSocketWriteResponse(mContext, mInfo, SocketActionAdapter.ACTION_WRITE_COMPLETE, sendable));
        }
        return this;
    }

    void sendPulse(IPulseSendable sendable) {
        if (write(sendable)) {
            dispatch(a -> a.onPulseSend(mContext, mInfo, sendable));
        }
    }

    /**
     * Writes each frame in one piece, whereas OkSocket cuts it into chunks of the options' write
     * package size.
     */
    private synchronized boolean write(ISendable sendable) {
        Socket socket = mSocket;
        if (socket == null) {
            return false;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(sendable.parse());
            out.flush();
            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }

    private interface Event {
        void on(SocketActionAdapter adapter);
    }

    private void dispatch(Event event) {
        Runnable r = () -> {
            for (SocketActionAdapter adapter : mAdapters) {
                event.on(adapter);
            }
        };
        if (mOptions.isCallbackInThread()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }
}
