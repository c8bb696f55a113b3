package com.welvavia.rtc.impl;

import java.util.List;

/** What the native whiteboard calls back, with its raw codes. */
interface RtcWbCallbackImpl {
    void onAddBackgroundImages(int code, String ids);

    void onAddH5File(int code, String displayId);

    void onContentUpdated();

    void onCreateDoc(int code, String fileId);

    void onDeleteDoc(int code, String fileId);

    void onDocThumbnailReady(String fileId, List<String> files);

    void onDocTranscodeStatus(int code, String fileId, int finished, int failed);

    void onImageStateChanged(String displayId, int state);

    void onMessage(long uid, byte[] msg);

    void onPageNumberChanged(int current, int total);

    void onRoleTypeChanged(int type);

    void onSaveDoc(int code, String fileId, String path);

    void onSnapshotComplete(int code, String displayId);

    void onStatusSynced();

    void onSwitchDoc(int code, String displayId);

    void onUserJoined(long uid, String userName);

    void onUserLeft(long uid);

    void onViewScaleChanged(float newScale);

    void onVisionShareStarted(long uid);

    void onVisionShareStopped(long uid);
}
