/*
 * Carries an order id, a transaction id and a payment parameter string as three independent fields
 * with plain getters and setters; nothing is parsed, checked or derived.
 */
package com.evdevia.englishab.bean.oldbeans;

public class PayDataBean {
    //支付订单号
    private String orderId;
    //支付交易号
    private String payTxId;
    //支付参数
    private String payParams;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayTxId() {
        return payTxId;
    }

    public void setPayTxId(String payTxId) {
        this.payTxId = payTxId;
    }

    public String getPayParams() {
        return payParams;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }
}
