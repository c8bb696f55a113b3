/*
 * Describes one file upload or download: the local path, server file ID and category, file type,
 * transfer direction and status, progress, and whether a thumbnail download should return the
 * source. Fields are protected so subclasses can set them directly. Every field also has a setter
 * that performs no checks.
 */
package com.dravivan.sdklib.core.network.filetransfer;

public class FileTransferTask {
    /**
     * Named values for the thumbnail-download choice; this class stores that choice as the boolean
     * isDownloadThumbReturnSrc, not as these ints.
     */
    public static final int DOWNLOAD_THUMB_RETURN_SRC = 1;
    public static final int DOWNLOAD_THUMB_RETURN_THUMB = 0;
    protected String fileCategory;
    protected String fileId;
    protected String filePath;
    protected int fileType;
    protected int iid;
    protected boolean isDownloadThumbReturnSrc;
    protected int progress;
    protected String realUploadfileId;
    protected int transferStatus;
    protected int transferType;

    public String getFileCategory() {
        return this.fileCategory;
    }

    public String getFileId() {
        return this.fileId;
    }

    public String getFilePath() {
        return this.filePath;
    }

    /**
     * Joins category and type into one string, e.g. category "avatar" and type 2 give "avatar2"; a
     * null category gives "null2".
     */
    public String getFilePurpose() {
        return this.fileCategory + this.fileType;
    }

    public int getFileType() {
        return this.fileType;
    }

    public int getIid() {
        return this.iid;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getRealUploadfileId() {
        return this.realUploadfileId;
    }

    public int getTransferStatus() {
        return this.transferStatus;
    }

    public int getTransferType() {
        return this.transferType;
    }

    public boolean isDownloadThumbReturnSrc() {
        return this.isDownloadThumbReturnSrc;
    }

    public void setFileCategory(String fileCategory) {
        this.fileCategory = fileCategory;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setIid(int iid) {
        this.iid = iid;
    }

    /**
     * The only setter for isDownloadThumbReturnSrc; isDownloadThumbReturnSrc() reads the value
     * back.
     */
    public void setIsNeedThumbRename(boolean isNeedThumbRename) {
        this.isDownloadThumbReturnSrc = isNeedThumbRename;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRealUploadfileId(String realUploadfileId) {
        this.realUploadfileId = realUploadfileId;
    }

    public void setTransferStatus(int transferStatus) {
        this.transferStatus = transferStatus;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    /**
     * Lists every field; all string fields are quoted except realUploadfileId.
     */
    @Override
    public String toString() {
        return "FTransTaskEntity{iid=" + this.iid + ", fileCategory='" + this.fileCategory + '\'' + ", fileType=" + this.fileType + ", filePath='" + this.filePath + '\'' + ", transferType=" + this.transferType + ", transferStatus=" + this.transferStatus + ", fileId='" + this.fileId + '\'' + ", isDownloadThumbReturnSrc=" + this.isDownloadThumbReturnSrc + ", progress=" + this.progress + ", realUploadfileId=" + this.realUploadfileId + '}';
    }
}
