/*
 * Holds the paid amount, which stays 0.0 when it is not present.
 */
package com.tellerel.sdk2.beans;

/**
 * 支付页 h5pay 上报的内容
 */
public class PayJuBean {

    private double money;

    public double getMoney() {
        return money;
    }
}
