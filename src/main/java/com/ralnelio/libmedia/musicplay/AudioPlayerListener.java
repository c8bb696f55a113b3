package com.ralnelio.libmedia.musicplay;

import com.ralnelio.libhttp.been.LessonPeriod;

/**
 * Callbacks for player events; progress is reported together with total duration.
 */
public interface AudioPlayerListener {
    void onStart();

    void onPause();

    void onStop();

    void onPeriodChanged(LessonPeriod lessonPeriod);

    void onProgressChanged(int progress, int duration);

    void onStatusChanged(int status);

}
