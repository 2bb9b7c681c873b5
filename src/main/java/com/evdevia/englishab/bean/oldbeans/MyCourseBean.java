/*
 * Pairs a banner list typed by HomeBean's nested BannerListBean, not HomeNewBean's, with a list of
 * CurriculumBean entries. Both lists stay null until set.
 */
package com.evdevia.englishab.bean.oldbeans;

import java.util.List;

public class MyCourseBean {

    private List<HomeBean.BannerListBean> bannerList;
    private List<CurriculumBean> myCourseVOList;

    public List<HomeBean.BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<HomeBean.BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<CurriculumBean> getMyCourseVOList() {
        return myCourseVOList;
    }

    public void setMyCourseVOList(List<CurriculumBean> myCourseVOList) {
        this.myCourseVOList = myCourseVOList;
    }
}
