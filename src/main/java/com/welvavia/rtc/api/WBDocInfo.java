/*
 * Plain public holder of a document's file id, name and creator value.
 */
package com.welvavia.rtc.api;

public class WBDocInfo {
    public String fileId;
    public String name;
    public long creator;
}
