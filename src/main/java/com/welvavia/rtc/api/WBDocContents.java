/*
 * Plain public holder of a document's name and its list of URLs.
 */
package com.welvavia.rtc.api;

import java.util.List;

public class WBDocContents {
    public String name;
    public List<String> urls;
}
