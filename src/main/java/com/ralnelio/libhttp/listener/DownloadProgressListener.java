/*
 * Callback receiving bytes read so far, total content length and a completion flag.
 */
package com.ralnelio.libhttp.listener;

//下载进度监听器
public interface DownloadProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
