/*
 * Holds one recommended course: its id, a head picture and link address, two text blocks, a price
 * and a register count; all are stored and returned unchanged.
 */
package com.evdevia.englishab.bean.oldbeans;

public class CourseRecommendBean {


    /**
     * recommendCourseOpenId : xxxxxxxxxxxxxxxx
     * content2 : 右边内容
     * content1 : 左边内容
     * price : 78.00
     * registerNumber : 21
     */

    private String recommendCourseOpenId;
    /**
     * headPic and linkUrl are not in the example above but are handled like the other strings.
     */
    private String headPic;
    private String linkUrl;
    private String content2;
    private String content1;
    /**
     * A String, so a value such as "78.00" keeps its two decimals as sent.
     */
    private String price;
    /**
     * An int count, 0 until setRegisterNumber runs.
     */
    private int registerNumber;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public String getRecommendCourseOpenId() {
        return recommendCourseOpenId;
    }

    public void setRecommendCourseOpenId(String recommendCourseOpenId) {
        this.recommendCourseOpenId = recommendCourseOpenId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(int registerNumber) {
        this.registerNumber = registerNumber;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
