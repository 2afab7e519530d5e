package com.daltedex.module_pixelpaint.net.retrofit;

/**
 * Envelope of every app server answer. resultCode 2000 is success; result is null otherwise.
 */
public class BaseResponse<T> {
    public int resultCode;
    public String errMsg;
    public T result;
}
