/*
 * Two families of int codes for file transfers: transfer states and type values, each a run of
 * nine constants spaced 16 apart.
 */
package com.dravivan.sdklib.filetransfer;

public class FileTransferConstants {

    /**
     * State codes start at 1024 and rise by 16, so the ninth, STATE_EXTRA, is 1024 + 8 * 16 =
     * 1152.
     */
    public static final int STATE_WAITING = 1024;
    public static final int STATE_INIT = 1040;
    public static final int STATE_CONNECTING = 1056;
    public static final int STATE_TRANSFERRING = 1072;
    public static final int STATE_PAUSED = 1088;
    public static final int STATE_COMPLETED = 1104;
    public static final int STATE_CANCELLED = 1120;
    public static final int STATE_FAILED = 1136;
    public static final int STATE_EXTRA = 1152;

    /**
     * Type codes start at 1048576 and rise by 16 up to 1048704, far above the highest state code,
     * so no type value equals a state value.
     */
    public static final int TYPE_BASE = 1048576;
    public static final int TYPE_BASE_ALT = 1048592;
    public static final int TYPE_BASE_LOW = 1048608;
    public static final int TYPE_BASE_MID = 1048624;
    public static final int TYPE_BASE_HIGH = 1048640;
    public static final int TYPE_BASE_TOP = 1048656;
    public static final int TYPE_BASE_MAX = 1048672;
    public static final int TYPE_BASE_EXT = 1048688;
    public static final int TYPE_BASE_LAST = 1048704;
}
