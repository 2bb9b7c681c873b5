package com.evdevia.englishab.bean.oldbeans;

/**
 * Holds only the nested types that MyCourseDetailBean uses.
 */
public class VideoResourcesNewBean {

    public static class CourseIntroduceBean {
    }

    public static class TitleListBean {
    }
}
