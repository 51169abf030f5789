/*
 * Holds, in a shared static field, the uid that a launching screen received.
 */
package com.tellerel.sdk2.utils;

public class Constant {

    /** 启动页收到的 uid */
    public static String UID;
}
