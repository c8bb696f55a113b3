package com.ralnelio.libhttp.service;

/**
 * The backend's reply: code 0 is success and data holds the result; any other code is a refusal
 * whose text is msg.
 */
public class HttpResult<T> {

    /**
     * Gson fills these by field name; nothing here sets them.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
