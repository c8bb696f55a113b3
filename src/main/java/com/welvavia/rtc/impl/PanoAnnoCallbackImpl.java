package com.welvavia.rtc.impl;

/** What the native annotation calls back, with its raw codes. */
interface PanoAnnoCallbackImpl {
    void onAnnoRoleChanged(int role);

    void onSnapshotComplete(int code, String path);
}
