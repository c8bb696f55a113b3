/*
 * Runs HTTP file uploads and downloads, each keyed by a caller-chosen id, through one shared
 * instance that implements IFileHttpManager. The public upload and download methods first register
 * per-id progress listeners and callbacks. They refuse an id that is already in flight, then start
 * the transfer at once on the main thread or post it to MessageHandler, which calls back into the
 * singleton. Handlers on the shared AsyncHttpClient report progress to the listeners and end in
 * notifyCompletion or notifyCancel, which clear every per-id record before calling the callbacks.
 * Request handles are kept per id so cancelRequest can stop them. UploadTask and DownloadTask do
 * similar work over HttpURLConnection as Runnables.
 */
package com.dravivan.sdklib.file.transfer;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dravivan.sdklib.app.ProtocolManager;
import com.dravivan.sdklib.yueyunsdk.component.file.http.FHttpCallback;
import com.dravivan.sdklib.yueyunsdk.component.file.http.FHttpProgressor;
import com.dravivan.sdklib.yueyunsdk.component.file.http.FHttpRspCallback;
import com.dravivan.sdklib.yueyunsdk.component.file.http.IFileHttpManager;
import com.dravivan.sdklib.yueyunsdk.utils.YFileHelper;
import com.dravivan.sdklib.yueyunsdk.utils.YFileUtils;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FileTransferManager implements IFileHttpManager {

	public static final String TAG = "a";

	public static final byte MARKER_BYTE_A = (byte) 0xa1;
	public static final byte MARKER_BYTE_B = (byte) 0xa2;
	public static final int ENABLED_FLAG = 1;

	/**
	 * Created eagerly when the class loads, so the handler and client fields below are built on
	 * that loading thread.
	 */
	private static FileTransferManager INSTANCE = new FileTransferManager();

	/**
	 * Created lazily by addRequestRecord. An id can hold several handles, and cancelRequest
	 * cancels all of them.
	 */
	private Map<String, List<RequestHandle>> requestHandles;
	/**
	 * An id's list is removed as a whole in notifyCompletion or notifyCancel, so each callback
	 * fires at most once per transfer.
	 */
	private Map<String, List<FHttpCallback>> callbacks = new HashMap<String, List<FHttpCallback>>();
	private Map<String, List<FHttpProgressor>> progressors = new HashMap<String, List<FHttpProgressor>>();
	/**
	 * Holds ids of running uploads and downloads alike, so one id cannot have two transfers at the
	 * same time.
	 */
	private List<String> downloadingIds = new ArrayList<String>();
	/**
	 * Ids whose download ended with a 404, a returnCode header of 14, an empty length or an
	 * invalid temp file. The plain download overload drops these silently; only the forced
	 * overload gets past this list.
	 */
	private List<String> failedIds = new ArrayList<String>();
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the singleton.
	 */
	private MessageHandler handler = new MessageHandler();
	private AsyncHttpClient httpClient = new AsyncHttpClient();

	/**
	 * Starts a posted TransferTask on this handler's looper thread by calling back into the
	 * singleton.
	 */
	static class MessageHandler extends Handler {

		public static final int MSG_UPLOAD = 101;
		public static final int MSG_DOWNLOAD = 102;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPLOAD: {
				TransferTask uploadTask = (TransferTask) msg.obj;
				// TransferTask stores (id, url, localPath), but uploadFile takes (id, path, url),
				// so the fields are passed in a different order here.
				getInstance().uploadFile(uploadTask.id, uploadTask.localPath,
						uploadTask.url);
			}
				break;
			case MSG_DOWNLOAD: {
				TransferTask uploadTask = (TransferTask) msg.obj;
				getInstance().downloadFile(uploadTask.id, uploadTask.url,
						uploadTask.localPath);
			}
				break;
			}
		}
	}

	/**
	 * Plain holder for one posted transfer. Its constructor order is id, url, localPath, which
	 * differs from UploadTask and DownloadTask.
	 */
	class TransferTask {
		public String id;
		public String url;
		public String localPath;

		public TransferTask(String id, String url, String localPath) {
			this.id = id;
			this.url = url;
			this.localPath = localPath;
		}
	}

	/**
	 * Sends the file as a hand-built multipart POST, with one part named "f" whose filename is the
	 * local path.
	 */
	class UploadTask implements Runnable {

		private String id;
		private String localPath;
		private String url;
		/**
		 * Progress is reported only when it passes this value by more than 4. For a 100000-byte
		 * file read in 1024-byte chunks, the first report is 5% (at 5120 bytes), and the next
		 * comes only after 10%.
		 */
		private int lastProgress = 0;

		public UploadTask(String id, String localPath, String url) {
			this.id = id;
			this.localPath = localPath;
			this.url = url;
		}

		@Override
		public void run() {
			// A random boundary per request makes it unlikely that the file bytes contain the
			// separator.
			final String boundary = "wjd_" + UUID.randomUUID().toString()
					+ "_wjd"; // 边界标识

			URL realUrl = null;
			try {
				realUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			// A malformed URL ends the task here without any callback.
			if (realUrl == null) {
				return;
			}

			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) realUrl.openConnection();
			} catch (IOException e) {
				// A failed open reports code 10002. notifyCompletion also clears this id's
				// listeners and in-flight mark.
				notifyCompletion(true, id, 10002);
				e.printStackTrace();
				return;
			}
			conn.setConnectTimeout(5000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Chunked streaming sends the body in 1024-byte chunks, so no total length is needed
			// before writing.
			conn.setChunkedStreamingMode(1024);

			try {
				conn.setRequestMethod("POST");
			} catch (ProtocolException e) {
				e.printStackTrace();
			}

			conn.setRequestProperty("Accept", 
					"text/html, application/xhtml+xml, image/jpeg,*/*");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			// Asks the server to close the connection after this response instead of keeping it
			// alive.
			if (Build.VERSION.SDK_INT > 13) {
				conn.setRequestProperty("Connection", "close");
			}
			DataOutputStream dos = null;
			FileInputStream fis = null;
			try {
				dos = new DataOutputStream(conn.getOutputStream());
				StringBuilder sb = new StringBuilder();
				sb.append("--" + boundary + "\r\n");
				sb.append("Content-Disposition:form-data; name=\"f\";filename=" + "\""
						+ localPath + "\"" + "\r\n");

				sb.append("Content-Type:image/*, video/*" + "\r\n");
				dos.writeBytes(sb.toString());
				File file = YFileUtils.getFileByRoute(localPath);
				fis = new FileInputStream(file);
				// available() is read before any byte is consumed, so here it gives the whole file
				// length.
				String lenHeader = "Content-Length:" + fis.available() + "\r\n\r\n";
				dos.writeBytes(lenHeader);

				byte[] buffer = new byte[1024];
				int len = 0;
				int currentLen = 0;
				// With an empty file, read returns -1 at once, so the division by total below
				// never runs.
				int total = fis.available();
				int progress = 0;
				while ((len = fis.read(buffer)) != -1) {
					dos.write(buffer, 0, len);
					currentLen += len;

					// Integer percent. For example, 30720 of 102400 bytes gives 3072000 / 102400 =
					// 30.
					progress = (currentLen * 100 / total);
					if (progress > (lastProgress + 4)) {
						notifyProgress(id, progress);
						lastProgress = progress;
					}
				}

				// Ends the file part and writes the closing boundary, which has a trailing "--".
				dos.writeBytes("\r\n");
				dos.writeBytes("--" + boundary + "--");
				dos.writeBytes("\r\n");
				dos.flush();

				// Only status 200 counts as success; any other status reports 10002.
				boolean success = (200 == conn.getResponseCode());
				if (success) {
					notifyCompletion(true, id, 0);
				} else {
					notifyCompletion(true, id, 10002);
				}
			} catch (IOException e) {
				notifyCompletion(true, id, 10002);
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (dos != null) {
					try {
						dos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * Downloads with a GET into localPath + ".tmp" and renames the file to localPath only after
	 * the whole body has been written.
	 */
	@Deprecated
	class DownloadTask implements Runnable {

		private String id;
		private String localPath;
		private String url;
		private int lastProgress;

		public DownloadTask(String id, String localPath, String url) {
			this.id = id;
			this.localPath = localPath;
			this.url = url;
			this.lastProgress = 0;
		}

		/**
		 * Copies the body into the temp file and returns false on any exception while writing or
		 * closing. Progress follows the same more-than-4-point step as UploadTask.
		 */
		private boolean writeStream(HttpURLConnection conn, InputStream inputStream,
				int totalLen) {
			if (inputStream == null) {
				return false;
			}
			FileOutputStream out = null;
			boolean result = true;
			byte[] buf = new byte[1024];
			int len = 0;
			try {
				File file = YFileUtils.newFileByRoute(localPath + ".tmp");
				out = new FileOutputStream(file);
				int currentLen = 0;
				int progress = 0;
				// Stops at end of stream (-1); a zero-length read also stops the copy.
				while ((len = inputStream.read(buf)) > 0) {
					out.write(buf, 0, len);
					currentLen += len;

					progress = (currentLen * 100 / totalLen);
					if (progress > (lastProgress + 4)) {
						notifyProgress(id, progress);
						lastProgress = progress;
					}
				}
				result = true;
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
						result = false;
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
						result = false;
					}
				}
			}
			return result;
		}

		@Override
		public void run() {
			URL realUrl = null;
			try {
				realUrl = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			if (realUrl == null) {
				return;
			}

			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) realUrl.openConnection();
			} catch (IOException e) {
				notifyCompletion(false, id, 10003);
				e.printStackTrace();
				return;
			}
			conn.setConnectTimeout(5000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			try {
				conn.setRequestMethod("GET");
			} catch (ProtocolException e) {
				e.printStackTrace();
			}

			conn.setRequestProperty("Accept",
					"text/html, application/xhtml+xml, image/jpeg,*/*");
			conn.setRequestProperty("Charset", "UTF-8");

			if (Build.VERSION.SDK_INT > 13) {
				conn.setRequestProperty("Connection", "close");
			}

			// Non-200 reports 10003. With 200 and a missing or non-positive Content-Length, a
			// returnCode header of 14 reports 10001 and marks the id failed, and anything else
			// reports 10003. A positive length streams the body and reports 0 only if the copy
			// succeeded.
			try {
				boolean success = (200 == conn.getResponseCode());
				int returnCode = 10003;
				if (success) {
					int totalLen = conn.getHeaderFieldInt("Content-Length", 0);
					YLog.protocolLog(id  + "totalLen" + " ============== > " + totalLen);
					if (totalLen <= 0) {
						int rcode = conn.getHeaderFieldInt("returnCode", 0);
						YLog.protocolLog(id  + "rcode" + " ============== > " + rcode);
						returnCode = (rcode == 14 ? 10001 : 10003);

						if (rcode == 14) {
							failedIds.add(id);
						}
					} else {
						InputStream in = conn.getInputStream();
						boolean sr = writeStream(conn, in, totalLen);
						if (sr) {
							YFileUtils.renameFileByRoute(localPath
									+ ".tmp", localPath);
						}
						returnCode = (sr ? 0 : 10003);
					}
				}
				notifyCompletion(false, id, returnCode);
			} catch (IOException e) {
				YLog.e(TAG, e);
				notifyCompletion(false, id, 10003);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	/**
	 * One connection at a time means later requests wait on the shared client, and each connect
	 * attempt times out after five seconds.
	 */
	private FileTransferManager() {
		httpClient.setMaxConnections(1);
		httpClient.setConnectTimeout(5000);
	}

	public static synchronized FileTransferManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Progress listeners are appended even if already present, while a callback is added only if
	 * the list does not already contain it.
	 */
	@Override
	public void addCallback(String id, FHttpProgressor progressor,
			FHttpCallback callback) {
		if (progressor != null) {
			List<FHttpProgressor> list = progressors.get(id);
			if (list == null) {
				list = new ArrayList<FHttpProgressor>();
				progressors.put(id, list);
			}
			list.add(progressor);
		}

		if (callback != null) {
			List<FHttpCallback> list = callbacks.get(id);
			if (list == null) {
				list = new ArrayList<FHttpCallback>();
				callbacks.put(id, list);
			}
			if (!list.contains(callback)) {
				list.add(callback);
			}
		}
	}

	@Override
	public boolean isDownloading(String id) {
		return downloadingIds.contains(id);
	}

	@Override
	public void registerObserver(String id, FHttpProgressor progressor,
			FHttpCallback callback) {
		addCallback(id, progressor, callback);
	}

	/**
	 * Order of checks: no storage or a failed id gives a silent return; an existing valid file
	 * gets an immediate callback with code 0 and no request. Otherwise the callbacks are
	 * registered, and if the id is already running they are served when that running transfer
	 * finishes.
	 */
	@Override
	public synchronized void download(String id, String localPath, String url,
			FHttpProgressor progressor, FHttpCallback callback) {
		if (!YFileUtils.isStorageAvailable()) {
			return;
		}

		if (failedIds.contains(id)) {
			return;
		}

		if (YFileUtils.isFileValid(localPath)) {
			if (callback != null) {
				callback.callback(false, id, 0);
			}
			return;
		}

		addCallback(id, progressor, callback);
		if (downloadingIds.contains(id)) {
			return;
		}
		downloadingIds.add(id);

		// On the main thread the request starts now; from any other thread it is posted to
		// MessageHandler instead.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			downloadFile(id, url, localPath);
		} else {
			handler.obtainMessage(MessageHandler.MSG_DOWNLOAD,
					new TransferTask(id, url, localPath)).sendToTarget();
		}
	}

	/**
	 * The force flag skips only the failed-id and existing-file checks. The storage check and the
	 * in-flight check still apply.
	 */
	@Override
	public synchronized void download(String id, String localPath, String url, FHttpProgressor progressor,
			FHttpCallback callback, boolean force) {
		if (!YFileUtils.isStorageAvailable()) {
			return;
		}

		if (failedIds.contains(id) && !force) {
			return;
		}

		if (YFileUtils.isFileValid(localPath) && !force) {
			if (callback != null) {
				callback.callback(false, id, 0);
			}
			return;
		}

		addCallback(id, progressor, callback);
		if (downloadingIds.contains(id)) {
			return;
		}
		downloadingIds.add(id);

		if (Looper.myLooper() == Looper.getMainLooper()) {
			downloadFile(id, url, localPath);
		} else {
			handler.obtainMessage(MessageHandler.MSG_DOWNLOAD,
					new TransferTask(id, url, localPath)).sendToTarget();
		}
	}

	/**
	 * Downloads into path + ".tmp" and renames it to path on success. The headers are added to the
	 * shared client, so they also go out with every later request it makes, uploads included.
	 */
	private void downloadFile(final String id, String url,
			final String path) {
		final String tmpPath = path + ".tmp";
		final String tmpName = YFileUtils.getFileNameByRoute(tmpPath);
		final String realName = YFileUtils.getFileNameByRoute(path);
		YLog.d(TAG, "download id=" + url);
		httpClient.addHeader("ua", "android");
		httpClient.addHeader("iid", String.valueOf(ProtocolManager.getUserId()));
		RequestHandle handle = httpClient.get(url, new FileAsyncHttpResponseHandler(
				YFileUtils.getFileByRoute(tmpPath)) {

				@Override
				public void onProgress(long bytesWritten,
						long totalSize) {
					super.onProgress(bytesWritten, totalSize);
					// Uses a double ratio so that large sizes are not cut to zero. For example,
					// 512 of 2048 bytes gives 25.
					notifyProgress(getId(),
							(int) (((double) bytesWritten / totalSize) * 100));
				}

				@Override
				public void onCancel() {
					notifyCancel(id);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						File file) {
					// The transfer counts as failed if a returnCode header equals 14 (the temp and
					// target names are deleted), if Content-Length is "0" or empty, or if the temp
					// file is not valid afterward.
					boolean defFileFlag = false;
					for (int i = 0; i < headers.length; ++i) {
						Header header = headers[i];
						if ("returnCode".equals(header.getName())) {
							int rcode = Integer.parseInt(header.getValue());
							if (rcode == 14) {
								defFileFlag = true;
								YFileHelper.delFile(getTempName());
								YFileHelper.delFile(realName);
								YLog.d(TAG, "onFailure:" + rcode
										+ " id=" + getId());
							}
						} else if ("User-Agent".equals(header.getName())) {
							String value = header.getValue();
						}

						if ("Content-Length".equals(header.getName())) {
							String value = header.getValue();
							if ("0".equals(value)
									|| TextUtils.isEmpty(value)) {
								defFileFlag = true;
								YLog.d(TAG, "onFailure: length = 0"
										+ " id=" + getId());
							}
						}
					}

					if (defFileFlag
							|| !YFileUtils.isFileValid(tmpPath)) {
						// Marking the id failed stops later plain downloads of it until a forced
						// download is made.
						failedIds.add(getId());
						notifyCompletion(false, getId(), 10001);
					} else {
						YFileUtils.renameFileByRoute(tmpPath,
								path);
						notifyCompletion(false, getId(), 0);
					}
				}

				@Override
				public void onFailure(int statusCode,
						Header[] headers, Throwable throwable,
						File file) {
					YLog.d(TAG, "onFailure:" + statusCode
							+ " id=" + getId());

					// Only a 404 blocks later plain downloads; other failures can be retried. The
					// temp name is deleted in every case.
					if (404 == statusCode) {
						failedIds.add(getId());
					}
					YFileHelper.delFile(getTempName());
					notifyCompletion(false, getId(), 10003);
				}

				private String getTempName() {
					return tmpName;
				}

				private String getId() {
					return id;
				}
			});
		addRequestRecord(id, handle);
	}

	/**
	 * Posts the file as a multipart field "upload_file" through the shared client. A
	 * FileNotFoundException from adding the file reports 10002 without sending anything.
	 */
	private void uploadFile(final String id, String path, String url) {
		RequestParams params;
		try {
			params = new RequestParams();
			YLog.d(TAG, "doUpload() path:" + path);
			params.put("upload_file", YFileUtils.getFileByRoute(path));

			YLog.d(TAG, "upload id =" + id);
			YLog.d(TAG, "file size = " + YFileHelper.getFileSize(id));
			RequestHandle handle = httpClient.post(url, params, new AsyncHttpResponseHandler() {

					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						// For example, 256 of 1024 bytes gives 0.25 * 100 = 25.
						int progress = (int) ((bytesWritten * 1.0) / (totalSize) * 100);
						YLog.d("onProgress(): " + progress + " tmpFId=" + id);
						super.onProgress(bytesWritten, totalSize);
						notifyProgress(id, progress);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						YLog.d("onSuccess() statusCode =" + statusCode + " tmpFId=" + id);
						notifyCompletion(true, id, 0);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] rawResponseBody, Throwable error) {
						YLog.d("onFailure() statusCode =" + statusCode + " tmpFId=" + id);
						notifyCompletion(true, id, 10002);
					}

					@Override
					public void onCancel() {
						YLog.d("onCancel()");
						notifyCancel(id);
					}
				});
			addRequestRecord(id, handle);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			notifyCompletion(true, id, 10002);
		}
	}

	/**
	 * Unlike download, there is no storage or failed-id check. Because it shares downloadingIds,
	 * an upload and a download with the same id block each other.
	 */
	@Override
	public synchronized void upload(String id, String localPath, String url,
			FHttpProgressor progressor, FHttpCallback callback) {
		addCallback(id, progressor, callback);
		// The started list is cleared in notifyCompletion and in notifyCancel, so the same id is
		// refused only while a transfer for it is running.
		if (downloadingIds.contains(id)) {
			return;
		}
		downloadingIds.add(id);

		if (Looper.myLooper() == Looper.getMainLooper()) {
			uploadFile(id, localPath, url);
		} else {
			handler.obtainMessage(MessageHandler.MSG_UPLOAD,
					new TransferTask(id, url, localPath)).sendToTarget();
		}
	}

	/**
	 * A null id is never recorded, so cancelRequest cannot reach that request.
	 */
	private synchronized void addRequestRecord(String id, RequestHandle handle) {
		if (requestHandles == null) {
			requestHandles = new HashMap<String, List<RequestHandle>>();
		}

		if (id != null) {
			List<RequestHandle> handles = requestHandles.get(id);
			if (handles == null) {
				handles = new ArrayList<RequestHandle>();
				requestHandles.put(id, handles);
			}
			handles.add(handle);
		}
	}

	/**
	 * Cancels every recorded handle for the id and allows interruption. The handlers' onCancel
	 * then goes to notifyCancel, which drops the handle list.
	 */
	@Override
	public synchronized void cancelRequest(String id) {
		if (requestHandles == null || id == null) {
			return;
		}

		List<RequestHandle> handles = requestHandles.get(id);
		if (handles == null) {
			return;
		}

		for (int i = 0; i < handles.size(); ++i) {
			RequestHandle handle = handles.get(i);
			if (handle != null) {
				handle.cancel(true);
			}
		}
	}

	/**
	 * Leaves the listeners in place, because progress can arrive many times before completion
	 * removes them.
	 */
	private void notifyProgress(String id, int progress) {
		List<FHttpProgressor> list = progressors.get(id);
		if (list != null) {
			for (int i=0; i<list.size(); ++i) {
				list.get(i).publicProgress(id, progress);
			}
		}
	}

	/**
	 * All per-id state is cleared before any callback runs. So a callback that restarts the same
	 * id is not refused as still running, and its new listeners are not wiped.
	 */
	private synchronized void notifyCompletion(boolean upload, String id,
			int returnCode) {
		progressors.remove(id);
		downloadingIds.remove(id);

		if (requestHandles != null) {
			requestHandles.remove(id);
		}

		List<FHttpCallback> list = callbacks.remove(id);
		if (list != null) {
			for (int i=0; i<list.size(); ++i) {
				list.get(i).callback(upload, id, returnCode);
			}
		}
	}

	/**
	 * Clears the same per-id state as notifyCompletion. Only callbacks that are FHttpRspCallback
	 * hear about the cancel; other callbacks are dropped without any call.
	 */
	private synchronized void notifyCancel(String id) {
		progressors.remove(id);
		downloadingIds.remove(id);

		if (requestHandles != null) {
			requestHandles.remove(id);
		}

		List<FHttpCallback> list = callbacks.remove(id);
		if (list == null) {
			return;
		}
		for (int i=0; i<list.size(); ++i) {
			FHttpCallback callback = list.get(i);
			if (callback instanceof FHttpRspCallback) {
				((FHttpRspCallback)callback).onCancel(id);
			}
		}
	}
}
