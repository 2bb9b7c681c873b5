/*
 * Groups share text, a set of on/off flags, a database download path with its version, and a
 * pending-order type into one mutable holder. Every accessor reads or writes a single field
 * directly, so no call order is needed and no value is checked or derived. Primitive flags read
 * false and strings read null until set.
 */
package com.evdevia.englishab.bean.oldbeans;

public class OtherBean {

    //分享文字相关
    private String title;
    /**
     * The share text fields are independent; setting one leaves the others as they were, including
     * null.
     */
    private String content;
    private String url;
    //是否可以分享
    private boolean canInvited;
    //是否显示邀请码
    private boolean show;
    //数据库下载地址(完整的)
    private String dbDownloadPath;
    //数据库版本
    private String version;
    //付费用户
    private boolean payingUser;
    //是否显示那个评价好评弹窗
    private boolean hasEvaluateFloat;

    /**
     * Kept apart from hasEvaluateFloat; setting one flag never changes the other.
     */
    private boolean hasEvaluate;
    //是否可以去购买我的课程
    private boolean course;
    //是否可以去购买试题库
    private boolean questionBank;
    //是否可以去购买备考冲刺
    private boolean preExam;
    //是否打开了待支付订单入口
    private boolean waitingPayOrder;
    //待支付订单类型
    private String waitingPayOrderType;

    /**
     * The waitingPayOrder flag and waitingPayOrderType are separate fields, so the type string can
     * be null while the flag is true, or set while it is false; callers need to read both.
     */
    public boolean isWaitingPayOrder() {
        return waitingPayOrder;
    }

    public void setWaitingPayOrder(boolean waitingPayOrder) {
        this.waitingPayOrder = waitingPayOrder;
    }

    public String getWaitingPayOrderType() {
        return waitingPayOrderType;
    }

    public void setWaitingPayOrderType(String waitingPayOrderType) {
        this.waitingPayOrderType = waitingPayOrderType;
    }

    /**
     * The three purchase flags course, questionBank and preExam are plain booleans with no link
     * between them; any mix of true and false can be stored.
     */
    public boolean isPreExam() {
        return preExam;
    }

    public void setPreExam(boolean preExam) {
        this.preExam = preExam;
    }

    public boolean isQuestionBank() {
        return questionBank;
    }

    public void setQuestionBank(boolean questionBank) {
        this.questionBank = questionBank;
    }

    public boolean isCourse() {
        return course;
    }

    public void setCourse(boolean course) {
        this.course = course;
    }

    public boolean isHasEvaluate() {
        return hasEvaluate;
    }

    public void setHasEvaluate(boolean hasEvaluate) {
        this.hasEvaluate = hasEvaluate;
    }


    public boolean isHasEvaluateFloat() {
        return hasEvaluateFloat;
    }

    public void setHasEvaluateFloat(boolean hasEvaluateFloat) {
        this.hasEvaluateFloat = hasEvaluateFloat;
    }

    /**
     * The field is named show, so the getter is isShow rather than getShow, following the boolean
     * accessor convention.
     */
    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }


    public boolean isPayingUser() {
        return payingUser;
    }

    public void setPayingUser(boolean payingUser) {
        this.payingUser = payingUser;
    }

    /**
     * The version is text, so ordering two versions needs parsing outside this class; a string
     * comparison would put "10" before "9".
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCanInvited() {
        return canInvited;
    }

    public void setCanInvited(boolean canInvited) {
        this.canInvited = canInvited;
    }

    /**
     * The path is stored exactly as given; nothing here joins it with version or checks its form.
     */
    public String getDbDownloadPath() {
        return dbDownloadPath;
    }

    public void setDbDownloadPath(String dbDownloadPath) {
        this.dbDownloadPath = dbDownloadPath;
    }
}
