/*
 * Names the task table, the temporary table that recreateTable renames it to, and each column,
 * pairing each column name with the zero-based position that FileTransTaskDao reads from select *
 * rows. Extending SchemaCallback is what gives the implementing DAO its onCreate and onUpgrade
 * overrides.
 */
package com.dravivan.sdklib.filetransfer;

import com.dravivan.sdklib.reqtime.SchemaCallback;

public interface FileTransTaskTable extends SchemaCallback {

    String TABLE_NAME = "FTransTaskTable";
    String TEMP_TABLE_NAME = "TempFTransTaskTable";

    // 文件ID
    String FILE_ID_COLUMN = "FILE_ID";
    /**
     * Each index must equal the column's position in the CREATE TABLE in
     * FileTransTaskDao.onUpgrade, or fillTaskFromCursor reads the wrong column.
     */
    int FILE_ID_INDEX = 0x00;

    // 目标用户
    String USER_IID_COLUMN = "USER_IID";
    int USER_IID_INDEX = 0x01;

    String FILE_PATH_COLUMN = "FILE_PATH";
    int FILE_PATH_INDEX = 0x02;

    String FILE_CATEGORY_COLUMN = "FILE_CATEGORY";
    int FILE_CATEGORY_INDEX = 0x03;

    String FILE_TYPE_COLUMN = "FILE_TYPE";
    int FILE_TYPE_INDEX = 0x04;

    // Download or Upload
    String TASK_TYPE_COLUMN = "F_TRANS_TASK_TYPE";
    int TASK_TYPE_INDEX = 0x05;


    String TASK_STATUS_COLUMN = "F_TRANS_TASK_STATUS";
    int TASK_STATUS_INDEX = 0x06;

    String THUMB_RETURN_SRC_COLUMN = "FLAG_DOWNLOAD_THUMB_RETURN_SRC";
    int THUMB_RETURN_SRC_INDEX = 0x07;

    String PROGRESS_COLUMN = "F_TRANS_PROGRESS";
    int PROGRESS_INDEX = 0x08;

    String REAL_UPLOAD_FILE_ID_COLUMN = "REAL_UPLOAD_FILE_ID";
    int REAL_UPLOAD_FILE_ID_INDEX = 0x09;

}
