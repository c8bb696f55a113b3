/*
 * Public document conversion settings: the type defaults to Normal and thumbnails are off.
 */
package com.welvavia.rtc.api;

public class WBDocConvertConfig {
    public Constants.WBConvertType type = Constants.WBConvertType.Normal;
    public boolean needThumb = false;
}
