package com.dravivan.sdklib.filetransfer;

import com.dravivan.sdklib.core.network.filetransfer.FileTransferTask;
import com.dravivan.sdklib.yueyunsdk.component.file.tcp.FileTransferParam;
import com.dravivan.sdklib.yueyunsdk.utils.DbTxUtils;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Singleton facade over FileTransTaskDao; each method forwards one record's fields to a single DAO
 * call.
 */
public class FileTransferManager2 {

    private FileTransTaskDao dao;
    private static FileTransferManager2 instance;

    private FileTransferManager2() {
        dao = FileTransTaskDao.getInstance();
    }

    public static FileTransferManager2 getInstance() {
        // Double-checked locking; the field isn't volatile, so another thread might see a partly
        // built instance.
        if(instance == null) {
            synchronized (FileTransferManager2.class) {
                if (instance == null) {
                    instance = new FileTransferManager2();
                }
            }
        }
        return instance;
    }

    public void insert(FileTransferTask task){
        // The boolean thumb flag is stored as 1 or 0.
        dao.insertTask(task.getFileId(),task.getIid(),task.getFilePath(),task.getFileCategory(),task.getFileType(),
                task.getTransferType(),task.getTransferStatus(),task.isDownloadThumbReturnSrc()?1:0,task.getProgress(),task.getRealUploadfileId());

    }

    public FileTransferTask queryById(String fileId){
        return  dao.getTaskByFileId(fileId);
    }
    public FileTransferTask queryNext(boolean bFirst){
        return dao.getTaskByStatus(bFirst);
    }

    public FileTransferTask queryByIdAndType(String fileId, int type){
        return dao.getTaskByFileIdAndType(fileId,type);
    }

    public void removeByFileId(String fileId){
        dao.removeTask(fileId);
    }

    public void updateTransferType(FileTransferTask task){
        dao.updateTaskType(task.getFileId(),task.getTransferType());
    }

    /**
     * Despite its name, this forwards the id and status to deleteByFileIdAndType.
     */
    public void updateStatusById(String id,int status){
        dao.deleteByFileIdAndType(id,status);
    }

    public void updateStatus(FileTransferTask task){
        dao.updateStatusByFileId(task.getFileId(),task.getTransferStatus());
    }

    public void updateTypeAndStatus(FileTransferTask task){
        dao.updateStatusByFileIdAndType(task.getFileId(),task.getFileType(),task.getTransferStatus());
    }

    public void updateDownloadThumbFlag(FileTransferParam param){
        dao.updateThumbReturnSrcFlag(param.getFileId(),param.getFileType(),param.isDownloadThumbReturnSrc()?1:0);
    }

    /**
     * Both updates run in one transaction, so the path change and the type change commit or fail
     * together.
     */
    public void insertInTx(FileTransferTask task){
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) {
                dao.updateFilePath(task.getFileId(),task.getFileType(),task.getFilePath());
                // Passes fixed arguments 8 and 1 rather than values from the record.
                dao.updateFileType(task.getFileId(),8,1);
            }
        });
    }

    public void updateRealUploadId(FileTransferParam param){
        dao.updateRealUploadFileId(param.getFileId(),param.getRealUploadfileId());
    }

    public void deleteById(String id){
        dao.deleteByFileId(id);
    }
}
