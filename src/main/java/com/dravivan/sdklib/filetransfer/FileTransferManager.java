/*
 * Singleton coordinator for file transfers. The public entry points fill a FileTransferParam and
 * pass it to enqueueUpload or enqueueDownload, which create or reset its record in the persistent
 * store, attach the caller's observer and hand it to startTcpUpload or startTcpDownload. Those
 * methods give a pooled task, with this object as listener, to one of two task queues. Each
 * reported event then arrives in onTransferEvent, which updates the in-memory maps and the store,
 * notifies the observers registered under the task id and, on a terminal event, schedules further
 * waiting tasks of the same direction. The three maps and the missing-file list are shared by all
 * these paths and are emptied only by release.
 */
package com.dravivan.sdklib.filetransfer;

import android.text.TextUtils;

import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.yueyunsdk.YueyunClient;
import com.dravivan.sdklib.yueyunsdk.YueyunConfigs;
import com.dravivan.sdklib.yueyunsdk.component.file.tcp.FTransObserver;
import com.dravivan.sdklib.yueyunsdk.component.file.tcp.FileTransferParam;
import com.dravivan.sdklib.yueyunsdk.component.file.tcp.IFTransManager;
import com.dravivan.sdklib.yueyunsdk.utils.BitmapUtils;
import com.dravivan.sdklib.yueyunsdk.utils.ThreadPoolManager;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YFileUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import lib.task.queue.TaskQueueManager;

/**
 * File transfer manager implementation.
 * Queues TCP upload and download tasks, keeps their state in memory and in the
 * task store, and forwards transfer events to the registered observers.
 */
public class FileTransferManager implements TransferEventListener, IFTransManager {

	public static final String TAG = "b";

	private static final int NO_VALUE = 0;

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
	 */
	private static volatile FileTransferManager INSTANCE = null;

	// State flags
	private volatile AtomicBoolean released = new AtomicBoolean(false);

	// taskId -> observer list (in-memory).
	private volatile Map<String, List<FTransObserver>> observers = new ConcurrentHashMap<String, List<FTransObserver>>();

	// fileId -> param (uploading/pending tasks)
	private volatile Map<String, FileTransferParam> uploadTasks = new ConcurrentHashMap<String, FileTransferParam>();

	// taskId -> param (downloading/pending tasks)
	private volatile Map<String, FileTransferParam> downloadTasks = new ConcurrentHashMap<String, FileTransferParam>();

    /**
     * Task ids added by handleMissingFile; download() and downloadWithParam reject these with
     * -1008, and only release empties the list.
     */
    private volatile List<String> missingFileIds = Collections.synchronizedList(new ArrayList<String>());

	// Task queues for uploads and downloads
	private TaskQueueManager uploadQueue;
	private TaskQueueManager downloadQueue;

	// persistent task store
	private FileTransferManager2 taskDao;

	/**
	 * Both queues are obtained here; release sets them to null, after which startTcpUpload and
	 * startTcpDownload return -1.
	 */
	private FileTransferManager() {
		uploadQueue = TaskQueueManager.obtain();
		downloadQueue = TaskQueueManager.obtain();
		taskDao = FileTransferManager2.getInstance();
	}

	/**
	 * Only the first caller enters the lock; release resets INSTANCE, so the next call builds a
	 * new manager with empty maps.
	 */
	public static FileTransferManager getInstance() {
		if (INSTANCE == null) {
			synchronized (FileTransferManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new FileTransferManager();
				}
			}
		}
		return INSTANCE;
	}

	public void init() {

	}

	@Override
	@Deprecated
	public void delelteOneSuccessTask(String fileId) {
		FileTransTaskDao.getInstance().deleteByFilePath(fileId);
	}

	@Override
	public void delelteTasksByFileCategory(String fileCategory) {
		FileTransTaskDao.getInstance().deleteByFileCategory(fileCategory);
	}

	/**
	 * Returns 10011 for an empty id, 10012 if the file or its .tmp is already on disk, -1008 for a
	 * known missing file and -1001 if the task is already in the queued status; otherwise it
	 * returns the request sequence from enqueueDownload, not 0.
	 */
	@Override
	public synchronized int download(String fileId, final String fileCategory,
			final int fileType, final String filePath, FTransObserver observer) {
        YLog.dCaller("download() fileId:" + fileId + " fileCategory:" + fileCategory + " fileType:" + fileType);
		if (TextUtils.isEmpty(fileId)) {
			return 10011;
		}

        // Both the final path and the partial path count as present, so an unfinished .tmp blocks
        // a new download of the same file.
        if (YFileUtils.isFileExist(filePath) || YFileUtils.isFileExist(filePath + ".tmp")) {
            YLog.d(filePath + " is local exist, not need download, return");
            return 10012;
        }

		String taskId = buildTaskId(fileId, fileType);

        // Here the missing-file check comes before the duplicate check and tells no observer;
        // downloadWithParam does both in the reverse order and calls onFailure.
        if (missingFileIds.contains(taskId)) {
            YLog.d(taskId + " download file is not exist");
            return -1008;
        }

		// The caller's observer is attached even when the call is then rejected, so it receives
		// events of the task already in flight.
		if (downloadTasks.containsKey(taskId)) {
			FileTransferParam task = downloadTasks.get(taskId);
			if (!isObserving(taskId, observer)) {
				addObserver(taskId, observer);
			}
			// 1048624 is the status startTcpDownload sets once the queue accepts a task; a task
			// still waiting (1048608) falls through and is enqueued again.
			if (task != null
					&& task.getTransferStatus() == 1048624) {
                YLog.d(taskId + " is already downloading, return");
				return -1001;
			}
		}

        FileTransferParam param = new FileTransferParam();
        param.setFileId(fileId);
        param.setFileCategory(fileCategory);
        param.setFileType(fileType);
        // Downloads are written to "<path>.tmp" and handleSuccess strips the suffix; e.g.
        // "/d/a.jpg" becomes "/d/a.jpg.tmp".
        if (!filePath.endsWith(".tmp")) {
            param.setFilePath(filePath + ".tmp");
        } else {
            param.setFilePath(filePath);
        }
        param.setIid(YueyunClient.getSelfId());
        param.setTaskId(taskId);
        param.setTransferType(3);
        // 1048608 is the status findNextWaitingDownloadTask searches for and enqueueDownload
        // resets the stored record to.
        param.setTransferStatus(1048608);

		return enqueueDownload(param, observer);
	}

    /**
     * Mutates the caller's param in place (path, iid, task id, type, status). Unlike download(),
     * it does not attach the observer to a task already running.
     */
    public synchronized int downloadWithParam(FileTransferParam param, FTransObserver observer) {
        YLog.dCaller("download() fileId:" + param.getFileId() + " fileCategory:" + param.getFileCategory() + " fileType:" + param.getFileType());

        if (TextUtils.isEmpty(param.getFileId())) {
            return 10011;
        }

        if (YFileUtils.isFileExist(param.getFilePath()) || YFileUtils.isFileExist(param.getFilePath() + ".tmp")) {
            YLog.d(param.getFileId() + " is local exist, not need download, return");
            return 10012;
        }

        String taskId = buildTaskId(param.getFileId(), param.getFileType());

        if (downloadTasks.containsKey(taskId)) {
            FileTransferParam task = downloadTasks.get(taskId);
            if (task != null
                    && task.getTransferStatus() == 1048624) {
                YLog.d(taskId + " is already downloading, return");
                return -1001;
            }
        }

        if (missingFileIds.contains(taskId)) {
            YLog.d(taskId + " download file is not exist");
            if (observer != null) {
                observer.onFailure(param, -1008);
            }
            return -1008;
        }

        if (!param.getFilePath().endsWith(".tmp")) {
            param.setFilePath(param.getFilePath() + ".tmp");
        } else {
            param.setFilePath(param.getFilePath());
        }
        param.setIid(YueyunClient.getSelfId());
        param.setTaskId(taskId);
        param.setTransferType(3);
        param.setTransferStatus(1048608);

        return enqueueDownload(param, observer);
    }

	/**
	 * Uploads are looked up by the raw file id and downloads by "fileId:fileType"; 101 means
	 * neither map holds the task, outside the 0–100 values onTransferEvent stores when current
	 * does not exceed total.
	 */
	@Override
	public int getProgress(String fileId, int fileType) {
        if (uploadTasks.containsKey(fileId)) {
            return uploadTasks.get(fileId).getProgress();
        }

        String taskId = buildTaskId(fileId, fileType);
        if (downloadTasks.containsKey(taskId)) {
            return downloadTasks.get(taskId).getProgress();
        }

        return 101;
	}

	/**
	 * Reads the persistent store rather than memory; 1048688 is the status handleError and
	 * scheduleNextTask store for a failed download.
	 */
	@Override
	public boolean isDownloadError(String fileId, int fileType) {
		com.dravivan.sdklib.core.network.filetransfer.FileTransferTask task = taskDao.findDownloadTask(fileId, fileType);
		if(null == task){
			return false;
		}
		return task.getTransferStatus() == 1048688;
	}

	/**
	 * True for any in-memory entry, whether it is waiting or already queued, since the status is
	 * not checked.
	 */
	@Override
	public boolean isDownloading(String fileId, int fileType) {
		String taskId = buildTaskId(fileId, fileType);
		boolean isDownloading = downloadTasks.containsKey(taskId);
        YLog.d("fileId:" + fileId + " fileTpye:" + fileType + " isDownloading:" + isDownloading);
		return isDownloading;
	}

	/**
	 * 1136 is the status handleError and scheduleNextTask store for a failed upload.
	 */
	@Override
	public boolean isUploadError(String fileId) {
		com.dravivan.sdklib.core.network.filetransfer.FileTransferTask task = taskDao.findUploadTask(fileId);
		if(null == task){
			return false;
		}
		return task.getTransferStatus() == 1136;
	}

	@Override
	public boolean isUploading(String fileId) {
		// True while the file id is a key in uploadTasks, whatever status its param holds.
		boolean isUploading = uploadTasks.containsKey(fileId);
        YLog.d("fileId:" + fileId + " isUploading:" + isUploading);
		return isUploading;
	}

	public void release() {
		// Sets the flag so onTransferEvent ignores events after this call.
		released.set(true);
		// Clears memory only; records in the persistent store are left as they are.
		uploadTasks.clear();
		downloadTasks.clear();
		observers.clear();
        missingFileIds.clear();
		uploadQueue = null;
		downloadQueue = null;
		INSTANCE = null;
	}

	/**
	 * Task id is the bare file id, not a buildTaskId value; file type 1 is stored as 8. Returns
	 * the request sequence from enqueueUpload.
	 */
	@Override
	public synchronized int upload(String fileId, String fileCategory,
			int fileType, String filePath, FTransObserver observer) {
        YLog.d("initFileId:" + fileId + " fileCategory:" + fileCategory + " fileType:" + fileType);
        FileTransferParam param = new FileTransferParam();
        param.setFileId(fileId);
        param.setFileCategory(fileCategory);
        if (fileType == 1) {
            param.setFileType(8);
        } else {
            param.setFileType(fileType);
        }
        param.setFilePath(filePath);
        param.setIid(YueyunClient.getSelfId());
        param.setTaskId(fileId);

		return enqueueUpload(param, observer);
	}

    /**
     * Not synchronized and applies no defaults, so the caller's param must already carry its file
     * id, task id and path.
     */
    public int uploadWithParam(FileTransferParam param, FTransObserver observer) {
        return enqueueUpload(param, observer);
    }


    /**
	 * Build unique task id from fileId and fileType
	 *
	 * @param fileId   the file identifier
	 * @param fileType the file type
	 * @return the constructed task id
	 */
	public String buildTaskId(String fileId, int fileType) {
		// Example: fileId "abc", fileType 2 gives "abc:2". The result is the key of downloadTasks,
		// of observers for downloads and of missingFileIds.
		return fileId + ":" + fileType;
	}

    /**
     * Build the task id from the file id and file type of param
     */
    public String taskIdOf(FileTransferParam param) {
        // Yields the same key download() would build for this param, e.g. "abc:2".
        return buildTaskId(param.getFileId(), param.getFileType());
    }

	public void shutdown() {

	}

    /**
     * Whether the transfer type denotes an upload.
     *
     * @param type transfer type value
     */
    private static boolean isUploadType(int type) {
        // enqueueUpload sets 1, or 2 when the store holds a real upload file id; downloads use 3,
        // so any other value is handled as a download.
        return type == 1
                || type == 2;
    }

    /**
     * False for a null observer or empty task id, so addObserver is skipped by the caller only for
     * an exact match already in the list.
     */
    private boolean isObserving(String taskId, FTransObserver observer) {
        if (observer != null && !TextUtils.isEmpty(taskId)) {
            List<FTransObserver> list = observers.get(taskId);
            if (list != null && list.contains(observer)) {
                return true;
            }
        }

        return false;
	}

    /**
     * Invoked when the file of a task does not exist (-1008).
     * Remembers the task id as missing, removes the task and notifies the observers.
     *
     * @param param  params of the failed task
     * @param result the result code passed to the observers
     */
    private void handleMissingFile(FileTransferParam param, int result) {
        // The pooled task is released first so the same task id can acquire a fresh one later.
        TransferTaskPool.release(param.getTaskId());

        // Recording the id makes later download() and downloadWithParam calls for it fail at once
        // with -1008.
        missingFileIds.add(param.getTaskId());

        if (isUploadType(param.getTransferType())) {
            uploadTasks.remove(param.getTaskId());
            taskDao.deleteUploadTask(param.getTaskId());

        } else {
            downloadTasks.remove(param.getTaskId());
            // Downloads are deleted from the store by file id and type, uploads by task id.
            taskDao.deleteDownloadTask(param.getFileId(), param.getFileType());
        }

        notifyError(param, result);
    }
	/**
	 * Enqueue a TCP upload task
	 *
	 * @return 0 on success, error code on failure
	 */
	private int startTcpUpload(FileTransferParam param) {
		// Uploads are pooled and mapped by task id, which is the original file id.
		String taskId = param.getTaskId();
		// The pool maps by task id, so a retry of the same upload gets its pooled entry back
		// instead of a second one.
		FileTransferTask task = TransferTaskPool.acquire(taskId);
		param.setRemoteIp(YueyunConfigs.FILE_SERVER_IP);
		param.setPort(Integer.parseInt(YueyunConfigs.FILE_TCP_UP_DOWN_PORT));
		task.setParam(param);
		task.setListener(this);

		// initial progress notification
		notifyProgress(param, 0, 1);

		if (uploadQueue == null) {
			return -1;
		}
		YLog.d(TAG, "doUploadTcp() " + param.toString() + ",taskId:" + taskId);

		int ret = uploadQueue.addTask(task);
		if (ret == 0) {
            // 1072 marks the upload as accepted by the queue; enqueueUpload rejects a second
            // request while this status is held.
            param.setTransferStatus(1072);
			taskDao.updateUploadStatus(param);
		}
		param.setAddToTaskQueueRet(ret);
		// An existing entry is not replaced, so events keep referring to the param object stored
		// first.
		if (!uploadTasks.containsKey(taskId)) {
			uploadTasks.put(taskId, param);
		}
		YLog.d(TAG, "doUploadTcp" + " ret = " + ret);
		return ret;
	}

    /**
     * Marks the task as needing a thumbnail rename and drops the download task
     * of the source picture.
     */
    private void handleUploadIdChanged(FileTransferParam param) {
        // downloadTasks is keyed as "fileId:fileType", so this lookup finds an entry only when the
        // upload's task id has that form.
        String oldTaskId = param.getTaskId();
        YLog.d("oldTaskId:" + oldTaskId);
        FileTransferParam downloadTask = downloadTasks.get(oldTaskId);
        if (downloadTask == null) {
            YLog.e("找不到该任务 " + oldTaskId);
        } else {
            downloadTask.setIsNeedThumbRename(true);
        }
        param.setIsNeedThumbRename(true);

        // remove the download task for the source picture
        String srcPicTaskId = buildTaskId(param.getFileId(), 1);
        if (downloadTasks.containsKey(srcPicTaskId)) {
            YLog.e("remove task srcPicTaskId:" + srcPicTaskId);
            downloadTasks.remove(srcPicTaskId);
            observers.remove(srcPicTaskId);
        }
        // Persists the param with its rename flag set.
        taskDao.saveTask(param);
    }

	/**
	 * Null observers and empty ids are ignored; a list is created on first use and duplicates are
	 * skipped.
	 */
	private void addObserver(String taskId, FTransObserver observer) {
		if (observer == null || TextUtils.isEmpty(taskId)) {
			return;
		}
		List<FTransObserver> list = observers.get(taskId);
		if (list == null) {
			list = new ArrayList<FTransObserver>();
			observers.put(taskId, list);
		}
		if (!list.contains(observer)) {
			list.add(observer);
            YLog.d("add taskId:" + taskId);
        }
	}

    /**
     * Schedules the next waiting task of the given kind.
     */
    private int scheduleNextTask(boolean isUploadTask) {
        // Returns -1005 when neither memory nor the store has a waiting task, -1007 when a stored
        // task has no in-memory entry (it is marked failed instead), else the result of
        // resubmitting the task.
        YLog.d(TAG, "scheduleNextWatingTask()");
		com.dravivan.sdklib.core.network.filetransfer.FileTransferTask task = null;
		if (isUploadTask) {
            task = findNextWaitingUploadTask();
        } else {
            task = findNextWaitingDownloadTask();
        }

        if (task == null) {
            YLog.d("memery find next waiting task is null");
            // Fallback to the store only when no in-memory param holds a waiting status.
            task = taskDao.findNextWaitingTask(isUploadTask);
            if (task == null) {
                // Paired with the registerSignalListener calls in enqueueUpload and
                // enqueueDownload; it runs only when nothing of this direction is left to
                // schedule.
                NetworkStateMonitor.getInstance().unregisterSignalListener();
                YLog.d("no more task");
                return -1005;
            }

            if (isUploadTask) {
                YLog.d("isUploadTask:" + true);
                // A stored task with no in-memory entry gets the upload error status 1136 and
                // -1007, which makes drainNextTasks try again.
                if (!isUploading(task.getFileId())) {
                    task.setTransferStatus(1136);
                    taskDao.updateUploadStatus(task);
                    return -1007;
                }

            } else {
                YLog.d("isUploadTask:" + false);
                // Same handling for downloads, with error status 1048688.
                if (!isDownloading(task.getFileId(), task.getFileType())) {
                    task.setTransferStatus(1048688);
                    taskDao.updateDownloadStatus(task);
                    return -1007;
                }
            }
        }

        int ret;
        if (isUploadTask) {
            // In-memory params are resubmitted as they are; store records are rebuilt through
            // upload() or download(). Both pass a null observer, so the observers already
            // registered under the task id keep receiving events.
            if (task instanceof FileTransferParam) {
                ret = uploadWithParam((FileTransferParam) task, null);
            } else {
                ret = upload(task.getFileId(), task.getFileCategory(),
                        task.getFileType(), task.getFilePath(), null);
            }
        } else {
            if (task instanceof FileTransferParam) {
                ret = downloadWithParam((FileTransferParam) task, null);
            } else {
                ret = download(task.getFileId(), task.getFileCategory(),
                        task.getFileType(), task.getFilePath(), null);
            }
        }

        return ret;
	}



	/*************************************************************************************************/
	//TransferEventListener begin

	private synchronized short obtainReqSequence() {
		if (!com.dravivan.sdklib.app.ProtocolManager.isProtocolInited()) {
			return -2;
		}
		return ProtocolManager.getInstance().nextSequence();
	}

	/**
	 * Observers are kept after a progress event; an empty list is only logged.
	 */
	private void notifyProgress(final FileTransferParam param, long current, long total) {
		String taskId = param.getTaskId();
		List<FTransObserver> list = observers.get(taskId);
		if (list == null || list.isEmpty()) {
            YLog.e("oberverList is empty, taskId:" + taskId);
		}

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).onProgress(param, current, total);
            }
        }
    }

	/**
	 * Used for pause events and for the -1001 duplicate-upload reply; the list is kept.
	 */
	private void notifyOtherEvent(final FileTransferParam param, int result) {
        String taskId = param.getTaskId();
		List<FTransObserver> list = observers.get(taskId);
		if (list == null || list.isEmpty()) {
            YLog.e("oberverList is empty");
		}

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).onOtherEvent(param, result);
            }
        }
    }

	private void notifySuccess(final FileTransferParam param, int result) {
        YLog.d("notifySuccess taskId:" + param.getTaskId());
        String taskId = param.getTaskId();
		// The list is removed, so each observer receives one terminal callback and later events
		// for this task id find no observers.
		List<FTransObserver> list = observers.remove(taskId);
		if (list == null || list.isEmpty()) {
            YLog.e("oberverList is empty, taskId:" + taskId);
            // Logs the remaining keys to show which task ids still have observers when none were
            // found for this one.
            for (String key : observers.keySet()) {
                YLog.d("key: " + key);
            }
		}
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).onSuccess(param, result);
            }
        }
    }

	private void notifyError(final FileTransferParam param, int result) {
        YLog.d("notifyError taskId:" + param.getTaskId());
        String taskId = param.getTaskId();
		// As in notifySuccess, removing the list ends observation of this task id.
		List<FTransObserver> list = observers.remove(taskId);
		if (list == null || list.isEmpty()) {
            YLog.e("oberverList is empty, fileId:" + taskId);
		} else {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).onFailure(param, result);
            }
        }
    }

	/**
	 * Unified transfer event dispatch.
	 * Handles events as follows:
	 *     10006: store the task and notify the observers of the event
	 *     10010: mark the thumbnail rename and drop the source picture download task
	 *     10009: set progress and notify the observers
	 *     -1008: file does not exist
	 *     -1000 / -1006: handleError()
	 *     0: handleSuccess()
	 * After -1008, -1000, -1006 and 0 the next waiting task is scheduled.
	 *
	 * @param param   the params of the task
	 * @param type the event type
	 * @param arg1 bytes transferred so far
	 * @param arg2 total bytes
	 */
	@Override
	public void onTransferEvent(final FileTransferParam param, int type, long arg1, long arg2) {
		if (released.get()) {
			return;
		}
        if (type == 10006) {
            handlePaused(param, type);
        } else if (type == 10010) {
            handleUploadIdChanged(param);
        } else if (type == 10009) {
			// Example: 512 of 2048 bytes gives 100 * 512 / 2048 = 25; the multiply happens first
			// in long arithmetic so small fractions are not truncated to 0.
			long progress = 100L * arg1 / arg2;
            YLog.d("setProgress " + arg1 + " " + arg2 + " " + progress);
			param.setProgress((int) progress);
			notifyProgress(param, arg1, arg2);

        } else if (type == -1008) {
            handleMissingFile(param, type);
            // Taken after handling so the direction reflects the param as handled.
            boolean isUploadTask = isUploadType(param.getTransferType());
            drainNextTasks(isUploadTask);

        } else if (type == -1000 ||
                type == -1006) {
            handleError(param, type);
            boolean isUploadTask = isUploadType(param.getTransferType());
            drainNextTasks(isUploadTask);

        } else if (type == 0) {
            handleSuccess(param, type);
            boolean isUploadTask = isUploadType(param.getTransferType());
            drainNextTasks(isUploadTask);
		}
	}

    /**
     * Keeps scheduling while stored tasks turn out to have no in-memory entry (-1007); any other
     * result, including -1005 for no more tasks, stops the loop.
     */
    private void drainNextTasks(boolean isUploadTask) {
        while (scheduleNextTask(isUploadTask) == -1007) ;
    }

    /**
     * Releases the pooled task and removes the in-memory entry before storing the error status
     * (1136 for uploads, 1048688 for downloads) and notifying observers.
     */
    private void handleError(final FileTransferParam param, int result) {
        TransferTaskPool.release(param.getTaskId());
        if (isUploadType(param.getTransferType())) {
            uploadTasks.remove(param.getTaskId());

            param.setTransferStatus(1136);
            taskDao.updateUploadStatus(param);

        } else {
            downloadTasks.remove(param.getTaskId());

            param.setTransferStatus(1048688);
            taskDao.updateDownloadStatus(param);
        }
        notifyError(param, result);
    }

    private void handleSuccess(final FileTransferParam param, int result) {
        TransferTaskPool.release(param.getTaskId());

        if (isUploadType(param.getTransferType())) {
            YLog.d("handleSuccess remove uploadTask: " + param.getFileId());
            // 1088 is stored for a finished upload; observers are notified before the entry leaves
            // uploadTasks, so isUploading is still true inside onSuccess.
            param.setTransferStatus(1088);
            taskDao.updateUploadStatus(param);
            notifySuccess(param, result);
            uploadTasks.remove(param.getTaskId());

        } else {
            YLog.d("handleSuccess remove downloadTask: " + param.getTaskId());
            param.setTransferStatus(1048640);
            taskDao.updateDownloadStatus(param);

            String tmpFilePath = param.getFilePath();
            YLog.d("tmpFilePath:" + tmpFilePath);

            // A path without the .tmp suffix is left as is and no rename takes place.
            if (!tmpFilePath.endsWith(".tmp")) {
                YLog.e("download file not endwith .tmp " + param.toString());

            } else {
                // lastIndexOf strips only the final suffix, e.g. "/d/a.jpg.tmp" becomes
                // "/d/a.jpg"; the param is updated before the file is renamed, so observers see
                // the final path.
                String filePath = tmpFilePath.substring(0, tmpFilePath.lastIndexOf(".tmp"));
                param.setFilePath(filePath);
                YFileUtils.renameFileByRoute(tmpFilePath, filePath);
            }

            // A thumbnail is generated from the renamed file only if none exists yet, and before
            // observers hear of the success.
            if (param.isDownloadThumbReturnSrc()) {
                // check whether the thumbnail already exists
                boolean isThumbExist = YFileHelper.isThumbExist(param.getFileId());

                if (!isThumbExist) {
                    // generate the thumbnail from the downloaded file
                    BitmapUtils.generateThumbByPath(param.getFilePath());
                }
                notifySuccess(param, result);

            } else {
                notifySuccess(param, result);
            }
            // The entry stays in downloadTasks until observers return, so isDownloading is true
            // during onSuccess.
            downloadTasks.remove(param.getTaskId());
        }
    }

	private void handlePaused(final FileTransferParam param, int result) {
		// The store write runs on the fixed pool, so observers may be notified before the paused
		// status is saved.
		ThreadPoolManager.getIns().executeInFixedPool(new Runnable() {

			@Override
			public void run() {
				taskDao.updateDownloadStatus(param);
			}
		});
		notifyOtherEvent(param, result);
	}

	/**
	 * Returns the first upload param with status 1056, the value enqueueUpload stores for a
	 * waiting upload; ConcurrentHashMap iteration follows no insertion order.
	 */
	private FileTransferParam findNextWaitingUploadTask() {
        YLog.d("findNextWaitingUploadTask");

        for (Map.Entry<String, FileTransferParam> entry : uploadTasks.entrySet()) {
            YLog.d(entry.getValue().toString());
            if(entry.getValue().getTransferStatus() == 1056){
                return entry.getValue();
            }
        }

        return null;
    }

    private FileTransferParam findNextWaitingDownloadTask() {
        YLog.d("findNextWaitingDownloadTask");

        // Same search over downloads for the waiting status 1048608.
        for (Map.Entry<String, FileTransferParam> entry : downloadTasks.entrySet()) {
            YLog.d(entry.getValue().toString());
            if (entry.getValue().getTransferStatus() == 1048608) {
                return entry.getValue();
            }
        }

        return null;
    }

	//TransferEventListener end

	/*************************************************************************************************/
	//TCP Download begin

	/**
	 * Enqueue a TCP download task.
	 * Returns 0 on success, error code on failure
	 */
	private int startTcpDownload(FileTransferParam param) {
		// The pooled task is configured before the path check, so a -1008 return leaves it held in
		// the pool until handleError, called by enqueueDownload, releases it.
		param.setRemoteIp(YueyunConfigs.FILE_SERVER_IP);
		param.setPort(Integer.parseInt(YueyunConfigs.FILE_TCP_UP_DOWN_PORT));
		FileTransferTask task = TransferTaskPool.acquire(param.getTaskId());
		task.setParam(param);
		task.setListener(this);
        YLog.d(TAG, "doDownloadTcp() " + param.toString());

		// An invalid path returns -1008 before the task is queued or mapped. The caller reports
		// this failure to the observers.
		if (!YFileUtils.isValidPath(param.getFilePath())) {
            YLog.e("doDownloadTcp filePath is invalid:" + param.getFilePath());
			return -1008;
		}

		if (downloadQueue == null) {
			return -1;
		}

		int ret = downloadQueue.addTask(task);
        if (ret == 0) {
            // 1048624 is stored only when the queue accepts the task; download() and
            // downloadWithParam treat it as already running.
            param.setTransferStatus(1048624);
            taskDao.updateDownloadStatus(param);
        }

		param.setAddToTaskQueueRet(ret);

        if (!downloadTasks.containsKey(param.getTaskId())) {
            downloadTasks.put(param.getTaskId(), param);
        }

        YLog.d(TAG, "doDownloadTcp ret = " + ret + " taskId:" + param.getTaskId());
		return ret;
	}

	/**
	 * Store the task and add it to the download queue
	 *
	 * @param param TCP download parameters
	 * @return the request sequence of the task
	 */
	private int enqueueDownload(final FileTransferParam param, FTransObserver observer) {

		// The -1002 failure reaches only the observer of this call, which is not yet registered
		// under the task id.
		if(!YFileUtils.isStorageAvailable()) {
            String message = "storage is not available";
            YLog.d(TAG, message);
			if (observer != null) {
				observer.onFailure(param, -1002);
			}
		}

		// Registered on every enqueue and unregistered in scheduleNextTask when nothing remains to
		// schedule.
		NetworkStateMonitor.getInstance().registerSignalListener();

		param.setReqSequence(obtainReqSequence());

		// A new task is inserted as waiting; an existing record is reset to waiting, and its
		// thumbnail flag is copied into the param's rename flag.
		com.dravivan.sdklib.core.network.filetransfer.FileTransferTask task = taskDao.findDownloadTask(param.getFileId(),param.getFileType());
		if(null == task){
            YLog.d("download task is null, insert One, taskId:" + param.getTaskId());
			param.setTransferType(3);
            param.setTransferStatus(1048608);
			taskDao.saveTask(param);
		} else {
            YLog.d("task is not null, update Status to waiting, taskId:" + param.getTaskId());
			if (task.getTransferStatus() != 1048608) {
                task.setTransferStatus(1048608);
                param.setTransferStatus(1048608);
                taskDao.updateDownloadStatus(param);
            }
            param.setIsNeedThumbRename(task.isDownloadThumbReturnSrc());


		}

        // The observer is attached before the task starts so it receives the first events,
        // including the failure from handleError on -1008.
        addObserver(param.getTaskId(), observer);
        int ret = startTcpDownload(param);
        if (ret == -1008) {
            handleError(param, ret);
        }
        // Returns the request sequence whatever startTcpDownload returned, so a -1 from a released
        // manager is not passed on.
        return param.getReqSequence();

	}

	private int enqueueUpload(final FileTransferParam param, FTransObserver observer) {
		String fileId = param.getFileId();
		// The duplicate check uses the file id, while startTcpUpload stores the param under its
		// task id; upload() makes both equal.
		if(uploadTasks.containsKey(fileId)){
            FileTransferParam param2 = uploadTasks.get(fileId);
            if(param2 != null){
                if(param2.getTransferStatus() == 1072){
                    YLog.d(param.getFileId() + " is in uploading, return");
                    // Only observers already registered hear the -1001 reply, since this call's
                    // observer is not yet added.
                    notifyOtherEvent(param, -1001);
                    return -1001;
                }
            }
        }

		NetworkStateMonitor.getInstance().registerSignalListener();

		param.setReqSequence(obtainReqSequence());

		com.dravivan.sdklib.core.network.filetransfer.FileTransferTask task = taskDao.findUploadTask(param.getFileId());
		if(null == task){
            YLog.d("upload task is null, insert One, taskId:" + param.getTaskId());
			param.setTransferType(1);
			param.setTransferStatus(1056);
			taskDao.saveTask(param);
		} else {
			// use the real upload file id when present
			if(TextUtils.isEmpty(task.getRealUploadfileId())) {
				param.setTransferType(1);
			} else {
				// With a real upload file id, the param's file id is replaced and the type becomes
				// 2, but the task id stays, so the maps and observers remain keyed by the original
				// id.
				param.setFileId(task.getRealUploadfileId());
				param.setTransferType(2);
			}

			// The stored transfer type is rewritten only when it differs from the one chosen
			// above.
			if(task.getTransferType() != param.getTransferType()) {
				taskDao.updateTransferType(param);
			}

            // 1056 is the waiting status that findNextWaitingUploadTask looks for.
            if (task.getTransferStatus() != 1056) {
				param.setTransferStatus(1056);
				taskDao.updateUploadStatus(param);
			}
		}

        addObserver(param.getTaskId(), observer);
        // The queue result is kept in the param through setAddToTaskQueueRet, not returned;
        // callers get the request sequence.
        startTcpUpload(param);
        return param.getReqSequence();
    }

}
