package com.welvavia.rtc.impl;

/** What the native annotation manager calls back. */
interface PanoAnnoMgrCallbackImpl {
    void onVideoAnnotationStart(long uid, int streamIndex);

    void onVideoAnnotationStop(long uid, int streamIndex);

    void onShareAnnotationStart(long sharedId);

    void onShareAnnotationStop(long sharedId);

    void onExternalAnnotationStart(String annoId);

    void onExternalAnnotationStop(String annoId);
}
