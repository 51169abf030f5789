/*
 * Init result callback; neither outcome carries any data.
 */
package com.tellerel.sdk2.listener;

public interface InitListener {

    void success();

    void error();
}
