/*
 * Stores file transfer tasks in one SQLite table through the WCDB API, one row per task, keyed by
 * file ID and sometimes also by file type. A lazily created singleton builds the table in
 * onUpgrade. onCreate runs that inside a transaction and then appends two columns when an older
 * table lacks them. The other methods fetch the login database from LoginDatabaseManager on each
 * call, build SQL with String.format, log it and bind string values as arguments, while numbers
 * are formatted into the text. Lookups map a row to a FileTransferTask through fillTaskFromCursor,
 * and SQL errors are caught and only printed, so callers get no failure signal beyond a default
 * return value.
 */
package com.dravivan.sdklib.filetransfer;

import com.dravivan.sdklib.yueyunsdk.utils.DbTxUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.dravivan.sdklib.db.LoginDatabaseManager;
import com.dravivan.sdklib.core.network.filetransfer.FileTransferTask;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Locale;

public class FileTransTaskDao implements FileTransTaskTable {
    /**
     * Holds the single instance; it stays null until the first getInstance call.
     */
    public static FileTransTaskDao instance;

    private FileTransTaskDao() {}

    public static FileTransTaskDao getInstance(){
        // The lock is taken only while instance is still null, and the second check inside it
        // stops two racing threads from each building an instance.
        if (null == instance) {
            synchronized (FileTransTaskDao.class){
                if (null == instance) {
                    instance = new FileTransTaskDao();
                }
            }
        }
        return instance;
    }


    @Override
    public void onUpgrade(SQLiteDatabase db){
        // This column order fixes the positional indexes 0 to 9 declared in FileTransTaskTable,
        // which fillTaskFromCursor reads from select * results, so a new column has to go at the
        // end and get the next index. IF NOT EXISTS makes the call harmless on an existing table,
        // but it also means the call never changes an existing table's columns.
        String createTableStatement = String.format(Locale.getDefault(), "CREATE TABLE IF NOT EXISTS %s " +
                        "(%s TEXT, %s INTEGER ,%s TEXT ,%s INTEGER , %s INTEGER, %s INTEGER ,%s INTEGER, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT)",
				TABLE_NAME,
                FILE_ID_COLUMN,
                USER_IID_COLUMN,
                FILE_PATH_COLUMN,
                FILE_CATEGORY_COLUMN,
                FILE_TYPE_COLUMN,
				TASK_TYPE_COLUMN,
                TASK_STATUS_COLUMN,
                THUMB_RETURN_SRC_COLUMN,
                PROGRESS_COLUMN,
                REAL_UPLOAD_FILE_ID_COLUMN);

        YLog.d(createTableStatement);
        try {
            db.execSQL(createTableStatement);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新创建新表
     *
     */
    public void recreateTable(SQLiteDatabase db) {
        try {
            // Renames the current table aside, lets onUpgrade create a fresh empty table under the
            // original name, then drops the renamed copy, so every stored task is discarded. If
            // the rename throws, for example when no table exists, the catch skips the remaining
            // steps.
            String alterTableStatement = "alter table " + TABLE_NAME + " rename to "+TEMP_TABLE_NAME;
            db.execSQL(alterTableStatement);
            onUpgrade(db);
            String dropTableStatement = "drop table if exists " + TEMP_TABLE_NAME;
            db.execSQL(dropTableStatement);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table creation and both column checks run in one transaction through DbTxUtils.
        DbTxUtils.executeInTx(db, new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase db) throws Exception {
                onUpgrade(db);

                // Older tables get the missing column appended with ALTER TABLE. The table and
                // column names are written out literally here and must stay equal to TABLE_NAME,
                // THUMB_RETURN_SRC_COLUMN and PROGRESS_COLUMN. Unlike onUpgrade, this gives no
                // DEFAULT 0, so existing rows hold NULL in the new column.
                if (!LoginDatabaseManager.hasColumn(db, TABLE_NAME, THUMB_RETURN_SRC_COLUMN)){
                    String alterSql = "alter table FTransTaskTable add FLAG_DOWNLOAD_THUMB_RETURN_SRC INTEGER";
                    db.execSQL(alterSql);
                }

                if (!LoginDatabaseManager.hasColumn(db,TABLE_NAME, PROGRESS_COLUMN)){
                    String alterSql = "alter table FTransTaskTable add F_TRANS_PROGRESS INTEGER";
                    db.execSQL(alterSql);
                }

            }
        });

    }

    //插入任务
    public void insertTask(String fileId,int iid,String filePath,String category,int type,int taskType,int status,int isNeedRename,long progress,String realUfid) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // Numbers are formatted into the SQL with Locale.US so the digits stay ASCII, and the four
        // strings are bound to the ? placeholders in the order fileId, filePath, category,
        // realUfid. isNeedRename goes into the thumb-return column, which fillTaskFromCursor turns
        // back into a boolean by testing for 1. No key or unique constraint exists, so inserting
        // the same fileId twice leaves two rows.
        String execSql = String.format(Locale.US,
                "insert into %s (%s, %s, %s, %s, %s, %s, %s, %s, %s, %s) values (?, %d, ?, ?, %d, %d, %d, %d, %d, ?) ",
                TABLE_NAME,FILE_ID_COLUMN,USER_IID_COLUMN,FILE_PATH_COLUMN,FILE_CATEGORY_COLUMN,FILE_TYPE_COLUMN,TASK_TYPE_COLUMN,TASK_STATUS_COLUMN, THUMB_RETURN_SRC_COLUMN,PROGRESS_COLUMN,REAL_UPLOAD_FILE_ID_COLUMN,iid,type,taskType,status,isNeedRename,progress);

        YLog.d(execSql);
        try {
            db.execSQL(execSql, new Object[]{fileId, filePath, category, realUfid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新进度
    public void updateProgress(String fileId,int progress){
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // Updates every row that shares this fileId, whatever its file type.
        String execSql = String.format(Locale.getDefault(), "update %s set %s = '%s' where %s = ?",
                TABLE_NAME,PROGRESS_COLUMN,progress,FILE_ID_COLUMN);
        YLog.d(execSql);
        try {
            db.execSQL(execSql, new Object[]{fileId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取进度
    public int getProgressByFileId(String fileId){
        String selectSQL = String.format(Locale.getDefault(), "select %s from %s where %s = ? ",
                PROGRESS_COLUMN,TABLE_NAME,FILE_ID_COLUMN);
        YLog.d(selectSQL);
        // -1 comes back when no row matches or the query throws, so callers can tell a missing
        // task from zero progress; when several rows share the fileId, only the first row returned
        // counts.
        int progress = -1;
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectSQL, new Object[]{fileId});
            if(cursor != null && cursor.moveToFirst()) {
                progress = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return progress;
    }

    public void updateTaskType(String fileId, int taskType) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // Changes the task type on every row with this fileId; taskType is formatted in with
        // Locale.US and fileId is bound.
        String execSql = String.format(Locale.US, "update %s set %s = %d where %s = ?",
                TABLE_NAME,TASK_TYPE_COLUMN,taskType,FILE_ID_COLUMN);
        YLog.d(execSql);
        try {
            db.execSQL(execSql, new Object[]{fileId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找指定任务
     *
     * @return 查找结果
     */
    public FileTransferTask getTaskByFileId(String fileId) {
        String selectSql = String.format(Locale.getDefault(), "select * from %s where %s = ?",
                TABLE_NAME,FILE_ID_COLUMN);
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        YLog.d(selectSql);
        Cursor cursor = null;
        FileTransferTask task = null;
        try {
            cursor = db.rawQuery(selectSql, new Object[]{fileId});
            // Returns null when nothing matches. Because file type is not part of the filter, a
            // fileId with rows of several types yields only the first row the query returns.
            if (cursor != null && cursor.moveToFirst()) {
                task = new FileTransferTask();
                fillTaskFromCursor(task, cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return task;
    }

    public void updateStatusByFileId(String fileId, int flag) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // Sets the status on all rows with this fileId across file types;
        // updateStatusByFileIdAndType narrows this to one type.
        String execSql = String.format(Locale.US, "update %s set %s = %d where %s = ?",
                TABLE_NAME,TASK_STATUS_COLUMN,flag,FILE_ID_COLUMN);
        YLog.d(execSql);
        try {
            db.execSQL(execSql, new Object[]{fileId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void updateStatusByFileIdAndType(String fileId, int fileType, int flag) {
		SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
		String execSql = String.format(Locale.US, "update %s set %s = %d where %s = ? and %s = %d",
				TABLE_NAME,TASK_STATUS_COLUMN,flag,FILE_ID_COLUMN,FILE_TYPE_COLUMN,fileType);
		YLog.d(execSql);
		try {
			db.execSQL(execSql, new Object[]{fileId});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void updateStatusByFilePath(String filePath, int flag) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // Matches on the stored path instead of the fileId, so every task pointing at the same
        // path gets the new status.
        String execSql = String.format(Locale.US, "update %s set %s = %d where %s = ?",
                TABLE_NAME,TASK_STATUS_COLUMN,flag,FILE_PATH_COLUMN);
        YLog.d(execSql);
        try {
            db.execSQL(execSql, new Object[]{filePath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	// fileType 未参与更新条件
	public void updateThumbReturnSrcFlag(String fileId, int fileType, int flag) {
		SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String execSql = String.format(Locale.getDefault(), "update %s set %s = '%s' where %s = ?",
                TABLE_NAME,THUMB_RETURN_SRC_COLUMN,flag,FILE_ID_COLUMN);
		YLog.d(execSql);
		try {
			db.execSQL(execSql, new Object[]{fileId});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 查找对应状态的一条任务信息
     *
     * @param isUpLoad 是否上传
     * @return 查找结果
     */
    public synchronized FileTransferTask getTaskByStatus(boolean isUpLoad) {
        // Picks one of two fixed status codes from isUpLoad and returns the first matching row, or
        // null. There is no ORDER BY, so SQLite decides which matching row comes first. The method
        // is synchronized on the DAO, so two of these lookups never overlap, though the other
        // methods take no lock.
        String selectSql = String.format(Locale.US, "select * from %s where %s = %d",
                TABLE_NAME,TASK_STATUS_COLUMN,isUpLoad?1056:1048608);
        YLog.d(selectSql);

        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        FileTransferTask task = null;
        try {
            cursor = db.rawQuery(selectSql, null);
            if (cursor != null && cursor.moveToFirst()) {
                task = new FileTransferTask();
                fillTaskFromCursor(task, cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return task;
    }

    public void deleteByFileCategory(String category) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // SQLite accepts == as equality, so this removes every task whose category equals the
        // bound value.
        String execSql = String.format(Locale.getDefault(), "delete from %s where %s == ? ",
                TABLE_NAME,FILE_CATEGORY_COLUMN);
        YLog.d(execSql);
        try {
            db.execSQL(execSql, new Object[]{category});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Deprecated
    public void deleteByFilePath(String filePath) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        String execSql = String.format(Locale.getDefault(), "delete from %s where %s = ? ",
                TABLE_NAME,FILE_PATH_COLUMN);
        YLog.d(execSql);
        try {
            db.execSQL(execSql, new Object[]{filePath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定fileId的文件传输记录
     *
     * */
    public void deleteByFileId(String fileId) {
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

        // Removes every row with this fileId regardless of file type; deleteByFileIdAndType
        // removes only one type and keeps the rest.
        String execSql = String.format(Locale.getDefault(), "delete from %s where %s = ? ",
                TABLE_NAME,FILE_ID_COLUMN);
        YLog.d(execSql);
        try {
            db.execSQL(execSql, new Object[]{fileId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 查找指定fileId和文件类型的文件传输记录
	 *
	 * */
	public FileTransferTask getTaskByFileIdAndType(String fileId, int fileType) {
		// fileType is formatted into the filter and fileId is bound; returns null when no row has
		// both.
		String selectSql = String.format(Locale.US, "select * from %s where %s = ? and %s = %d ",
				TABLE_NAME,FILE_ID_COLUMN,FILE_TYPE_COLUMN,fileType);
		SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

		YLog.d(selectSql);
		Cursor cursor = null;
		FileTransferTask task = null;
		try {
			cursor = db.rawQuery(selectSql, new Object[]{fileId});
			if (cursor != null && cursor.moveToFirst()) {
				task = new FileTransferTask();
                fillTaskFromCursor(task, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return task;
	}

	/**
	 * 删除指定fileId和文件类型的文件传输记录
	 *
	 * */
	public void deleteByFileIdAndType(String fileId, int fileType) {
		SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();

		String execSql = String.format(Locale.US, "delete from %s where %s = ? and %s = %d",
				TABLE_NAME,FILE_ID_COLUMN,FILE_TYPE_COLUMN,fileType);
		YLog.d(execSql);
		try {
			db.execSQL(execSql, new Object[]{fileId});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void updateRealUploadFileId(String fileId,String realUploadFileId){
        SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
        // Bound values follow placeholder order: the new real upload id first, then the fileId for
        // the where clause.
        String execSql = String.format(Locale.getDefault(), "update %s set %s = ? where %s = ?",
                TABLE_NAME,REAL_UPLOAD_FILE_ID_COLUMN,FILE_ID_COLUMN);
        YLog.d(execSql);
        try {
            db.execSQL(execSql, new Object[]{realUploadFileId, fileId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void updateFilePath(String fileId, int fileType, String filePath) {
		SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
		String execSql = String.format(Locale.US, "update %s set %s = ? where %s = ? and %s = %d",
				TABLE_NAME,FILE_PATH_COLUMN,FILE_ID_COLUMN,FILE_TYPE_COLUMN,fileType);
		YLog.d(execSql);
		try {
			// The argument order matches the placeholders: the new path first, then the fileId.
			db.execSQL(execSql, new Object[]{filePath, fileId});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void updateFileType(String fileId, int fileType, int newFileType) {
		SQLiteDatabase db = LoginDatabaseManager.getInstance().getDatabase();
		// The old fileType is part of the filter. For example, with rows of type 1 and 3 for
		// fileId "a", updateFileType("a", 1, 2) changes only the type-1 row. If a type-2 row
		// already existed, the table would then hold two type-2 rows, since nothing keeps the pair
		// unique.
		String execSql = String.format(Locale.US, "update %s set %s = %d where %s = ? and %s = %d",
				TABLE_NAME,FILE_TYPE_COLUMN,newFileType,FILE_ID_COLUMN,FILE_TYPE_COLUMN,fileType);
		YLog.d(execSql);
		try {
			db.execSQL(execSql, new Object[]{fileId});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Reads columns by fixed position, which matches select * only while the table keeps the
     * column order built in onUpgrade. The thumb flag is true only when the column holds exactly
     * 1, so 0, 2 or any other value reads as false.
     */
    private void fillTaskFromCursor(FileTransferTask task, Cursor cursor) {
        task.setIid(cursor.getInt(USER_IID_INDEX));
        task.setFilePath(cursor.getString(FILE_PATH_INDEX));
        task.setFileCategory(cursor.getString(FILE_CATEGORY_INDEX));
        task.setFileType(cursor.getInt(FILE_TYPE_INDEX));
		task.setTransferType(cursor.getInt(TASK_TYPE_INDEX));
		task.setTransferStatus(cursor.getInt(TASK_STATUS_INDEX));
        task.setFileId(cursor.getString(FILE_ID_INDEX));
        task.setIsNeedThumbRename(cursor.getInt(THUMB_RETURN_SRC_INDEX)==1);
        task.setProgress(cursor.getInt(PROGRESS_INDEX));
        task.setRealUploadfileId(cursor.getString(REAL_UPLOAD_FILE_ID_INDEX));
    }

}
