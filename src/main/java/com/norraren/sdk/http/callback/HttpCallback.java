package com.norraren.sdk.http.callback;

/**
 * 请求结果回调，在主线程执行
 */
public interface HttpCallback {
    /**
     * 请求失败
     */
    void onError(Exception e);

    /**
     * 请求成功
     * @param content 服务端返回内容
     */
    void onSuccess(String content);
}
