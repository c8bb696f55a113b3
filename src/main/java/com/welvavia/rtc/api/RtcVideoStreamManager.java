/*
 * Declares only a Callback whose events repeat the video ones of RtcEngineCallback with a stream
 * index added beside the user id, so events for different streams of one user can be told apart.
 * Each has an empty default body, so an implementer overrides just what it needs.
 */
package com.welvavia.rtc.api;

public interface RtcVideoStreamManager {
    interface Callback {
        default void onFirstVideoFrameRendered(long userId, int streamIndex) {
        }

        default void onUserVideoSubscribe(long userId, int streamIndex, Constants.MediaSubscribeResult result) {
        }

        default void onFirstVideoDataReceived(long userId, int streamIndex) {
        }

        default void onUserVideoMute(long userId, int streamIndex) {
        }

        default void onUserVideoUnmute(long userId, int streamIndex) {
        }

        default void onUserVideoStart(long userId, int streamIndex, Constants.VideoProfileType videoProfileType) {
        }

        default void onUserVideoStop(long userId, int streamIndex) {
        }

        /**
         * Start results and capture state changes carry the stream index but no user id.
         */
        default void onVideoStartResult(int streamIndex, Constants.QResult result) {
        }

        default void onVideoCaptureStateChanged(int streamIndex, String deviceId, Constants.VideoCaptureState state) {
        }

        default void onVideoSnapshotCompleted(long userId, int streamIndex, boolean succeeded, String jpegFilePath) {
        }
    }
}
