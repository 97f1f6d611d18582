package com.zennorel.business.base;

/**
 * The server's envelope: {"code":..,"msg":"..","data":..}, with a new token or the server time
 * when the server sends them. Code 0 is success.
 */
public class ResultBean<T> {

    public int code;
    public String msg;
    public T data;
    public String token;
    public long timestamp;

    public boolean isSuccess() {
        return code == 0;
    }
}
