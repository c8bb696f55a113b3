/*
 * Both public checks share one scan of MediaCodecList's regular codecs; the only difference is
 * whether encoders or decoders are considered. Each call builds a fresh list, so no result is
 * cached.
 */
package com.welvavia.rtc.video;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/** Whether the device has a hardware H.264 codec. */
public class VideoHwHelper {
    private static boolean hasHwCodec(boolean encoder) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Skips codecs of the other direction and codecs that are not hardware-accelerated;
            // MediaCodecInfo.isHardwareAccelerated needs API level 29.
            if (info.isEncoder() != encoder || !info.isHardwareAccelerated()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // The comparison ignores case, so a codec listing "VIDEO/AVC" still counts, and
                // the first match ends the whole scan.
                if (type.equalsIgnoreCase("video/avc")) {
                    return true;
                }
            }
        }
        // Returned when no hardware codec of the wanted direction lists video/avc.
        return false;
    }

    public static boolean hasH264HwEncoder() {
        return hasHwCodec(true);
    }

    public static boolean hasH264HwDecoder() {
        return hasHwCodec(false);
    }
}
