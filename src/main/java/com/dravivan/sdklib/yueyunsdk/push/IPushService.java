package com.dravivan.sdklib.yueyunsdk.push;

import com.dravivan.sdklib.yueyunsdk.common.IBaseService;

/**
 * Public API of IPushService (the methods its implementation offers).
 */
public interface IPushService extends IBaseService {
}
