package com.evdevia.englishab.bean.oldbeans;

/**
 * Holds only the nested types that MyCourseBean and PublicBean list.
 */
public class HomeBean {

    public static class BannerListBean {
    }

    public static class PublicClassBean {
    }
}
