/*
 * Carries the fields of one protocol message: an error code, main and sub protocol numbers, a
 * message id with its full byte form, a text parameter and its length, source and target device
 * ids, a timestamp, third-party protocol numbers and a business tag. Callers fill it field by
 * field through setters after construction. The copy constructor builds an independent copy in
 * which only the byte array is duplicated. toString prints every field for logging.
 */
package com.dravivan.sdklib.yueyunsdk.common.entities;

import java.util.Arrays;

/**
 * 提示：协议信息类
 */
public class RspParam {
    private int errcode;    //返回错误码
    private int mid;        //主协议号
    private int cid;        //子协议号
    private long msgId;     //消息Id
    private byte[] msgIdFullBytes;     //消息Id全部字节
    /**
     * Starts as an empty string rather than null, so toString and any reader before setParam see
     * ""; setParam can still store null.
     */
    private String param = "";  //协议参数
    /**
     * Set on its own through setLen; nothing here keeps it equal to param.length().
     */
    private int len;        //参数长度
    /**
     * 消息来源设备
     */
    private int fiid;
    /**
     * 目标设备
     */
    private int tiid;

    private long timestamp;
    /**
     * 第三方mid
     */
    private int thirdMid;
    /**
     * 第三方cid
     */
    private int thirdCid;
    /**
     * 表示目的eid信息，已废弃，改用tiid
     */
    @Deprecated
    private int toIid;
    /**
     * 业务标识
     */
    private String businessTag;

    public RspParam() {
    }

    public String getBusinessTag() {
        return businessTag;
    }

    public int getCid() {
        return cid;
    }

    public int getErrcode() {
        return errcode;
    }

    public int getFiid() {
        return fiid;
    }

    public int getLen() {
        return len;
    }

    public int getMid() {
        return mid;
    }

    public long getMsgId() {
        return msgId;
    }

    /**
     * Returns the stored array itself, so a caller that edits it changes this message too; only
     * the copy constructor makes a separate array.
     */
    public byte[] getMsgIdFullBytes() {
        return msgIdFullBytes;
    }

    public String getParam() {
        return param;
    }

    public int getThirdCid() {
        return thirdCid;
    }

    public int getThirdMid() {
        return thirdMid;
    }

    public int getTiid() {
        return tiid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Deprecated
    public int getToIid() {
        return toIid;
    }

    public void setBusinessTag(String businessTag) {
        this.businessTag = businessTag;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setFiid(int fiid) {
        this.fiid = fiid;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    /**
     * 消息Id的全部字节
     */
    public void setMsgIdFullBytes(byte[] msgIdFullBytes) {
        // Keeps the caller's array by reference, so later edits to that array change this
        // message's bytes.
        this.msgIdFullBytes = msgIdFullBytes;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setThirdCid(int thirdCid) {
        this.thirdCid = thirdCid;
    }

    public void setThirdMid(int thirdMid) {
        this.thirdMid = thirdMid;
    }

    public void setTiid(int tiid) {
        this.tiid = tiid;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Deprecated
    public void setToIid(int toIid) {
        this.toIid = toIid;
    }

    @Override
    public String toString() {
        // Arrays.toString renders a null msgIdFullBytes as "null" and an array such as {1, 2} as
        // "[1, 2]", so this works before any setter has run.
        return "RspParam{" +
                "errcode=" + errcode +
                ", mid=" + mid +
                ", cid=" + cid +
                ", msgId=" + msgId +
                ", msgIdFullBytes=" + Arrays.toString(msgIdFullBytes) +
                ", param='" + param + '\'' +
                ", len=" + len +
                ", fiid=" + fiid +
                ", tiid=" + tiid +
                ", timestamp=" + timestamp +
                ", thirdMid=" + thirdMid +
                ", thirdCid=" + thirdCid +
                ", toIid=" + toIid +
                ", businessTag='" + businessTag + '\'' +
                '}';
    }

    /**
     * Copies every field of rspParam, giving msgIdFullBytes a fresh array so the two objects never
     * share it. Strings are shared, which is harmless because String is immutable. A null rspParam
     * throws NullPointerException at the first getter.
     */
    public RspParam(RspParam rspParam) {
        this.errcode = rspParam.getErrcode();
        this.mid = rspParam.getMid();
        this.cid = rspParam.getCid();
        this.msgId = rspParam.getMsgId();
        byte[] oldMsgIdFulls = rspParam.getMsgIdFullBytes();
        // A null source array stays null; otherwise Arrays.copyOf with the full length gives an
        // equal but separate array, e.g. {7, 8, 9} becomes a new {7, 8, 9}.
        this.msgIdFullBytes = oldMsgIdFulls == null ? null : Arrays.copyOf(oldMsgIdFulls,oldMsgIdFulls.length);
        this.param = rspParam.getParam();
        this.len = rspParam.getLen();
        this.len = rspParam.getLen();
        this.fiid = rspParam.getFiid();
        this.tiid = rspParam.getTiid();
        this.timestamp = rspParam.getTimestamp();
        this.thirdMid = rspParam.getThirdMid();
        this.thirdCid = rspParam.getThirdCid();
        // The deprecated toIid is still copied, so the copy matches its source field for field.
        this.toIid = rspParam.getToIid();
        this.businessTag = rspParam.getBusinessTag();
    }
}
