package com.dravivan.sdklib.yueyunsdk.common;

import com.dravivan.sdklib.yueyunsdk.INotifyCallBack;

/**
 * What every SDK service offers: the notifiers of its pushes and the clearing of its callbacks.
 */
public interface IBaseService {

    int getServiceId();

    void clearCallbacks();

    /**
     * A callback is bound to one notify id; the varargs forms do the same for each id given.
     */
    void registNotifier(int notifyId, INotifyCallBack notifyCallBack);

    void registNotifiers(INotifyCallBack notifyCallBack, int... notifyIds);

    void registSyncNotifier(int notifyId, INotifyCallBack notifyCallBack);

    void unRegistNotifier(int notifyId, INotifyCallBack notifyCallBack);

    void unRegistNotifiers(INotifyCallBack notifyCallBack, int... notifyIds);

    void unregistSyncNotifier(int notifyId, INotifyCallBack notifyCallBack);
}
