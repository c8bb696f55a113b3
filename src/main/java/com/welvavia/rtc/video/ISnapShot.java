package com.welvavia.rtc.video;

import java.nio.ByteBuffer;

/** Receives one frame as NV21. */
public interface ISnapShot {
    /**
     * An NV21 buffer holds width*height*3/2 bytes, e.g. 640x480 gives 460800 bytes.
     */
    void onSnapShot(ByteBuffer nv21, int width, int height, int rotation);
}
