/*
 * Error handler shaped for RxJava's retryWhen. Each error is counted. I/O errors cause a
 * resubscribe after 100 ms while the count stays below 3, and any other error ends the stream.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * <p>Description : 错误重试</p>
 */

public class RetryWithDelay implements Function<Observable<Throwable>, Observable<ResponseBody>> {
    /**
     * Shared by every error this instance sees and never reset here. One instance therefore allows
     * two retries in total: errors one and two retry, and error three fails.
     */
    int retryCount = 0;

    @Override
    public Observable apply(Observable<Throwable> observable) {
        return observable.flatMap((Function<Throwable, Observable<?>>) throwable -> {
            retryCount++;
            LogUtils.d("charco", "RetryWithDelay：" + (retryCount) + String.format(" 时间：%tT", new Date()));
            // 如果小于3次，进行重试
            if ((throwable instanceof IOException || throwable instanceof UnknownHostException) && retryCount < 3) {
                // Emitting the timer's single item is what makes the source resubscribe.
                return Observable.timer(100, TimeUnit.MILLISECONDS);
            }
            // Reached on the third counted error or on any non-I/O error; the original throwable
            // ends the stream.
            return Observable.error(throwable);
        });
    }
}
