package com.welvavia.rtc.impl;

import java.util.List;

import video.pano.rtc.base.annotation.CalledByNative;
import video.pano.rtc.base.annotation.Keep;

@Keep
class WBDocContentsImpl {
    private String name;
    private List<String> urls;

    void setName(String name) {
        this.name = name;
    }

    void setUrls(List<String> urls) {
        this.urls = urls;
    }

    @CalledByNative
    public String getName() {
        return name;
    }

    @CalledByNative
    public List<String> getUrls() {
        return urls;
    }
}
