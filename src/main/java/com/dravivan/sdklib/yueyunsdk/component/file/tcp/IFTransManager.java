/*
 * Declares TCP file transfers keyed by file id. upload and download return an int and report
 * through an FTransObserver. The queries give the progress and whether a transfer is running or
 * failed, with downloads checked per file type.
 */
package com.dravivan.sdklib.yueyunsdk.component.file.tcp;

/**
 * Public API of IFTransManager (the methods its implementation offers).
 */
public interface IFTransManager {

    void delelteOneSuccessTask(String fileId);

    void delelteTasksByFileCategory(String fileCategory);

    int download(String fileId, String fileCategory, int fileType, String filePath, FTransObserver observer);

    int getProgress(String fileId, int fileType);

    boolean isDownloadError(String fileId, int fileType);

    boolean isDownloading(String fileId, int fileType);

    boolean isUploadError(String fileId);

    boolean isUploading(String fileId);

    int upload(String fileId, String fileCategory, int fileType, String filePath, FTransObserver observer);
}
