/*
 * Plain public holder of a stamp's id and path, and whether it may be resized.
 */
package com.welvavia.rtc.api;

public class WBStamp {
    public String stampId;
    public String path;
    public boolean resizable;
}
