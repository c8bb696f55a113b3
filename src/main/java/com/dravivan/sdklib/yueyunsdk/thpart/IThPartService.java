/*
 * Declares three sends that each return a long and take a type string, a param string, and the
 * thirdMid and thirdCid ints. The two p2p forms also take toId and p2pId.
 */
package com.dravivan.sdklib.yueyunsdk.thpart;

import com.dravivan.sdklib.yueyunsdk.common.IBaseService;

/**
 * Public API of IThPartService (the methods its implementation offers).
 */
public interface IThPartService extends IBaseService {

    long sendP2e(String type,String param,int thirdMid,int thirdCid);

    long sendP2p(int toId,int p2pId,String type,String param,int thirdMid,int thirdCid);

    long sendP2pWithOffline(int toId, int p2pId, String type, String param,int thirdMid,int thirdCid);
}
