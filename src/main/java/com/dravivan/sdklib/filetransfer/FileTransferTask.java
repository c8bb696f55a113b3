/*
 * A Request2 subclass that carries one file transfer and turns the base class's progress callbacks
 * into listener events. setParam copies a FileTransferParam into the request fields. Each
 * reportProgress call is queued on this task's own single-thread executor, where the raw code is
 * mapped to an event code and passed to the listener along with the same param. getState and
 * getCryptoKey supply the network signal level and the user key on demand.
 */
package com.dravivan.sdklib.filetransfer;

import android.os.SystemClock;

import com.dravivan.sdklib.config.ProtocolPreferences;
import com.dravivan.sdklib.yueyunsdk.component.file.tcp.FileTransferParam;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import app.protocol.Request2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FileTransferTask extends Request2 {

    private FileTransferParam param;

    private TransferEventListener listener;

    /**
     * Created on the first reportProgress call and then reused, so this task's events are handled
     * one at a time in the order they were queued.
     */
    private ExecutorService executor;

    /**
     * Uptime in milliseconds of the last code 2 event forwarded; it starts at 0 and is only
     * touched on the executor thread.
     */
    private long lastReportTime;

    public FileTransferTask() {
        super();
    }

    @Override
    public int getState() {
        // Returns the signal level from NetworkStateMonitor, not a stored transfer state.
        int netTypeWithLevel = NetworkStateMonitor.getInstance().getSignalLevel();
        YLog.d(" netTypeWithLevel:" + netTypeWithLevel,true);
        return netTypeWithLevel;
    }

    @Override
    public byte[] getCryptoKey() {
        // The key is read from ProtocolPreferences on every call, and only its length is logged.
        byte[] key = ProtocolPreferences.getUserCKey();
        YLog.d("getPubKey() length:" + key.length,true);
        return key;
    }

    public TransferEventListener getListener() {
        return listener;
    }

    public FileTransferParam getParam() {
        return param;
    }

    /**
     * reportProgress reads param and getMode(), so this has to run before progress arrives; it
     * sets the key to the file id, which the code 1 case later compares against.
     */
    public void setParam(FileTransferParam param) {
        this.param = param;
        setHost(this.param.getRemoteIp());
        setPort(this.param.getPort());
        setTag(this.param.getIid());
        setKey(this.param.getFileId());
        setFilePath(this.param.getFilePath());
        setAuthCode(this.param.getFilePurpose());
        setMode(this.param.getTransferType());
    }

    /**
     * reportProgress calls the listener with no null check, so it must be set before any event
     * other than code 0.
     */
    public void setListener(TransferEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void reportProgress(final int errorCode, final int currentSize, final int totalSize) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    // Each thread name ends with the hash code of the runnable it is created for.
                    return new Thread(runnable, "FTransTaskHandler_sigleThreadPool" + runnable.hashCode());
                }
            });
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Code 2 is logged only inside its throttled case below, so it is skipped here.
                if(errorCode!=2) {
                    YLog.d("==> errorCode:" + errorCode + " currentSize:" + currentSize + " totalSize:" + totalSize + "\n" + param.toString(), true);
                }
                int totalS = totalSize;
                // A zero total becomes 1, so no event carries a total of 0; for example, sizes 0
                // and 0 reach the listener as 0 and 1.
                if(totalS == 0){
                    totalS = 1;
                }

                // mode 3 is a download, anything else an upload
                boolean uploadTask = getMode()!= 3;

                switch (errorCode) {
                    case 0:
                        break;
                    case 1:
                        // For an upload whose key differs from the stored real upload id, the key
                        // becomes the real id and event 10006 is sent; a later code 1 with the
                        // same key is skipped because the ids then match.
                        if(uploadTask && !getKey().equals(param.getRealUploadfileId())){
                            YLog.d("notify setRealUploadfileId:"+getKey()+" initFileId:"+param.getFileId(),true);
                            param.setRealUploadfileId(getKey());
                            listener.onTransferEvent(param,10006, currentSize, totalS);
                        }

                        break;
                    case 2: //transfering
                        long now = SystemClock.uptimeMillis();
                        // At most one progress event passes per 800 ms: with reports arriving 500
                        // ms and 900 ms after the last forwarded one, only the 900 ms report is
                        // forwarded, and it resets the clock.
                        if(now - lastReportTime > 800) {
                            YLog.d("==> errorCode:" + errorCode + " currentSize:" + currentSize + " totalSize:" + totalSize + "\n" + param.toString(),true);
                            listener.onTransferEvent(param, 10009, currentSize, totalS);
                            lastReportTime =now;
                        }
                        break;
                    case 3:
                        listener.onTransferEvent(param, 10010, currentSize, totalS);
                        break;
                    // Codes 16, 17 and 19, like unlisted codes, are reported as -1000, while 20
                    // and 18 get their own -1008 and -1006.
                    case 20:
                        YLog.e("ERR_FILE_NOT " + param.toString());
                        listener.onTransferEvent(param, -1008, currentSize, totalS);
                        break;
                    case 19:
                        YLog.e("ERR_SEND_TIME " + param.toString());
                        listener.onTransferEvent(param, -1000, currentSize, totalS);
                        break;
                    case 18:
                        YLog.e("ERR_CLOSE_FAILD " + param.toString());
                        listener.onTransferEvent(param, -1006, currentSize, totalS);
                        break;
                    case 16:
                        YLog.e("ERR_INIT_FAILD " + param.toString());
                        listener.onTransferEvent(param, -1000, currentSize, totalS);
                        break;
                    case 17:
                        YLog.e("ERR_CONN_FAILD " + param.toString());
                        listener.onTransferEvent(param, -1000, currentSize, totalS);
                        break;
                    case 15:
                        // Code 15 reaches the listener as event 0, while code 0 sends nothing.
                        listener.onTransferEvent(param, 0,currentSize,totalS);
                        break;
                    default:
                        YLog.e("ERR_FILE_OTH " + param.toString());
                        listener.onTransferEvent(param, -1000, currentSize, totalS);
                        break;
                }
            }
        });
    }
}
