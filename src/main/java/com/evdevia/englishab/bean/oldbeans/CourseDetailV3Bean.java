/*
 * Holds the detail-page data for one course: name, open and bought flags, original and discounted
 * prices as Strings, study count, countdown, last-watched video and a list of tabs. Each
 * CourseTabBean describes one tab by a type string, a title, an open flag, optional exam-type
 * fields and text lists. Nothing is validated or computed; getters return stored values and list
 * references as they are.
 */
package com.evdevia.englishab.bean.oldbeans;

import java.io.Serializable;
import java.util.List;

public class CourseDetailV3Bean {


    /**
     * className : 毛泽东思想和中国特色的社会主义理论体系概论
     * isOpen : true
     * isBuy : false
     * originalPrice : 299
     * preferentialPrice : 99
     * studyPersons : 999
     * tag : 全息录播 |教师支持|特色服务
     * couponStatus : false 用户优惠价格 有没有
     * preferentialCountdown : 281 //优惠倒计时
     * hasVideo : true;//有没有录播 默认有（只有专业课无）
     * lastVideoOpenId;//最后一个视频的openId
     * lastStudyName；//最后一个视频的名字
     * videoEndRecommendOpenId;//视频结束推荐专业课openId 默认无
     */

    private String className;
    /**
     * Boolean fields named isX get accessors isX and setX, for example isOpen() and
     * setOpen(boolean).
     */
    private boolean isOpen;
    private boolean isBuy;
    /**
     * Prices are Strings as given, for example "299" and "99", so they must be parsed before they
     * can be compared.
     */
    private String originalPrice;
    private String preferentialPrice;
    private String videoCover;
    private int studyPersons;
    private String tag;
    private boolean couponStatus;
    /**
     * The long holds the remaining countdown as given; nothing here decrements it.
     */
    private long preferentialCountdown;
    /**
     * This is the only field with a non-default start: an instance that never gets setHasVideo
     * reports true, so hasVideo is false only when set explicitly.
     */
    private boolean hasVideo = true;
    private String lastVideoOpenId;
    private String lastStudyName;
    /**
     * Null when no recommendation is set, so callers must check it before using it as an id.
     */
    private String videoEndRecommendOpenId;
    /**
     * Defaults to false; no other field depends on it.
     */
    private boolean isNewPay;
    /**
     * Null until set; getTabList returns this list itself, so reordering it changes the stored
     * tabs.
     */
    private List<CourseTabBean> tabList;

    public String getVideoEndRecommendOpenId() {
        return videoEndRecommendOpenId;
    }

    public void setVideoEndRecommendOpenId(String videoEndRecommendOpenId) {
        this.videoEndRecommendOpenId = videoEndRecommendOpenId;
    }

    public boolean isNewPay() {
        return isNewPay;
    }

    public void setNewPay(boolean newPay) {
        isNewPay = newPay;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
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

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public int getStudyPersons() {
        return studyPersons;
    }

    public void setStudyPersons(int studyPersons) {
        this.studyPersons = studyPersons;
    }

    public boolean isCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(boolean couponStatus) {
        this.couponStatus = couponStatus;
    }

    public long getPreferentialCountdown() {
        return preferentialCountdown;
    }

    public void setPreferentialCountdown(long preferentialCountdown) {
        this.preferentialCountdown = preferentialCountdown;
    }

    public String getLastVideoOpenId() {
        return lastVideoOpenId;
    }

    public void setLastVideoOpenId(String lastVideoOpenId) {
        this.lastVideoOpenId = lastVideoOpenId;
    }

    public String getLastStudyName() {
        return lastStudyName;
    }

    public void setLastStudyName(String lastStudyName) {
        this.lastStudyName = lastStudyName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<CourseTabBean> getTabList() {
        return tabList;
    }

    public void setTabList(List<CourseTabBean> tabList) {
        this.tabList = tabList;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing CourseDetailV3Bean and is
     * created as outer.new CourseTabBean().
     */
    public class CourseTabBean implements Serializable {

        /**
         * type : content  content:课程简介 ， complete:完整服务服务 ; immediate：立即预约(班级)
         * tabTitle : 课程简介 //标题
         * isOpen : true
         * details : 毛泽东思想和中国特色主义理论体系概论是我党从理论上系统总结自中国共产党成立以来的实践经验的头脑为指导思想，集中全党智慧的结晶是党领导人民长期实践经验的理论升华，是中国共产党集体智慧的结晶亮物，主要是以中国共产党成立以来的实践经验的头脑为指导思想，集中全党智慧的结晶
         * classContent : ["国内首见的多硬件系统高清直播采用4K放送毛泽东思想和中国特色的社会主义理论体系概论是我党从理论上系统总结自中国共产党成立以来的实践经验的头脑为指导思想，集中全党智慧的结晶","1 课程介绍 (1 分 48 秒 )国内首见的多硬件系统高清直播采用4K放送4160×2160像素"]
         * specialService : ["国内首见的多硬件系统高清直播采用4K放送毛泽东思想和中国特色的社会主义理论体系概论是我党从理论上系统总结自中国共产党成立以来的实践经验的头脑为指导思想，集中全党智慧的结晶","1 课程介绍 (1 分 48 秒 )采用4K放送4160×2160像素采用4K放送4160×2160像素4160×2160像素"]
         * tool : ["国内首见的多硬件系统高清直播采用4K放送毛泽东思想和中国特色的社会主义理论体系概论是我党从理论上系统总结自中国共产党成立以来的实践经验的头脑为指导思想，集中全党智慧的结晶","1 课程介绍 (1 分 48 秒 )采用4K放送4160×2160像素采用4K放送4160×2160像素4160×2160像素"]
         */
        private String type;
        /**
         * type is compared as text against the codes listed above; a null type matches none of
         * them.
         */
        private String tabTitle;
        /**
         * Shadows the outer isOpen field; inside CourseTabBean, isOpen and isOpen() always mean
         * the tab's own flag, independent of the course's.
         */
        private boolean isOpen;
        private String subjectId;//考试type
        private String videoType;//视频的考试type
        private String teacherInfoPic;//详情为师资介绍时展示的图片
        /**
         * details is one String, while classContent, specialService and tool are lists of display
         * lines, each null until set.
         */
        private String details;
        private List<String> classContent;
        private List<String> specialService;
        private List<String> tool;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTabTitle() {
            return tabTitle;
        }

        public void setTabTitle(String tabTitle) {
            this.tabTitle = tabTitle;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public String getTeacherInfoPic() {
            return teacherInfoPic;
        }

        public void setTeacherInfoPic(String teacherInfoPic) {
            this.teacherInfoPic = teacherInfoPic;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public List<String> getClassContent() {
            return classContent;
        }

        public void setClassContent(List<String> classContent) {
            this.classContent = classContent;
        }

        public List<String> getSpecialService() {
            return specialService;
        }

        public void setSpecialService(List<String> specialService) {
            this.specialService = specialService;
        }

        public List<String> getTool() {
            return tool;
        }

        public void setTool(List<String> tool) {
            this.tool = tool;
        }
    }


}
