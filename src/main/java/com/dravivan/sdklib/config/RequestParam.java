/*
 * Mutable container for one outgoing request: message and command IDs, source and destination
 * IIDs, a message ID, payload bytes with their length, the user ID, a timeout, an ack type and
 * optional third-party parameters. Fields start at 0 or null and nothing is validated.
 */
package com.dravivan.sdklib.config;

import java.util.Arrays;

/**
 * 请求参数实体类
 */
public class RequestParam {
    // 消息ID
    private int mid;
    // 命令ID
    private int cid;
    // 来源IID
    private int fromIId;
    // 目的IID
    private int toIId;
    // msgId
    private long msgId;
    // 缓冲数据
    private byte[] buffer;
    // 数据
    private byte[] data;
    // 数据长度
    private int len;
    // 当前用户Uid
    private int uid;
    // 请求超时
    private int timeout;
    // Ack类型
    private int ackType;
    // 第三方请求参数
    private ThirdPartyParam thirdParam;

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getCid() {
        return cid;
    }

    public void setFromIId(int fromIId) {
        this.fromIId = fromIId;
    }

    public int getFromIId() {
        return fromIId;
    }

    public void setToIId(int toIId) {
        this.toIId = toIId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getMid() {
        return mid;
    }

    public ThirdPartyParam getThirdParam() {
        return thirdParam;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getToIId() {
        return toIId;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Prints data as a decimal byte list through Arrays.toString and leaves buffer out.
     */
    @Override
    public String toString() {
        return "ReqParam{" +
                "mid=" + mid +
                ", cid=" + cid +
                ", fromIId=" + fromIId +
                ", toIId=" + toIId +
                ", msgId=" + msgId +
                ", data=" + Arrays.toString(data) +
                ", len=" + len +
                ", uid=" + uid +
                ", timeout=" + timeout +
                ", ackType=" + ackType +
                ", thirdReqParam=" + thirdParam +
                '}';
    }

    /**
     * Keeps len equal to the new array's length, e.g. a 5-byte array sets len to 5; a null array
     * throws NullPointerException.
     */
    public void setData(byte[] data) {
        this.data = data;
        setLen(data.length);
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * 请调用setData
     */
    @Deprecated
    public void setDataFromString(String value) {
        // Encodes with the platform default charset, so a non-ASCII string can give more bytes
        // than characters, e.g. é becomes 2 bytes under UTF-8. setData already sets len from that
        // array.
        byte[] data = value.getBytes();
        setData(data);
        setLen(data.length);
    }

    /**
     * Sets len on its own, so after this call len need not match data.length.
     */
    public void setLen(int len) {
        this.len = len;
    }

    public int getLen() {
        return len;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public long getMsgId() {
        return msgId;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    /**
     * buffer is a separate slot from data; setting it changes neither data nor len.
     */
    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public int getAckType() {
        return ackType;
    }

    public void setAckType(int ackType) {
        this.ackType = ackType;
    }

    public void setThirdParam(ThirdPartyParam thirdReqParam) {
        this.thirdParam = thirdReqParam;
    }
}
