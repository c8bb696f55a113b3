/*
 * Gives outside callers the package-private FriendServiceImpl singleton, typed as IFriendService.
 */
package com.dravivan.sdklib.friend.service;

import com.dravivan.sdklib.yueyunsdk.friend.IFriendService;

/**
 * 模块专属工厂类
 */
public class FriendServiceFactory {

    /**
     * 获取模块服务实例
     * @return 模块服务实例
     */
    public static IFriendService getFriendService(){
          return FriendServiceImpl.getFriendService();
    }
}
