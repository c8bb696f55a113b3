package com.priroria.libbase.rtc;

import com.welvavia.rtc.api.Constants;

/** What a screen that is in the RTC channel hears from RtcEngineManager. */
public interface RtcChannelListener {
    /**
     * Called for every join confirmation the engine reports, whatever its result.
     */
    void onChannelJoinConfirm(Constants.QResult result);
}
