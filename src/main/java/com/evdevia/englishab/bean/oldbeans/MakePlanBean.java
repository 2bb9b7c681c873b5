/*
 * Holds a price breakdown as Strings plus two lists. One list holds PackageBean entries declared
 * here; the other reuses ClassBean's UnionCourseInfoBean type. Access is through getters and
 * setters with no logic.
 */
package com.evdevia.englishab.bean.oldbeans;

import java.util.List;

public class MakePlanBean {

    /**
     * courseOriginPrice : 1338
     * totalPreferential : 301
     * coursePrice : 1037
     * coursePreferential : 281
     * unionPreferential : 20
     * coursePackageList : [{"openId":"5b5f002ad72537d011a282a0"},{"openId":"5b5f002ad72537d011a282a1"},{"openId":"5b5f002ad72537d011a282a2"}]
     */

    private String courseOriginPrice;
    /**
     * In the sample above, 1338 − 1037 = 301 and 281 + 20 = 301, matching totalPreferential.
     * Nothing here computes or checks those relations, so each getter returns exactly what was set
     * and inconsistent values are not caught.
     */
    private String totalPreferential;
    private String coursePrice;
    private String coursePreferential;
    private String unionPreferential;
    private List<PackageBean> coursePackageList;
    private List<ClassBean.UnionCourseInfoBean> unionCourseInfo;

    public String getCourseOriginPrice() {
        return courseOriginPrice;
    }

    public void setCourseOriginPrice(String courseOriginPrice) {
        this.courseOriginPrice = courseOriginPrice;
    }

    public String getTotalPreferential() {
        return totalPreferential;
    }

    public void setTotalPreferential(String totalPreferential) {
        this.totalPreferential = totalPreferential;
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

    public List<PackageBean> getCoursePackageList() {
        return coursePackageList;
    }

    public void setCoursePackageList(List<PackageBean> coursePackageList) {
        this.coursePackageList = coursePackageList;
    }

    public List<ClassBean.UnionCourseInfoBean> getUnionCourseInfo() {
        return unionCourseInfo;
    }

    public void setUnionCourseInfo(List<ClassBean.UnionCourseInfoBean> unionCourseInfo) {
        this.unionCourseInfo = unionCourseInfo;
    }

    /**
     * A non-static inner class, unlike the static nested types in the other holders. Each instance
     * belongs to an enclosing MakePlanBean and must be created as outer.new PackageBean(), because
     * its implicit constructor needs that outer instance.
     */
    public class PackageBean {
        /**
         * openId : 5b5f002ad72537d011a282a0
         */

        private String openId;

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }
    }
}
