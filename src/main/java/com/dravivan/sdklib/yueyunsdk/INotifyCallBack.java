package com.dravivan.sdklib.yueyunsdk;

public interface INotifyCallBack<T> {

    /**
     * 请求回调, T带泛型 可以强转具体架构 或者 任意类型
     *
     * @param data
     */
    void notifyCallBack(T data);

    /**
     * 请求回调公用接口抽象类
     * <p>
     * 推送
     */
    abstract class CommonPushCallback<T> implements INotifyCallBack<UIData> {

        @Override
        public final void notifyCallBack(UIData data) {
            // The cast is unchecked, so a payload of the wrong type surfaces as a
            // ClassCastException in the subclass's callbackPush, not here.
            callbackPush((T) data.getData());
        }

        /**
         * 推送 返回的结果
         *
         * @param data
         */
        public abstract void callbackPush(T data);
    }

    /**
     * 请求回调公用接口抽象类
     * <p>
     * 请求
     */
    abstract class CommonAbsCallback<T> implements INotifyCallBack<UIData> {

        @Override
        public final void notifyCallBack(UIData data) {
            // Any nonzero error code counts as failure; callbackSucc is then never called, so
            // subclasses get exactly one of the two callbacks.
            if (!data.isRspSuccess()) {
                callbackErr(data.getErrorCode());
            } else {
                callbackSucc((T) data.getData());
            }
        }

        /**
         * 请求 失败
         *
         * @param errCode
         */
        public abstract void callbackErr(int errCode);

        /**
         * 请求 成功
         *
         * @param data
         */
        public abstract void callbackSucc(T data);
    }

    /**
     * 请求回调公用接口
     * <p>
     * 无数据
     */
    abstract class CommonCallback extends CommonAbsCallback {

        /**
         * Drops the payload so callers that only care about success need not name a type; errors
         * still go through callbackErr.
         */
        @Override
        public final void callbackSucc(Object data) {
            callbackSucc();
        }

        /**
         * 请求 成功 无数据
         *
         */
        public abstract void callbackSucc();
    }
}
