/*
 * Per-reply hook for commonHandle: subclasses produce the data to deliver, and the constructor
 * chooses the function id, an error code override, and whether push data is broadcast.
 */
package com.dravivan.sdklib.yueyunsdk.common.service;

import com.dravivan.sdklib.yueyunsdk.common.entities.RspParam;

public abstract class RspHandle {

    private Integer customErrorCode;
    private Integer funcId;
    /**
     * Defaults to true. Only the boolean constructor can turn push broadcasting off, and it leaves
     * funcId and customErrorCode null.
     */
    private boolean isPostUI = true;

    public RspHandle(Integer funcId) {
        this(funcId, null);
    }

    public RspHandle(boolean isPostUI) {
        this.isPostUI = isPostUI;
    }

    public RspHandle(Integer funcId, Integer customErrorCode) {
        this.customErrorCode = customErrorCode;
        this.funcId = funcId;
    }

    public RspHandle() {
        this(null);
    }

    @Deprecated
    public abstract Object onSuccess();
    public Object onSuccess(RspParam rspParam){
        return null;
    }

    public Object onFailure() {
        return null;
    }

    public Integer getCustomErrorCode() {
        return customErrorCode;
    }

    public Integer getFuncId() {
        return funcId;
    }


    public boolean isPostUI() {
        return isPostUI;
    }
}
