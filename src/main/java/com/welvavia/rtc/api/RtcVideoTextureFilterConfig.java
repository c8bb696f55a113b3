/*
 * Two settings with defaults: a Texture2D texture type and withYuv off.
 */
package com.welvavia.rtc.api;

public class RtcVideoTextureFilterConfig {
    public Constants.TextureType textureType = Constants.TextureType.Texture2D;
    public boolean withYuv = false;
}
