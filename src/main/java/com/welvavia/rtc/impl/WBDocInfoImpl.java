/*
 * Works in the reverse direction to the other holders: native code writes name and creator through
 * the public setters, and Java reads them back through package-private getters. The setters stay
 * public and keep their names because JNI finds them by name and signature.
 */
package com.welvavia.rtc.impl;

import video.pano.rtc.base.annotation.CalledByNative;
import video.pano.rtc.base.annotation.Keep;

/** Filled by the native WBGetFileInfo. */
@Keep
public class WBDocInfoImpl {
    private String fileID;
    private String name;
    private long creator;

    @CalledByNative
    public void setName(String name) {
        this.name = name;
    }

    @CalledByNative
    public void setCreator(long creator) {
        this.creator = creator;
    }

    String getFileID() {
        return fileID;
    }

    String getName() {
        return name;
    }

    long getCreator() {
        return creator;
    }
}
