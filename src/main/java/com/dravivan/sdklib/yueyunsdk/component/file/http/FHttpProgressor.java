package com.dravivan.sdklib.yueyunsdk.component.file.http;

/**
 * Told of the progress (percent) of an HTTP transfer.
 */
public interface FHttpProgressor {

    /**
     * progress is a percent, 0 to 100, of the transfer named by id.
     */
    void publicProgress(String id, int progress);
}
