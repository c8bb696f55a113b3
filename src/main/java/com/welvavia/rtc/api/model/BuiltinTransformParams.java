/*
 * Public settings for the built-in video transform; scaling starts at 1 on both axes and every
 * rotation and projection at 0.
 */
package com.welvavia.rtc.api.model;

public class BuiltinTransformParams {
    public boolean enable;
    public boolean bReset;
    public float xScaling = 1f;
    public float yScaling = 1f;
    public float xRotation;
    public float yRotation;
    public float zRotation;
    public float xProjection;
    public float yProjection;
}
