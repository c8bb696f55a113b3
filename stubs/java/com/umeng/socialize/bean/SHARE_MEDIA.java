// Stand-in for the Umeng share SDK (com.umeng.socialize, not served): the share targets used.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
