/*
 * Callbacks a player sends its observer: start and pause, lesson period changes, progress against
 * duration, buffering percent, and errors.
 */
package com.ralnelio.libmedia.musicplay;

import com.ralnelio.libhttp.been.LessonPeriod;

public interface AudioPlayerListener {
    void onPlayerStart();

    void onPlayerPause();

    void onLessonPeriodChanged(LessonPeriod lessonPeriod);

    void onPlaybackProgress(int progress, int duration);

    void onBufferingUpdate(int percent);

    void showAudioError();

}
