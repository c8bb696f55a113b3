package com.welvavia.rtc.impl;

import video.pano.rtc.base.annotation.CalledByNative;
import video.pano.rtc.base.annotation.Keep;

@Keep
class WBDocConvertConfigImpl {
    private int type;
    private boolean needThumb;

    void setType(int type) {
        this.type = type;
    }

    void setNeedThumb(boolean needThumb) {
        this.needThumb = needThumb;
    }

    @CalledByNative
    public int getType() {
        return type;
    }

    @CalledByNative
    public boolean getNeedThumb() {
        return needThumb;
    }
}
