/*
 * Represents one file in a shared file library together with its local transfer state: server ids,
 * size, upload details, local path, progress, a check key and a status code from ShareFileStatus.
 * equals and hashCode rest only on initFileId, name, dirId, orgId and realFileId. Progress, status
 * or path changes therefore leave an instance's place in a HashSet or HashMap unchanged. clone
 * makes a shallow field copy, and since every field is a primitive or a String, nothing mutable is
 * shared.
 */
package com.dravivan.sdklib.yueyunsdk.common.entities.sharefile;

public class ShareFile implements Cloneable {

    private String initFileId;
    private String enterpriseId;
    private String orgId;
    private String name;
    private int type;
    private long fileSize;
    private String dirId;
    private int uploadUserId;
    private long uploadTimeStamp;
    private String realFileId;

    private String localPath;
    private int progress;
    /**
     * 传输协议校验的key
     */
    private String key;
    /**
     * 文件类型
     * 1 图片
     * 2 视频
     * 3 音频
     * 4 PDF
     * 5 PPT
     * 6 word
     * 7 excel
     * 8 文件夹
     * 9 其他
     */
    private int fileType;

    /**
     * 资源文件列表显示上传、下载、以及上传等待状态
     */
    private int status = ShareFileStatus.STATUS_INIT;

    /**
     * Status codes run from 1 to 7, so the int default 0 is not among them; that is why status
     * gets an explicit starting value.
     */
    public static class ShareFileStatus {
        /**
         * 资源未开始上传
         */
        public static final int STATUS_INIT = 1;
        /**
         * 资源上传成功
         */
        public static final int STATUS_SUCCESS = 2;
        /**
         * 资源上传失败
         */
        public static final int STATUS_FAILURE = 3;
        /**
         * 资源正在上传
         */
        public static final int STATUS_GOING = 4;
        /**
         * 资源等待上传
         */
        public static final int STATUS_WAITING = 5;

        public static final int STATUS_UPLOAD_SUCCESS = 6;

        /**
         * 获得资源在共享文件库中的ID
         */
        public static final int STATUS_GET_UPLOAD_ID_SUCCESS = 7;
    }

    public static class ShareFileType {
        public static final int TYPE_DOWNLOAD = 0x01;
        public static final int TYPE_UPLOAD = 0x02;
    }

    public ShareFile() {
    }

    @Override
    public Object clone() {
        ShareFile stu = null;
        try {
            stu = (ShareFile) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ShareFile.class != o.getClass()) {
            return false;
        }

        ShareFile shareFile = (ShareFile) o;

        // Each check treats two nulls as equal and a null against a non-null value as different,
        // e.g. name null on both sides passes while null against "a" fails.
        if (initFileId != null ? !initFileId.equals(shareFile.initFileId) : shareFile.initFileId != null) {
            return false;
        }
        if (name != null ? !name.equals(shareFile.name) : shareFile.name != null) {
            return false;
        }
        if (dirId != null ? !dirId.equals(shareFile.dirId) : shareFile.dirId != null) {
            return false;
        }
        if (orgId != null ? !orgId.equals(shareFile.orgId) : shareFile.orgId != null) {
            return false;
        }
        return realFileId != null ? realFileId.equals(shareFile.realFileId) : shareFile.realFileId == null;

    }


    public String getDirId() {
        return dirId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public String getInitFileId() {
        return initFileId;
    }

    public String getKey() {
        return key;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public int getProgress() {
        return progress;
    }

    public String getRealFileId() {
        return realFileId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getUploadTimeStamp() {
        return uploadTimeStamp;
    }

    public int getUploadUserId() {
        return uploadUserId;
    }

    @Override
    public int hashCode() {
        int result = initFileId != null ? initFileId.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (dirId != null ? dirId.hashCode() : 0);
        result = 31 * result + (orgId != null ? orgId.hashCode() : 0);
        result = 31 * result + (realFileId != null ? realFileId.hashCode() : 0);
        return result;
    }


    /**
     * dirId, initFileId, name, orgId and realFileId are identity fields, so their setters change
     * equals and hashCode.
     */
    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setInitFileId(String initFileId) {
        this.initFileId = initFileId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRealFileId(String realFileId) {
        this.realFileId = realFileId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadTimeStamp(long uploadTimeStamp) {
        this.uploadTimeStamp = uploadTimeStamp;
    }

    public void setUploadUserId(int uploadUserId) {
        this.uploadUserId = uploadUserId;
    }
}
