/*
 * Groups a set of summary figures and two lists of per-entry records into one holder with getters
 * and setters and no logic. The money-like figures are Strings, so nothing here sums, rounds or
 * formats them. The two counters are ints that read as 0 when never set. The list fields stay null
 * until set, and each getter returns the stored list reference itself, so changes made through it
 * alter this bean's list.
 */
package com.evdevia.englishab.bean.oldbeans;

import java.util.List;

public class ExtensionBean {

    /**
     * max : 2098
     * percent : 50%
     * withdrawable : 54
     * waitingSettle : 0
     * monthHasInvite : 2
     * monthHasBuy : 1
     */

    private String max;//我的推广
    private String inviteUrl;//邀请码网址
    private String percent;//返现百分比
    /**
     * Amounts stay Strings like max and percent, so callers must parse them before comparing or
     * adding them numerically.
     */
    private String withdrawable;//可提现金额
    private String waitingSettle;//待结算金额
    private int monthHasInvite;// 累计邀请人数
    private int monthHasBuy;//累计购买人数
    /**
     * Plain list of strings; nothing here enforces any rule on its order or content.
     */
    private List<String> wheels;
    private List<NotBuyListBean> notBuyList;
    private List<HasBuyListBean> hasBuyList;

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getWithdrawable() {
        return withdrawable;
    }

    public void setWithdrawable(String withdrawable) {
        this.withdrawable = withdrawable;
    }

    public String getWaitingSettle() {
        return waitingSettle;
    }

    public void setWaitingSettle(String waitingSettle) {
        this.waitingSettle = waitingSettle;
    }

    public int getMonthHasInvite() {
        return monthHasInvite;
    }

    public void setMonthHasInvite(int monthHasInvite) {
        this.monthHasInvite = monthHasInvite;
    }

    public int getMonthHasBuy() {
        return monthHasBuy;
    }

    public void setMonthHasBuy(int monthHasBuy) {
        this.monthHasBuy = monthHasBuy;
    }

    public List<String> getWheels() {
        return wheels;
    }

    public void setWheels(List<String> wheels) {
        this.wheels = wheels;
    }

    public List<NotBuyListBean> getNotBuyList() {
        return notBuyList;
    }

    public void setNotBuyList(List<NotBuyListBean> notBuyList) {
        this.notBuyList = notBuyList;
    }

    public List<HasBuyListBean> getHasBuyList() {
        return hasBuyList;
    }

    public void setHasBuyList(List<HasBuyListBean> hasBuyList) {
        this.hasBuyList = hasBuyList;
    }

    /**
     * Per-entry record with a masked mobile value, a time, a reward and a status, all Strings. It
     * has the same fields as HasBuyListBean but is a separate type, so a List of one cannot be
     * assigned to a field typed as a List of the other.
     */
    public static class NotBuyListBean {
        /**
         * time : 08-01
         * reward : 0
         * status : 0
         */
        private String mobileMask;
        private String time;
        private String reward;//返现金额
        /**
         * Status codes are Strings, so checks must use string equality such as "0".equals(status),
         * not ==. An unknown or null code is passed through untouched.
         */
        private String status;//返现状态 0-待结算 1-预入账 2-已入账

        public String getMobileMask() {
            return mobileMask;
        }

        public void setMobileMask(String mobileMask) {
            this.mobileMask = mobileMask;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Mirrors NotBuyListBean field for field, but the two are separate declarations, so a change
     * to one record's shape is not picked up by the other.
     */
    public static class HasBuyListBean {
        private String mobileMask;
        private String time;
        private String reward;//返现金额
        private String status;//返现状态 0-待结算 1-预入账 2-已入账

        public String getMobileMask() {
            return mobileMask;
        }

        public void setMobileMask(String mobileMask) {
            this.mobileMask = mobileMask;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
