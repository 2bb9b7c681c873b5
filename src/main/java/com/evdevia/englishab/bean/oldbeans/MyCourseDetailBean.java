/*
 * Holds a course's last-studied name, ids and tag as Strings, plus an introduction object and a
 * title list whose types are nested in VideoResourcesNewBean. Access is through getters and
 * setters with no logic.
 */
package com.evdevia.englishab.bean.oldbeans;

import java.util.List;

public class MyCourseDetailBean {


    /**
     * lastStudyName : 春季星童拓展班@数学@第1课
     * lastVideoOpenId : f1c93432889a11e9bca400163e0048e5
     * tag : 奥森
     * courseName : 计算机二级office
     * titleList : [{"titleListName":"专辑一 走进三角","titleListOpenId":"2279bd7c72c93cb517a14cf4f9eab758","start":true}]
     */

    private String lastStudyName;
    /**
     * lastVideoOpenId and lastVideoCourseOpenId are two separate ids; nothing here keeps them
     * consistent or checks one against the other.
     */
    private String lastVideoOpenId;
    private String lastVideoCourseOpenId;
    private String tag;
    private String courseName;
    private VideoResourcesNewBean.CourseIntroduceBean courseIntroduce;
    /**
     * Null until set. The getter returns the stored list itself, so edits made through it change
     * this bean's list. In the sample, each entry carries a name, an id and a start flag.
     */
    private List<VideoResourcesNewBean.TitleListBean> titleList;

    public String getLastVideoCourseOpenId() {
        return lastVideoCourseOpenId;
    }

    public void setLastVideoCourseOpenId(String lastVideoCourseOpenId) {
        this.lastVideoCourseOpenId = lastVideoCourseOpenId;
    }

    public List<VideoResourcesNewBean.TitleListBean> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<VideoResourcesNewBean.TitleListBean> titleList) {
        this.titleList = titleList;
    }

    public VideoResourcesNewBean.CourseIntroduceBean getCourseIntroduce() {
        return courseIntroduce;
    }

    public void setCourseIntroduce(VideoResourcesNewBean.CourseIntroduceBean courseIntroduce) {
        this.courseIntroduce = courseIntroduce;
    }

    public String getLastStudyName() {
        return lastStudyName;
    }

    public void setLastStudyName(String lastStudyName) {
        this.lastStudyName = lastStudyName;
    }

    public String getLastVideoOpenId() {
        return lastVideoOpenId;
    }

    public void setLastVideoOpenId(String lastVideoOpenId) {
        this.lastVideoOpenId = lastVideoOpenId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
