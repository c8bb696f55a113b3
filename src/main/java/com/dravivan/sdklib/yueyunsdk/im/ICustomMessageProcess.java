package com.dravivan.sdklib.yueyunsdk.im;

/**
 * The app's handler of its own custom message types, registered with
 * IImService.registCustomMessageProcess.
 */
public interface ICustomMessageProcess {
}
