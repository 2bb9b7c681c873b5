/*
 * Holds a coupon's price and lucky-number text plus a show flag; because the field is named
 * isShow, its accessors are isShow and setShow, and the flag stays false until setShow(true) runs.
 */
package com.evdevia.englishab.bean.oldbeans;

public class CouponBean {


    /**
     * couponPrice : xxxxxxxxxxxxxxxxxxxxxxxx
     * luckyNumber : 幸运数字xxxxxx
     */

    private String couponPrice;
    private String luckyNumber;
    private boolean isShow ;

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }

    public void setLuckyNumber(String luckyNumber) {
        this.luckyNumber = luckyNumber;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
