/*
 * Plain holder for one purchase that the game passes to SYSDK.pay. Every field is a String that
 * starts null and is never checked or converted in this class.
 */
package com.pelmetia.sdk.core.model;

/**
 * 游戏下单信息
 */
public class SYOrderInfo {

    private String cpOrderId;
    private String orderId;
    private String roleId;
    /**
     * The amount is kept as text and is not parsed or validated in this class.
     */
    private String money;
    private String serverId;
    private String extString;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtString() {
        return extString;
    }

    public void setExtString(String extString) {
        this.extString = extString;
    }

    @Override
    public String toString() {
        // Unset fields print as the word null, because string concatenation renders a null
        // reference that way.
        return "SYOrderInfo{cpOrderId=" + cpOrderId + ", orderId=" + orderId + ", roleId=" + roleId
                + ", money=" + money + ", serverId=" + serverId + ", extString=" + extString + "}";
    }
}
