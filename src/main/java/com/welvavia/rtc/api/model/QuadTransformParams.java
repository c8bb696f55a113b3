/*
 * Public settings for a quad transform: the chosen corner index (TopLeft by default), an x and y
 * delta, and enable, reset and mirror flags.
 */
package com.welvavia.rtc.api.model;

import com.welvavia.rtc.api.Constants;

public class QuadTransformParams {
    public boolean enable;
    public boolean bReset;
    public boolean bMirror;
    public Constants.QuadIndex index = Constants.QuadIndex.TopLeft;
    public float xDeltaAxis;
    public float yDeltaAxis;
}
