package com.dravivan.sdklib.yueyunsdk.im.entities;

/**
 * The content of a custom message: its own type, a version, its data as JSON and a description.
 */
public class CustomMessageContent {

    private int customMsgType;
    private int version;
    private String extJsonString;
    private String desc;

    public int getCustomMsgType() {
        return customMsgType;
    }

    public int getVersion() {
        return version;
    }

    public String getExtJsonString() {
        return extJsonString;
    }

    public String getDesc() {
        return desc;
    }
}
