/*
 * Holds four money amounts as strings, each read and written through its own getter and setter,
 * with no parsing, checks or shared state between them.
 */
package com.evdevia.englishab.bean.oldbeans;

public class MyRebateBean {
    /**
     * The amounts are kept as text, so any sum or comparison must parse them first; every field
     * stays null until its setter runs.
     */
    private String totalRebateMoney;
    private String canWithdrawMoney;
    private String waitingCalculateMoney;
    private String withdrawingMoney;

    public String getTotalRebateMoney() {
        return totalRebateMoney;
    }

    public void setTotalRebateMoney(String totalRebateMoney) {
        this.totalRebateMoney = totalRebateMoney;
    }

    public String getCanWithdrawMoney() {
        return canWithdrawMoney;
    }

    public void setCanWithdrawMoney(String canWithdrawMoney) {
        this.canWithdrawMoney = canWithdrawMoney;
    }

    public String getWaitingCalculateMoney() {
        return waitingCalculateMoney;
    }

    public void setWaitingCalculateMoney(String waitingCalculateMoney) {
        this.waitingCalculateMoney = waitingCalculateMoney;
    }

    public String getWithdrawingMoney() {
        return withdrawingMoney;
    }

    public void setWithdrawingMoney(String withdrawingMoney) {
        this.withdrawingMoney = withdrawingMoney;
    }
}
