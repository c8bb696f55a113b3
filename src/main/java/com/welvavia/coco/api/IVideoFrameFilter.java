package com.welvavia.coco.api;

import video.pano.VideoFrame;

/** Sees each captured frame before the engine encodes it. */
public interface IVideoFrameFilter {
    /**
     * Receives the frame itself and returns nothing.
     */
    void onVideoFrameFilter(VideoFrame frame);
}
