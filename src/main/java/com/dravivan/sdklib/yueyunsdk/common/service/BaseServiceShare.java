/*
 * Holds the state a service shares between sending requests and handling replies: callbacks and
 * request parameters keyed by message sequence, listener lists keyed by function id, and status
 * observer lists. The sending side stores a callback or parameter under a sequence, and
 * BaseServiceProcess reads it back when the reply arrives. The get methods remove the entry, while
 * the just and NotRemove variants keep it. Accessors synchronize on this instance, but the
 * notifier and observer getters return the live collections, so changes made through them happen
 * outside that lock.
 */
package com.dravivan.sdklib.yueyunsdk.common.service;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;
import com.dravivan.sdklib.yueyunsdk.StatusObserver;
import com.dravivan.sdklib.yueyunsdk.utils.YLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class BaseServiceShare {
    /**
     * An entry leaves only through getCallback, removeCallBack or clearCallBacks.
     */
    public final LongSparseArray<INotifyCallBack> callbacks = new LongSparseArray<>();
    protected LongSparseArray<Object> reqParams = new LongSparseArray<>();
    /**
     * A Vector, so BaseServiceProcess can clone a snapshot before posting to the main thread.
     */
    private SparseArray<Vector<INotifyCallBack>> notifiers = new SparseArray<>();
    private SparseArray<List<INotifyCallBack>> syncNotifiers = new SparseArray<>();
    private SparseArray<List<INotifyCallBack>> stickycNotifiers = new SparseArray<>();
    //所有观察者将按注册顺序回调
    protected List<StatusObserver> connectStatusObservers = new LinkedList<>();
    protected List<StatusObserver> dataSyncStatusObserver = new LinkedList<>();

    protected BaseServiceShare(){

    }

    public synchronized void putParam(long seq, Object param) {
        YLog.d("ykb", "put msgId="+seq);
        reqParams.put(seq, param);
    }

    /**
     * Remove on read: a second call with the same seq returns null.
     */
    public synchronized Object getParam(long seq) {
        YLog.d("ykb", "get msgId:" + seq);
        Object obj = reqParams.get(seq);
        reqParams.remove(seq);
        return obj;
    }

    /**
     * The int seq widens to long for the lookup, so sequences above Integer.MAX_VALUE cannot be
     * reached through this method.
     */
    public synchronized Object getParamNotRemove(int seq) {
        Object obj = reqParams.get(seq);
        obj = reqParams.get(seq);
        return obj;
    }

    public synchronized Object justGetParam(long seq) {
    	 YLog.d("ykb", "get msgId:" + seq);
        return reqParams.get(seq);
    }

    public synchronized void removeParam(long seq) {
        reqParams.remove(seq);
    }

    public synchronized void clearParams() {
        reqParams.clear();
    }
    
    public synchronized void putCallback(long seq, INotifyCallBack callBack) {
        callbacks.put(seq, callBack);
    }

    public synchronized INotifyCallBack getCallback(long seq) {
        INotifyCallBack callBack = callbacks.get(seq);
        callbacks.remove(seq);
        return callBack;
    }

    public synchronized INotifyCallBack justGetCallback(long seq) {
    	 return callbacks.get(seq);
    }
    
    public synchronized boolean hasCallback(long seq) {
    	return callbacks.get(seq) !=null;
    }
    
    public synchronized void clearCallBacks() {
        callbacks.clear();
    }
    
    public synchronized void removeCallBack(long seq) {
        callbacks.remove(seq);
    }

    public synchronized SparseArray<List<INotifyCallBack>> getSyncNotifiers() {
        return syncNotifiers;
    }

    public synchronized SparseArray<Vector<INotifyCallBack>> getNotifiers() {
        return notifiers;
    }

    public synchronized SparseArray<List<INotifyCallBack>> getStickyNotifiers() {
        return stickycNotifiers;
    }

    /**
     * The contains check keeps each observer registered once, so repeated adds cause no duplicate
     * callbacks.
     */
    public synchronized void addConnectObserver(StatusObserver observer){
        if(!connectStatusObservers.contains(observer))
            connectStatusObservers.add(observer);
    }

    public synchronized void removeConnectObserver(StatusObserver observer){
        if(connectStatusObservers.contains(observer))
            connectStatusObservers.remove(observer);
    }

    public synchronized List<StatusObserver> getConnectStatusObservers(){
        return connectStatusObservers;
    }

    public synchronized void addDataSyncObserver(StatusObserver observer){
        if(!dataSyncStatusObserver.contains(observer))
            dataSyncStatusObserver.add(observer);
    }

    public synchronized void removeDataSyncObserver(StatusObserver observer){
        if(dataSyncStatusObserver.contains(observer))
            dataSyncStatusObserver.remove(observer);
    }

    public synchronized List<StatusObserver> getDataSyncStatusObserver(){
        return dataSyncStatusObserver;
    }
}
