/*
 * Hands out the annotation layer for a user's video stream by index, a user's shared screen, or an
 * outside view named by a string id, with a Callback for each kind starting and stopping.
 */
package com.welvavia.rtc.api;

public interface PanoAnnotationManager {
    interface Callback {
        void onVideoAnnotationStart(long userId, int streamIndex);

        void onVideoAnnotationStop(long userId, int streamIndex);

        void onShareAnnotationStart(long userId);

        void onShareAnnotationStop(long userId);

        void onExternalAnnotationStart(String annotationId);

        void onExternalAnnotationStop(String annotationId);
    }

    PanoAnnotation getVideoAnnotation(long userId, int streamIndex);

    PanoAnnotation getShareAnnotation(long userId);

    PanoAnnotation getExternalAnnotation(String annotationId);

    Constants.QResult setCallback(Callback callback);
}
