/*
 * Declares HTTP file transfers keyed by an id that the caller chooses. Uploads and downloads
 * report through a progressor and an end callback. Callbacks can also be attached to an id that is
 * already transferring. A caller can ask whether an id is downloading and cancel a transfer by id.
 */
package com.dravivan.sdklib.yueyunsdk.component.file.http;

/**
 * Public API of IFileHttpManager (the methods its implementation offers).
 */
public interface IFileHttpManager {

    void addCallback(String id, FHttpProgressor progressor, FHttpCallback callback);

    boolean isDownloading(String id);

    void registerObserver(String id, FHttpProgressor progressor, FHttpCallback callback);

    void download(String id, String localPath, String url, FHttpProgressor progressor, FHttpCallback callback);

    void download(String id, String localPath, String url, FHttpProgressor progressor, FHttpCallback callback, boolean force);

    void upload(String id, String localPath, String url, FHttpProgressor progressor, FHttpCallback callback);

    void cancelRequest(String id);
}
