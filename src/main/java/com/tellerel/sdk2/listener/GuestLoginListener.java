/*
 * Success-or-message callback; KyzhLib.pushRoleInfo reports the role upload through it.
 */
package com.tellerel.sdk2.listener;

public interface GuestLoginListener {

    void success();

    void error(String msg);
}
