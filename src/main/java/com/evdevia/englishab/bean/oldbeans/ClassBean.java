/*
 * Holds an order for a course: prices and discount totals, payment identifiers, status, two
 * timestamps, one selected class and a list of group-purchase classes. Every price is a String, so
 * any arithmetic needs parsing first. Every field starts at Java's default (null, 0 or false)
 * until its setter runs. The nested types are static, so they can be built on their own and
 * attached through setSelectCourseInfo and setUnionCourseInfo. No method checks or derives
 * anything; each getter returns the stored value as is.
 */
package com.evdevia.englishab.bean.oldbeans;

import java.util.List;

public class ClassBean {

    private String coursePreferential;	//课程本身一个优惠价
    private String coursePrice;	//课程原价
    /**
     * Payment fields are stored as given; nothing in this class reads or combines them.
     */
    private String payTxId;
    private String payChannel;
    private String payBiz;
    /**
     * Compared as text, for example "50" rather than 50; null until setOrderStatus runs.
     */
    private String orderStatus;	//	订单状态：（0：待支付，50：成功，100：关闭）
    private String orderId;
    private String totalPreferential;	//总优惠价
    /**
     * Both timestamps are long, so values past the int range fit; an unset one reads 0.
     */
    private long orderTime;	//时间戳
    private long expirationTime;	//时间戳

    private String unionPreferential ;	//不结团人的拼团优惠价
    /**
     * Kept as one opaque String and returned unchanged by getPayParams.
     */
    private String payParams;

    public String getTotalPreferential() {
        return totalPreferential;
    }

    public void setTotalPreferential(String totalPreferential) {
        this.totalPreferential = totalPreferential;
    }

    public String getPayParams() {
        return payParams;
    }

    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }

    /**
     * Returns the stored reference, so changes made through it show up in this order object too.
     */
    public SelectCourseInfoBean getSelectCourseInfo() {
        return selectCourseInfo;
    }

    public void setSelectCourseInfo(SelectCourseInfoBean selectCourseInfo) {
        this.selectCourseInfo = selectCourseInfo;
    }

    /**
     * One object rather than a list, unlike unionCourseInfo; it is null until set, so callers of
     * getSelectCourseInfo must check before reading its fields.
     */
    private SelectCourseInfoBean selectCourseInfo;
    //选择培养游客模式的班级（index=0）
    public static class SelectCourseInfoBean {
        private String classOpenId; //班级openId
        private String classLogo;	//班级logo
        private String className;	//班级名称
        /**
         * Prices here are Strings as well, kept apart from the order-level coursePrice and
         * coursePreferential.
         */
        private String originalPrice;    //班级原价
        private String preferentialPrice;    //班级优惠价

        private String courseColumn;	//开课时间
        private String giveService;	//赠送服务
        private String intro;	//班级简介

        public String getCourseColumn() {
            return courseColumn;
        }

        public void setCourseColumn(String courseColumn) {
            this.courseColumn = courseColumn;
        }

        public String getClassOpenId() {
            return classOpenId;
        }

        public void setClassOpenId(String classOpenId) {
            this.classOpenId = classOpenId;
        }

        public String getClassLogo() {
            return classLogo;
        }

        public void setClassLogo(String classLogo) {
            this.classLogo = classLogo;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }


        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getPreferentialPrice() {
            return preferentialPrice;
        }

        public void setPreferentialPrice(String preferentialPrice) {
            this.preferentialPrice = preferentialPrice;
        }

        public String getGiveService() {
            return giveService;
        }

        public void setGiveService(String giveService) {
            this.giveService = giveService;
        }
    }


    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getCoursePreferential() {
        return coursePreferential;
    }

    public void setCoursePreferential(String coursePreferential) {
        this.coursePreferential = coursePreferential;
    }

    public String getUnionPreferential() {
        return unionPreferential;
    }

    public void setUnionPreferential(String unionPreferential) {
        this.unionPreferential = unionPreferential;
    }

    /**
     * Hands back the list itself, so adding to it or toggling an element's selected flag changes
     * this order's data.
     */
    public List<UnionCourseInfoBean> getUnionCourseInfo() {
        return unionCourseInfo;
    }

    public void setUnionCourseInfo(List<UnionCourseInfoBean> unionCourseInfo) {
        this.unionCourseInfo = unionCourseInfo;
    }

    /**
     * May be null or empty; each element keeps its own selection flags.
     */
    private List<UnionCourseInfoBean> unionCourseInfo;
    /**
     * Static nested, so new UnionCourseInfoBean() works without an enclosing ClassBean.
     */
    public static class UnionCourseInfoBean {
        private String classOpenId;//课程id
        private String classLogo;//课程LOGO
        private String className;//班级名称
        private String intro;//班级简介
        private int unionPersons;
        /**
         * unionPrice, preferentialPrice and originalPrice are three independent Strings; nothing
         * here picks one of them based on unionPersons.
         */
        private String unionPrice;	//结团后班级优惠价
        private String preferentialPrice;	//班级优惠价
        private String originalPrice;       //班级原价
        private boolean selectStatus ;	//是否置灰

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        /**
         * selected and selectStatus are separate fields; setting one never changes the other.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        private boolean selected;//本地参数
        public String getClassLogo() {
            return classLogo;
        }

        public void setClassLogo(String classLogo) {
            this.classLogo = classLogo;
        }

        /**
         * Reads selectStatus exactly as set; the class does not derive it from unionPersons or
         * from the prices.
         */
        public boolean isSelectStatus() {
            return selectStatus;
        }

        public void setSelectStatus(boolean selectStatus) {
            this.selectStatus = selectStatus;
        }


        public String getClassOpenId() {
            return classOpenId;
        }

        public void setClassOpenId(String classOpenId) {
            this.classOpenId = classOpenId;
        }




        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getUnionPersons() {
            return unionPersons;
        }

        public void setUnionPersons(int unionPersons) {
            this.unionPersons = unionPersons;
        }

        public String getUnionPrice() {
            return unionPrice;
        }

        public void setUnionPrice(String unionPrice) {
            this.unionPrice = unionPrice;
        }

        public String getPreferentialPrice() {
            return preferentialPrice;
        }

        public void setPreferentialPrice(String preferentialPrice) {
            this.preferentialPrice = preferentialPrice;
        }
    }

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

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * Accepts any String without checking it against the status codes.
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayBiz() {
        return payBiz;
    }

    public void setPayBiz(String payBiz) {
        this.payBiz = payBiz;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }
}
