/*
 * Action strings for the playback code; LessonPlayService.onStartCommand matches ACTION_STOP to
 * stop playback and cancel the notification.
 */
package com.ralnelio.libmedia.musicplay;

public interface PlayActions {

    /**
     * 音量变化
     */
    String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * 停止播放
     */
    String ACTION_STOP = "com.uutele.impart.playmusic.ACTION_STOP";

    /**
     * 点击通知栏
     */
    String ACTION_NOTIFICATION = "com.uutele.impart.base.playlesson.notification";
}
