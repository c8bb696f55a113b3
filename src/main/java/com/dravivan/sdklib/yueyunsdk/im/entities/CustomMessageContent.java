package com.dravivan.sdklib.yueyunsdk.im.entities;

/**
 * The content of a custom message: its own type, a version, its data as JSON and a description.
 */
public class CustomMessageContent {

    /**
     * customMsgType and version start at 0 when not set.
     */
    private int customMsgType;
    private int version;
    /**
     * Kept as raw JSON text; this class neither parses nor checks it, and it may be null.
     */
    private String extJsonString;
    private String desc;

    public int getCustomMsgType() {
        return customMsgType;
    }

    public void setCustomMsgType(int customMsgType) {
        this.customMsgType = customMsgType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getExtJsonString() {
        return extJsonString;
    }

    public void setExtJsonString(String extJsonString) {
        this.extJsonString = extJsonString;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
