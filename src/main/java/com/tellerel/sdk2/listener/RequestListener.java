/*
 * Typed server callback through which RequestUtils.post delivers parsed data or a message.
 */
package com.tellerel.sdk2.listener;

/**
 * 服务器请求回调，在主线程调用
 */
public interface RequestListener<T> {

    void onSuccess(T data);

    void error(String msg);
}
