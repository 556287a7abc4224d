/*
 * Envelope that every service method returns; T is the type Gson builds for data, and a raw
 * ResponseData leaves data untyped.
 */
package com.mall.chenFengMallAndroid.network.response;

/**
 * 服务器统一返回格式：{success, message, data}
 */
public class ResponseData<T> {

    /**
     * Boxed, so it is null if the reply omits it.
     */
    private Boolean success;
    private String message;
    private T data;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseData{success=" + success + ", message='" + message + "', data=" + data + '}';
    }
}
