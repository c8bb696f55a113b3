/*
 * Static access point returning the ImServiceImpl singleton as IImService.
 */
package com.dravivan.sdklib.im.service;

import com.dravivan.sdklib.yueyunsdk.im.IImService;

public class ImServiceProvider {

    public static IImService getImService(){
        return ImServiceImpl.getInstance();
    }

}
