/*
 * Holds one banner list and two recommendation lists whose element types are nested classes of
 * HomeBean, each with a plain getter and setter.
 */
package com.evdevia.englishab.bean.oldbeans;

import java.util.List;

public class PublicBean {
    /**
     * Every list starts null and is returned without copying, so edits made through a getter
     * change the stored list.
     */
    private List<HomeBean.BannerListBean> banner;
    private List<HomeBean.PublicClassBean> goodRecommend;
    private List<HomeBean.PublicClassBean> specialRecommend;

    public List<HomeBean.BannerListBean> getBanner() {
        return banner;
    }

    public void setBanner(List<HomeBean.BannerListBean> banner) {
        this.banner = banner;
    }

    public List<HomeBean.PublicClassBean> getGoodRecommend() {
        return goodRecommend;
    }

    public void setGoodRecommend(List<HomeBean.PublicClassBean> goodRecommend) {
        this.goodRecommend = goodRecommend;
    }

    public List<HomeBean.PublicClassBean> getSpecialRecommend() {
        return specialRecommend;
    }

    public void setSpecialRecommend(List<HomeBean.PublicClassBean> specialRecommend) {
        this.specialRecommend = specialRecommend;
    }

}
