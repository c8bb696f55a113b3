/*
 * Carries a protocol command ID, a sub-command ID and an untyped payload for a third-party
 * request, as a plain bean with no validation.
 */
package com.dravivan.sdklib.config;

public class ThirdPartyParam {
    // 对应协议的cid
    private int type;
    // 对应协议的子cid
    private int subType;
    // 请求回执参数
    private Object payload;

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }

    public void setSubType(int subCid) {
        this.subType = subCid;
    }

    public void setType(int cid) {
        this.type = cid;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
