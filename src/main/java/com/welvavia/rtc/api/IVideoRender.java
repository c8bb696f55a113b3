/*
 * Adds display controls on top of VideoSink for anything that shows video: a scaling type, a
 * scaling ratio, mirroring with a getter, a pan offset, and a zoom factor about a focus point.
 */
package com.welvavia.rtc.api;

import video.pano.VideoSink;

/** Where decoded video goes. */
public interface IVideoRender extends VideoSink {
    enum ScalingType {
        /**
         * Each constant carries its integer code, 0 to 2 in declaration order, read through
         * getValue().
         */
        SCALE_ASPECT_FIT(0), SCALE_ASPECT_FILL(1), SCALE_ASPECT_ADJUST(2);

        private final int value;

        ScalingType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum ScalingRatio {
        SCALE_RATIO_FIT, SCALE_RATIO_ORIGINAL
    }

    void setScalingType(ScalingType type);

    ScalingType getScalingType();

    void setMirror(boolean mirror);

    boolean getMirror();

    void setMovingDistance(int dx, int dy);

    void setScalingRatio(ScalingRatio ratio);

    void setScalingRatioWithFocus(float scale, int centerX, int centerY);
}
