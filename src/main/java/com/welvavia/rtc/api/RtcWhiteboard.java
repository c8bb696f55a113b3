/*
 * Declares the controls of one shared whiteboard: opening it on an RtcWbView, paging, drawing
 * tools and colors, documents and media files, roles, messages, snapshots, and sharing or
 * following a view, plus a Callback for changes and results. Document calls such as createDoc,
 * addDoc, addH5File and addBackgroundImages return a String, while most other actions answer with
 * a Constants.QResult.
 */
package com.welvavia.rtc.api;

import java.util.List;

/** A shared whiteboard of the channel. */
public interface RtcWhiteboard {
    /**
     * The six events from onPageNumberChanged to onMessage have no default body and must be
     * written by every implementation; the rest are optional.
     */
    interface Callback {
        void onPageNumberChanged(int current, int total);

        void onImageStateChanged(String displayId, Constants.WBImageState state);

        void onViewScaleChanged(float scale);

        void onRoleTypeChanged(Constants.WBRoleType type);

        void onContentUpdated();

        void onMessage(long userId, byte[] message);

        default void onStatusSynced() {
        }

        default void onUserJoined(long userId, String nickname) {
        }

        default void onUserLeft(long userId) {
        }

        default void onDocTranscodeStatus(Constants.QResult result, String docId, int completed, int total) {
        }

        default void onDocThumbnailReady(String docId, List<String> thumbnailPages) {
        }

        default void onCreateDoc(Constants.QResult result, String docId) {
        }

        default void onAddBackgroundImages(Constants.QResult result, String docId) {
        }

        default void onAddH5File(Constants.QResult result, String docId) {
        }

        default void onDeleteDoc(Constants.QResult result, String docId) {
        }

        default void onSaveDoc(Constants.QResult result, String docId, String fullPath) {
        }

        default void onSwitchDoc(Constants.QResult result, String docId) {
        }

        default void onSnapshotComplete(Constants.QResult result, String fullPath) {
        }

        default void onVisionShareStarted(long sharerId) {
        }

        default void onVisionShareStopped(long sharerId) {
        }
    }

    Constants.QResult addAudioFile(String path);

    String addBackgroundImages(List<String> paths);

    String addDoc(WBDocContents contents);

    String addH5File(String path, String entry);

    Constants.QResult addImageFile(String path);

    Constants.QResult addPage(boolean animated);

    Constants.QResult addStamp(WBStamp stamp);

    Constants.QResult addVideoFile(String path);

    /**
     * broadcastMessage takes only bytes, sendMessage a user id and bytes, and Callback.onMessage
     * hands back a user id with bytes.
     */
    Constants.QResult broadcastMessage(byte[] msg);

    /**
     * Clearing comes in two scopes, the whole board or one user id, both taking the same
     * audio-video flag and Constants.WBClearType.
     */
    Constants.QResult clearContents(boolean includeAudioVideo, Constants.WBClearType type);

    Constants.QResult clearUserContents(long uid, boolean includeAudioVideo, Constants.WBClearType type);

    /**
     * close, leave and stop are three separate calls, each answering with a QResult.
     */
    Constants.QResult close();

    /**
     * createDoc has three forms: a list of paths, one path, or one path with a WBDocConvertConfig.
     */
    String createDoc(List<String> paths);

    String createDoc(String path);

    String createDoc(String path, WBDocConvertConfig config);

    Constants.QResult deleteDoc(String fileId);

    Constants.QResult enableShowDraws(boolean enabled);

    Constants.QResult enableUIResponse(boolean enabled);

    List<String> enumerateFiles();

    RtcWbView getAttachedRtcWbView();

    String getCurrentFileId();

    int getCurrentPageNumber();

    float getCurrentScaleFactor();

    String getCurrentWhiteboardId();

    WBDocInfo getFileInfo(String fileId);

    Constants.WBToolType getToolType();

    int getTotalNumberOfPages();

    /**
     * gotoPage, insertPage and removePage address pages by number, the same kind of int
     * getCurrentPageNumber and getTotalNumberOfPages return.
     */
    Constants.QResult gotoPage(int pageNumber);

    Constants.QResult insertPage(int pageNumber, boolean animated);

    Constants.QResult leave();

    Constants.QResult nextPage();

    Constants.QResult open(RtcWbView wbView);

    Constants.QResult prevPage();

    Constants.QResult redo();

    Constants.QResult removePage(int pageNumber);

    /**
     * The second removePage adds a shouldExist flag beside the page number.
     */
    Constants.QResult removePage(int pageNumber, boolean shouldExist);

    Constants.QResult saveDocToImages(String fileId, String path);

    Constants.QResult sendMessage(long uid, byte[] msg);

    /**
     * Background, fill and foreground colors each come in two forms: one packed ARGB int, or four
     * float channels red, green, blue and alpha.
     */
    Constants.QResult setBackgroundColor(int argb);

    Constants.QResult setBackgroundColor(float red, float green, float blue, float alpha);

    Constants.QResult setBackgroundImage(String path, int pageNumber);

    /**
     * setBackgroundImage comes with or without a page number argument.
     */
    Constants.QResult setBackgroundImage(String path);

    Constants.QResult setBackgroundImageScalingMode(Constants.WBImageScalingMode mode);

    Constants.QResult setCallback(Callback callback);

    Constants.QResult setCurrentScaleFactor(float scaleFactor);

    Constants.QResult setFileCachePath(String cachePath);

    Constants.QResult setFillColor(int argb);

    Constants.QResult setFillColor(float red, float green, float blue, float alpha);

    Constants.QResult setFillType(Constants.WBFillType type);

    Constants.QResult setFontSize(int fontSize);

    Constants.QResult setFontStyle(Constants.WBFontStyle fontStyle);

    Constants.QResult setForegroundColor(int argb);

    Constants.QResult setForegroundColor(float red, float green, float blue, float alpha);

    Constants.QResult setLineWidth(int lineWidth);

    Constants.QResult setRoleType(Constants.WBRoleType roleType);

    Constants.QResult setStamp(String path);

    Constants.QResult setToolType(Constants.WBToolType toolType);

    Constants.QResult snapshot(Constants.WBSnapshotMode mode, String path);

    /**
     * Vision sharing and following each have a start and a stop call, while syncVision stands
     * alone.
     */
    Constants.QResult startFollowVision();

    Constants.QResult startShareVision();

    Constants.QResult stop();

    Constants.QResult stopFollowVision();

    Constants.QResult stopShareVision();

    Constants.QResult switchDoc(String fileId);

    Constants.QResult syncVision();

    Constants.QResult undo();
}
