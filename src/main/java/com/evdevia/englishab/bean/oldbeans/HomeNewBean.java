/*
 * Bundles the data for several sections: a few scalar counters and flags, an optional PreExamBean
 * and seven lists, each list typed by a static nested class defined here. Every type is a passive
 * holder of fields with getters and setters. The only behavior is BannerListBean's override of the
 * banner library hook, which returns null. Primitive fields read as 0 or false when never set, so
 * an absent value cannot be told apart from an explicit zero or false. Object and list fields stay
 * null until a setter stores them.
 */
package com.evdevia.englishab.bean.oldbeans;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.util.List;

public class HomeNewBean {

    /**
     * examinationTime : 9857801
     * numberOfPunchClock : 2
     * remainOfPunchClock : false
     * hasEvaluateFloat : false
     * layoutConfig : [{"icon":"shouye_xin","title":"新","tag":"考上研-有味","url":"/pages/newsList/main"},{"icon":"cunkuan","title":"存款","tag":"错题本","url":"/pages/question/wrongList/main"},{"icon":"shouye_qiandao","title":"0签到","tag":"0签到","url":"/pages/webview/main?msg="}]
     * hotSpots : [{"openId":"9acd15857eef4993bc03d3c67f9e353b","title":"wechat图文动态1","createTime":"22020-11-05 07:15","numberOfViews":"0"},{"openId":"6334dbc87a88431bbc7a0dfdb1847ee1","title":"《考研英语备考指导及重要通知（非常关键，请一定阅读）》","createTime":"2020-03-24 11:48","numberOfViews":"122"}]
     */

    private long examinationTime;
    private int numberOfPunchClock;
    /**
     * Primitive boolean, so an unset value reads as false, the same as an explicit false; the flag
     * below behaves the same way.
     */
    private boolean remainOfPunchClock;
    private boolean hasEvaluateFloat;
    /**
     * A single nested object rather than a list. It is null until set, so callers must check it
     * before reading its fields.
     */
    private PreExamBean preExam;
    private List<LayoutConfigBean> layoutConfig;
    /**
     * Entries are BannerListBean, which extends the banner library's SimpleBannerInfo, so each
     * entry can be passed wherever a SimpleBannerInfo is expected.
     */
    private List<BannerListBean> bannerList;
    /**
     * Uses its own entry type with icon, url and needLogin. It is distinct from LayoutConfigBean,
     * which also carries title and tag.
     */
    private List<RecommendLayoutConfigBean> recommendLayoutConfig;
    private List<HotSpotsBean> hotSpots;
    private List<PreGuideBean> preGuide;
    private List<ExamUnderstandBean> examUnderstand;

    public long getExaminationTime() {
        return examinationTime;
    }

    public void setExaminationTime(long examinationTime) {
        this.examinationTime = examinationTime;
    }

    public int getNumberOfPunchClock() {
        return numberOfPunchClock;
    }

    public void setNumberOfPunchClock(int numberOfPunchClock) {
        this.numberOfPunchClock = numberOfPunchClock;
    }

    public boolean isRemainOfPunchClock() {
        return remainOfPunchClock;
    }

    public void setRemainOfPunchClock(boolean remainOfPunchClock) {
        this.remainOfPunchClock = remainOfPunchClock;
    }

    public boolean isHasEvaluateFloat() {
        return hasEvaluateFloat;
    }

    public void setHasEvaluateFloat(boolean hasEvaluateFloat) {
        this.hasEvaluateFloat = hasEvaluateFloat;
    }

    public PreExamBean getPreExam() {
        return preExam;
    }

    public void setPreExam(PreExamBean preExam) {
        this.preExam = preExam;
    }

    public List<LayoutConfigBean> getLayoutConfig() {
        return layoutConfig;
    }

    public void setLayoutConfig(List<LayoutConfigBean> layoutConfig) {
        this.layoutConfig = layoutConfig;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<RecommendLayoutConfigBean> getRecommendLayoutConfig() {
        return recommendLayoutConfig;
    }

    public void setRecommendLayoutConfig(List<RecommendLayoutConfigBean> recommendLayoutConfig) {
        this.recommendLayoutConfig = recommendLayoutConfig;
    }

    public List<HotSpotsBean> getHotSpots() {
        return hotSpots;
    }

    public void setHotSpots(List<HotSpotsBean> hotSpots) {
        this.hotSpots = hotSpots;
    }

    public List<PreGuideBean> getPreGuide() {
        return preGuide;
    }

    public void setPreGuide(List<PreGuideBean> preGuide) {
        this.preGuide = preGuide;
    }

    public List<ExamUnderstandBean> getExamUnderstand() {
        return examUnderstand;
    }

    public void setExamUnderstand(List<ExamUnderstandBean> examUnderstand) {
        this.examUnderstand = examUnderstand;
    }

    /**
     * Product details are held as Strings, including both prices, so any discount must be parsed
     * and computed by the caller. In the sample above the prices are 199 and 99, a difference of
     * 100 that nothing here derives.
     */
    public static class PreExamBean {
        /**
         * intro : 2020年考研备考指导，解析经
         * originalPrice : 199
         * preferentialPrice : 99
         * courseColumn : 微信小程序
         */

        private String intro;//课程简介
        private String originalPrice;//原价
        private String preferentialPrice;//现价

        private String courseColumn;//课程来源
        private String className;//课程名称
        private String classLogo;//课程logo

        /**
         * Stored as a String, not a number, so counting down or comparing it requires parsing.
         */
        private String studyTime;//剩余学习次数
        /**
         * The field is named isBuy and its accessors are isBuy() and setBuy(), so JavaBeans
         * introspection reports a property named buy. It defaults to false.
         */
        private boolean isBuy;

        public boolean isBuy() {
            return isBuy;
        }

        public void setBuy(boolean buy) {
            isBuy = buy;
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

        public String getCourseColumn() {
            return courseColumn;
        }

        public void setCourseColumn(String courseColumn) {
            this.courseColumn = courseColumn;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getClassLogo() {
            return classLogo;
        }

        public void setClassLogo(String classLogo) {
            this.classLogo = classLogo;
        }

        public String getStudyTime() {
            return studyTime;
        }

        public void setStudyTime(String studyTime) {
            this.studyTime = studyTime;
        }
    }

    /**
     * One layout entry made of display strings plus a needLogin flag. The flag defaults to false,
     * so a missing flag and an explicit false look the same through isNeedLogin().
     */
    public static class LayoutConfigBean {
        /**
         * icon : shouye_xin
         * title : 新
         * tag : 考上研-有味
         * url : /pages/newsList/main
         */

        private String icon;//icon
        private String title;
        /**
         * Route-like string kept exactly as given; the sample shows a path, and no parsing or
         * validation happens here.
         */
        private String url;//详情
        private String tag;
        private boolean needLogin;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }
    }

    /**
     * Banner entry that extends SimpleBannerInfo from the banner library so it can serve as that
     * library's item type. It has its own fields for title, picture, link and ordering.
     */
    public static class BannerListBean extends SimpleBannerInfo {
        /**
         * openId : e55fb4ab0cc6439892eba62cac990b87
         * bannerTitle : 123123
         * needLogin : false
         * linkUrl : 12312
         * bannerIndex : 123
         * linkType : 3
         * bannerIntro : 123123
         */

        private String openId;
        private String bannerTitle;
        private String pictureUrl;
        private boolean needLogin;
        private String linkUrl;
        /**
         * Primitive int, so an unset index reads as 0; nothing here sorts the list by it.
         */
        private int bannerIndex;
        /**
         * Held as a String even though the sample value is numeric, so comparisons must be string
         * comparisons.
         */
        private String linkType;
        /**
         * Typed Object, so it holds whatever value type was stored; callers must check the runtime
         * type before casting.
         */
        private Object bannerIntro;

        public String getBannerTitle() {
            return bannerTitle;
        }

        public void setBannerTitle(String bannerTitle) {
            this.bannerTitle = bannerTitle;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public int getBannerIndex() {
            return bannerIndex;
        }

        public void setBannerIndex(int bannerIndex) {
            this.bannerIndex = bannerIndex;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public Object getBannerIntro() {
            return bannerIntro;
        }

        public void setBannerIntro(Object bannerIntro) {
            this.bannerIntro = bannerIntro;
        }

        /**
         * Overrides the library hook for the banner's image source and returns null without
         * consulting pictureUrl or any other field of this bean.
         */
        @Override
        public Object getXBannerUrl() {
            return null;
        }
    }

    public static class RecommendLayoutConfigBean {
        /**
         * icon : 86
         * needLogin : false
         */

        private String icon;
        private String url;
        private boolean needLogin;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }
    }

    /**
     * Feed entry whose createTime and numberOfViews are Strings. The time is never parsed, so any
     * text stored there comes back unchanged, and the count cannot be added to without parsing.
     */
    public static class HotSpotsBean {
        /**
         * openId : 9acd15857eef4993bc03d3c67f9e353b
         * title : wechat图文动态1
         * createTime : 22020-11-05 07:15
         * numberOfViews : 0
         */

        private String title;
        private String openId;
        private String createTime;
        private String numberOfViews;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getNumberOfViews() {
            return numberOfViews;
        }

        public void setNumberOfViews(String numberOfViews) {
            this.numberOfViews = numberOfViews;
        }
    }

    /**
     * Entry with three independent primitive flags plus String time, place and picture fields.
     * Each flag is false when unset, and no combination of flags is enforced.
     */
    public static class PreGuideBean {
        /**
         * classContent : 特权介绍
         * openTime : 2020-10-21 11:50
         * isBuy : false
         * isOpen : false
         * isExamSprint : true
         * openId : 4ccab044f10a431b9819e49f4b7b4ae8
         */

        private String classContent;
        /**
         * Time is kept as text in whatever format was set; no parsing, time zone handling or
         * comparison happens here.
         */
        private String openTime;//公开时间（预约时间）
        private String classPlace;
        private String buyIntroductePic;//广告地址
        /**
         * Each of these three accessors drops the is prefix for its setter (setBuy, setOpen,
         * setExamSprint), so the introspected property names are buy, open and examSprint.
         */
        private boolean isBuy;
        private boolean isOpen;
        private boolean isExamSprint;
        private String openId;
        private String pictureUrl;//课程图片

        public String getClassContent() {
            return classContent;
        }

        public void setClassContent(String classContent) {
            this.classContent = classContent;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public String getClassPlace() {
            return classPlace;
        }

        public void setClassPlace(String classPlace) {
            this.classPlace = classPlace;
        }

        public String getBuyIntroductePic() {
            return buyIntroductePic;
        }

        public void setBuyIntroductePic(String buyIntroductePic) {
            this.buyIntroductePic = buyIntroductePic;
        }

        public boolean isBuy() {
            return isBuy;
        }

        public void setBuy(boolean buy) {
            isBuy = buy;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public boolean isExamSprint() {
            return isExamSprint;
        }

        public void setExamSprint(boolean examSprint) {
            isExamSprint = examSprint;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
    }

    /**
     * Course summary entry with an int learner count that reads as 0 when unset, and String id,
     * logo and name fields that stay null until set.
     */
    public static class ExamUnderstandBean {
        /**
         * studyPersons : 0
         */

        private String classOpenId;//课程id
        private String classLogo;//课程icon
        private String className;//课程名称
        private int studyPersons;//学习人数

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

        public int getStudyPersons() {
            return studyPersons;
        }

        public void setStudyPersons(int studyPersons) {
            this.studyPersons = studyPersons;
        }
    }
}
