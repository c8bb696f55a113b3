package com.dravivan.sdklib.yueyunsdk.component.file.http;

/**
 * An HTTP transfer callback that is also told when its transfer is cancelled.
 */
public interface FHttpRspCallback extends FHttpCallback {

    /**
     * Takes the id of the cancelled transfer, not a code.
     */
    void onCancel(String id);
}
