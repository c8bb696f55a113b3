/*
 * Options for RtcEngine.snapshotVideo, defaulting to JPEG output without mirroring.
 */
package com.welvavia.rtc.api;

public class RtcSnapshotVideoOption {
    public Constants.SnapshotFormat format = Constants.SnapshotFormat.JPEG;
    public boolean mirror = false;
}
