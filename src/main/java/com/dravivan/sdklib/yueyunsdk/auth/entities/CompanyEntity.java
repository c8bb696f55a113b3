/*
 * Holds the answer to the company list request as a code, a message and the list of companies. It
 * is a plain bean with no checks.
 */
package com.dravivan.sdklib.yueyunsdk.auth.entities;

import java.util.List;

/**
 * The answer of the company list request.
 */
public class CompanyEntity {

    private int code;
    private String msg;
    /**
     * Stays null until setData is called.
     */
    private List<CompanyInfo> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CompanyInfo> getData() {
        return data;
    }

    public void setData(List<CompanyInfo> data) {
        this.data = data;
    }
}
