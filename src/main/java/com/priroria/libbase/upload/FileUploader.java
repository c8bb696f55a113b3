/*
 * Uploads groups of files to Qiniu storage one at a time and reports once per group whether the
 * group succeeded. uploadFiles records each file in fileParams, stores the list under a key made
 * by joining the file ids, keeps the callback under that key and requests a token for the first
 * file. Each completion marks the finished file, finds its group and starts the next file whose
 * status is not 17. When no file is left, the callback gets true; a failed upload or token request
 * drops the group and reports false. currentFileId is shared between the listeners and tells the
 * completion handler which file ended.
 */
package com.priroria.libbase.upload;

import android.text.TextUtils;

import com.ralnelio.libhttp.been.QiNiuBean;
import com.ralnelio.libhttp.listener.OnHttpRequestListener;
import com.ralnelio.libhttp.service.HttpAction;
import com.hjq.toast.ToastUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FileUploader {

    private static final String TAG = "g";

    /**
     * Volatile so that double-checked locking publishes the fully built instance to other threads.
     */
    private static volatile FileUploader instance;

    private FileUploader() {

    }

    /**
     * Created inside the lock together with the singleton, so it is set before any instance is
     * returned. Every upload in this class goes through it.
     */
    static UploadManager uploader;

    public static FileUploader getInstance() {
        if (instance == null) {
            synchronized (FileUploader.class) {
                if (instance == null) {
                    Configuration cfg = new Configuration.Builder()
                            .build();
                    uploader = new UploadManager(cfg);
                    instance = new FileUploader();
                }
            }
        }
        return instance;

    }

    public String getThumbnailUrl(String fid) {
        // Adds a fixed thumbnail and quality query to the file id. PhotoDisplayFragment loads its
        // images through this URL.
        return "http://file.appfiles.example/" + fid + "?imageMogr2/thumbnail/250000@/quality/100";
    }

    /**
     * Files tracked by id. An entry is removed when its upload completes or when its group fails.
     */
    private Map<String, com.dravivan.sdklib.yueyunsdk.common.entities.FileParam> fileParams = new HashMap<>();
    /**
     * Each group key maps to the caller's list. The entry is removed when the group finishes or
     * fails.
     */
    private Map<String, List<com.dravivan.sdklib.yueyunsdk.common.entities.FileParam>> fileGroups = new HashMap<>();
    /**
     * One callback per group key. It is removed before it is invoked, so each group is reported at
     * most once.
     */
    private Map<String, UploadCallback> callbacks = new HashMap<>();

    /**
     * Set when an upload starts, so the completion handler knows which file finished.
     */
    String currentFileId;
    UpCompletionHandler uploadListener = new UpCompletionHandler() {
        @Override
        public void complete(String s, ResponseInfo info, JSONObject jsonObject) {
            // A null or non-OK response fails the whole group of the current file, with no retry.
            if (info == null || !info.isOK()) {
                failGroup(currentFileId);
                return;
            }
            // s is the key the upload was stored under, and it is copied onto the param as its
            // file id. 17 is the status that findPendingFile treats as done.
            com.dravivan.sdklib.yueyunsdk.common.entities.FileParam fileParam = fileParams.remove(currentFileId);
            if (fileParam != null) {
                fileParam.setFileId(s);
                fileParam.setUpStatus(17);
            }
            // If no group key contains the id, the empty list makes the group count as finished,
            // and removing with a null key does nothing.
            String groupKey = findGroupKey(currentFileId);
            List<com.dravivan.sdklib.yueyunsdk.common.entities.FileParam> fileParamGroup = new ArrayList<>();
            if (!TextUtils.isEmpty(groupKey)) {
                fileParamGroup = fileGroups.get(groupKey);
            }
            // Files are taken in list order; the first one not at status 17 is uploaded next.
            com.dravivan.sdklib.yueyunsdk.common.entities.FileParam fp = findPendingFile(fileParamGroup);
            if (fp == null) {
                fileGroups.remove(groupKey);
                UploadCallback callback = callbacks.remove(groupKey);
                if (callback != null) {
                    callback.callback(currentFileId, true);
                }
                return;
            }
            // A fresh token is requested for each file. currentFileId is updated before put, so
            // the next completion maps to this file.
            HttpAction.getHttpAction().getUploadToken(new OnHttpRequestListener<QiNiuBean>() {
                @Override
                public void onSuccess(QiNiuBean response) {
                    String path = YFileHelper.getPathByName(fp.getFileName());
                    currentFileId = fp.getFileId();
                    // The third UploadOptions argument, true, enables Qiniu's CRC check. Progress
                    // is ignored here.
                    uploader.put(path, response.getFid(), response.getToken(), uploadListener, new UploadOptions(null, null, true, new UpProgressHandler() {
                        @Override
                        public void progress(String uuid, double percent) {
                        }
                    }, null));
                }

                @Override
                public void onFailure(String errorMsg) {
                    ToastUtils.show("七牛token获取失败");
                    // A token failure partway through a group fails the whole group, including
                    // files already uploaded.
                    failGroup(fp.getFileId());
                }
            });
        }
    };


    /**
     * Removes the group that contains fileId, every file of that group from fileParams, and the
     * group's callback, then reports false with fileId. An id found in no group is ignored.
     */
    private void failGroup(String fileId) {
        String groupKey = findGroupKey(fileId);
        if (groupKey == null) {
            return;
        }
        List<com.dravivan.sdklib.yueyunsdk.common.entities.FileParam> group = fileGroups.remove(groupKey);
        if (group != null) {
            for (com.dravivan.sdklib.yueyunsdk.common.entities.FileParam f : group) {
                fileParams.remove(f.getFileId());
            }
        }
        UploadCallback callback = callbacks.remove(groupKey);
        if (callback != null) {
            callback.callback(fileId, false);
        }
    }

    /**
     * Matches by substring because group keys are joined ids. Returns the first key in HashMap
     * iteration order that contains fileId, or null if none does.
     */
    private String findGroupKey(String fileId) {
        String findKey = null;
        Set<String> keySet = fileGroups.keySet();
        for (String key : keySet) {
            if (key.contains(fileId)) {
                return key;
            }
        }
        return findKey;
    }

    private com.dravivan.sdklib.yueyunsdk.common.entities.FileParam findPendingFile(List<com.dravivan.sdklib.yueyunsdk.common.entities.FileParam> fileParamGroup) {
        // A null or empty group yields null, which the completion handler treats as the group
        // being finished.
        if (fileParamGroup == null || fileParamGroup.isEmpty()) {
            return null;
        }
        for (com.dravivan.sdklib.yueyunsdk.common.entities.FileParam filePath : fileParamGroup) {
            if (filePath.getUpStatus() != 17) {
                return filePath;
            }
        }
        return null;
    }

    /**
     * 返回当前组的key
     */
    public String uploadFiles(List<com.dravivan.sdklib.yueyunsdk.common.entities.FileParam> filterUpload, UploadCallback callback) {
        // A null or empty list registers nothing, returns an empty key and never calls the
        // callback.
        String groupKey = "";
        if (filterUpload == null || filterUpload.isEmpty()) {
            return groupKey;
        }

        for (com.dravivan.sdklib.yueyunsdk.common.entities.FileParam f : filterUpload) {
            // Ids are joined with no separator: ids a1 and b2 give the key a1b2.
            groupKey += f.getFileId();
            f.setPath(YFileHelper.getPathByName(f.getFileName()));
            fileParams.put(f.getFileId(), f);
        }
        // The caller's own list is stored, so status changes on its FileParam objects are visible
        // to the group. A repeated key replaces the earlier group and its callback.
        fileGroups.put(groupKey, filterUpload);
        callbacks.put(groupKey, callback);

        final com.dravivan.sdklib.yueyunsdk.common.entities.FileParam file = filterUpload.get(0);

        // Only the first file starts here; the rest are chained from uploadListener.
        HttpAction.getHttpAction().getUploadToken(new UploadTokenListener(this, file));
        return groupKey;
    }

    public interface UploadCallback {
        /**
         * fileId is the last file handled: the one that finished on success, or the one that
         * failed.
         */
        void callback(String fileId, boolean success);
    }

    static class UploadTokenListener implements OnHttpRequestListener<QiNiuBean> {

        final FileUploader fileUploader;
        final com.dravivan.sdklib.yueyunsdk.common.entities.FileParam file;

        UploadTokenListener(FileUploader fileUploader, com.dravivan.sdklib.yueyunsdk.common.entities.FileParam file) {
            this.fileUploader = fileUploader;
            this.file = file;
        }

        @Override
        public void onSuccess(QiNiuBean response) {

            String path = YFileHelper.getPathByName(file.getFileName());
            // Set before put so that uploadListener can find this file's group.
            fileUploader.currentFileId = file.getFileId();
            uploader.put(path, response.getFid(), response.getToken(), fileUploader.uploadListener, new UploadOptions(null, null, true, new UploadProgressListener(this), null));
        }

        @Override
        public void onFailure(String errorMsg) {
            ToastUtils.show("七牛token获取失败");
            fileUploader.failGroup(file.getFileId());
        }

        static class UploadProgressListener implements UpProgressHandler {

            final UploadTokenListener uploadTokenListener;

            UploadProgressListener(UploadTokenListener uploadTokenListener) {
                this.uploadTokenListener = uploadTokenListener;
            }

            @Override
            public void progress(String s, double v) {
                // currentFileId is also recorded when progress is reported, which is how the
                // completion handler knows which file finished.
                uploadTokenListener.fileUploader.currentFileId = this.uploadTokenListener.file.getFileId();
            }
        }
    }



}
