/*
 * Network manager bound to a native handle, plus a static helper that turns a native quality code
 * into a QualityRating.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcNetworkManager;

class RtcNetworkMgrImpl implements RtcNetworkManager {
    private final long mNativeHandle;

    RtcNetworkMgrImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    /** Unmatched native codes map to Unavailable. */
    static Constants.QualityRating ToQualityRating(int quality) {
        // A linear scan compares each constant's getValue with the code and returns the first
        // match, so a code that no constant carries falls through to Unavailable.
        for (Constants.QualityRating e : Constants.QualityRating.values()) {
            if (e.getValue() == quality) {
                return e;
            }
        }
        return Constants.QualityRating.Unavailable;
    }
}
