/*
 * One network state: turns a signal code into a transition and reports two status codes.
 */
package com.dravivan.sdklib.yueyunsdk.network;

interface INetWorkStatus extends NetWorkConstant{
    void setStatus(int status);

    int getProtocolStatus();

    int getTcpStatus();
}
