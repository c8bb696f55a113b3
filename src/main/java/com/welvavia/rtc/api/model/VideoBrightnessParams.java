/*
 * Public settings for video brightness: an enable flag, a brightness and a smoothness value.
 */
package com.welvavia.rtc.api.model;

public class VideoBrightnessParams {
    public boolean enable;
    public float brightness;
    public float smoothness;
}
