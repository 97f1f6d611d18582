// Stands in for OkSocket 1.x PulseManager: sends the heartbeat frame every pulse period once pulse() is called;
// feed() records the server's answer, dead() stops it.
package com.xuhao.android.libsocket.sdk.client.connection;

import com.xuhao.android.libsocket.sdk.client.bean.IPulseSendable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PulseManager {

    private final ConnectionManagerImpl mManager;
    private final long mFrequency;
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "OkSocket pulse");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> mTask;
    private IPulseSendable mSendable;
    private volatile int mLoseTimes;

    PulseManager(ConnectionManagerImpl manager, long frequency) {
        mManager = manager;
        mFrequency = frequency;
    }

    public synchronized PulseManager setPulseSendable(IPulseSendable sendable) {
        mSendable = sendable;
        return this;
    }

    public synchronized void pulse() {
        dead();
        mTask = mExecutor.scheduleAtFixedRate(this::trigger, mFrequency, mFrequency, TimeUnit.MILLISECONDS);
    }

    public synchronized void trigger() {
        if (mSendable != null && mManager.isConnect()) {
            mLoseTimes++;
            mManager.sendPulse(mSendable);
        }
    }

    public void feed() {
        mLoseTimes = 0;
    }

    public int getLoseTimes() {
        return mLoseTimes;
    }

    public synchronized void dead() {
        if (mTask != null) {
            mTask.cancel(false);
            mTask = null;
        }
        mLoseTimes = 0;
    }
}
