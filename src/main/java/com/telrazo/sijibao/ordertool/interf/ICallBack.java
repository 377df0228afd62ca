package com.telrazo.sijibao.ordertool.interf;

/**
 * The result of one backend call.
 */
public interface ICallBack<T> {
    void onSuccess(T t);

    void onFail();

    void onSessionOutOfDate();
}
