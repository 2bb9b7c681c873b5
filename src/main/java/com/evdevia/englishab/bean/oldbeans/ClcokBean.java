/*
 * Holds a user's check-in figures for display: punch counts and a percentage, learning totals,
 * today's punch type, a month label, a nick and url, and two nested lists. ListOfPunchBean carries
 * one dated punch and is reused by DateBean. ResourcesListBean extends SimpleBannerInfo so its
 * entries can be handed to a banner view. All values are stored exactly as set, and nothing
 * computes one field from another, so percentageOfPunch need not agree with totalOfPunch.
 */
package com.evdevia.englishab.bean.oldbeans;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.util.List;

public class ClcokBean {
    /**
     * totalOfPunch : 7
     * totalLearningNumber: 周I练习
     * totalLearningMinutes
     * totalOfRepairPunch : 7
     */

    private int totalOfPunch;
    private int totalLearningNumber;
    private int totalLearningMinutes;
    private int totalOfRepairPunch;
    private String percentageOfPunch;
    private boolean remainStatus;


    /**
     * month is free text; no date parsing happens here.
     */
    private String month;
    private int remakeTime;
    private String nick;
    private String url;
    /**
     * Compared as text such as "-1"; null when unset, which matches none of the listed codes.
     */
    private String todayTypeOfPunch;	//(-1：补签，1：当日一次打卡，2：当日二次打卡) 二点打卡（有时间限制）
    private String medalShow;
    /**
     * These four counters are plain ints defaulting to 0; a caller forming a ratio from them must
     * handle a total of 0 itself.
     */
    private int implementationOfExercises;
    private int totalOfExercises;
    private int implementationOfTime;
    private int totalOfTime;

    /**
     * Null until set; getListOfPunch returns the stored list itself, so edits made through it
     * change this object.
     */
    private List<ListOfPunchBean> listOfPunch;
    private List<ResourcesListBean> resourcesList;


    /**
     * Extending SimpleBannerInfo lets a List of these be passed where the banner library expects
     * banner entries; jumpUrl and pic hold the target and the image as strings.
     */
    public static class ResourcesListBean extends SimpleBannerInfo {
        /**
         * jumpUrl : xxxxxxxxx
         * pic : xxxxxxxxxxxxx
         */

        private String jumpUrl;
        private String pic;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        @Override
        public Object getXBannerUrl() {
            return null;
        }
    }

    /**
     * Static, so DateBean can hold these without any ClcokBean instance.
     */
    public static class ListOfPunchBean {
        /**
         * dateOfPunch : 2019-02-01
         * typeOfPunch : -1
         */

        private String dateOfPunch;
        /**
         * Kept as a String like the example -1, so comparisons must be textual.
         */
        private String typeOfPunch;

        public String getDateOfPunch() {
            return dateOfPunch;
        }

        public void setDateOfPunch(String dateOfPunch) {
            this.dateOfPunch = dateOfPunch;
        }

        public String getTypeOfPunch() {
            return typeOfPunch;
        }

        public void setTypeOfPunch(String typeOfPunch) {
            this.typeOfPunch = typeOfPunch;
        }
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTotalOfPunch() {
        return totalOfPunch;
    }

    public void setTotalOfPunch(int totalOfPunch) {
        this.totalOfPunch = totalOfPunch;
    }

    public int getTotalLearningNumber() {
        return totalLearningNumber;
    }

    public void setTotalLearningNumber(int totalLearningNumber) {
        this.totalLearningNumber = totalLearningNumber;
    }

    public int getTotalLearningMinutes() {
        return totalLearningMinutes;
    }

    public void setTotalLearningMinutes(int totalLearningMinutes) {
        this.totalLearningMinutes = totalLearningMinutes;
    }

    public int getTotalOfRepairPunch() {
        return totalOfRepairPunch;
    }

    public void setTotalOfRepairPunch(int totalOfRepairPunch) {
        this.totalOfRepairPunch = totalOfRepairPunch;
    }

    public String getPercentageOfPunch() {
        return percentageOfPunch;
    }

    public void setPercentageOfPunch(String percentageOfPunch) {
        this.percentageOfPunch = percentageOfPunch;
    }

    public boolean isRemainStatus() {
        return remainStatus;
    }

    public void setRemainStatus(boolean remainStatus) {
        this.remainStatus = remainStatus;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getRemakeTime() {
        return remakeTime;
    }

    public void setRemakeTime(int remakeTime) {
        this.remakeTime = remakeTime;
    }

    public String getTodayTypeOfPunch() {
        return todayTypeOfPunch;
    }

    public void setTodayTypeOfPunch(String todayTypeOfPunch) {
        this.todayTypeOfPunch = todayTypeOfPunch;
    }

    public String getMedalShow() {
        return medalShow;
    }

    public void setMedalShow(String medalShow) {
        this.medalShow = medalShow;
    }

    public int getImplementationOfExercises() {
        return implementationOfExercises;
    }

    public void setImplementationOfExercises(int implementationOfExercises) {
        this.implementationOfExercises = implementationOfExercises;
    }

    public int getTotalOfExercises() {
        return totalOfExercises;
    }

    public void setTotalOfExercises(int totalOfExercises) {
        this.totalOfExercises = totalOfExercises;
    }

    public int getImplementationOfTime() {
        return implementationOfTime;
    }

    public void setImplementationOfTime(int implementationOfTime) {
        this.implementationOfTime = implementationOfTime;
    }

    public int getTotalOfTime() {
        return totalOfTime;
    }

    public void setTotalOfTime(int totalOfTime) {
        this.totalOfTime = totalOfTime;
    }

    public List<ListOfPunchBean> getListOfPunch() {
        return listOfPunch;
    }

    public void setListOfPunch(List<ListOfPunchBean> listOfPunch) {
        this.listOfPunch = listOfPunch;
    }

    public List<ResourcesListBean> getResourcesList() {
        return resourcesList;
    }

    public void setResourcesList(List<ResourcesListBean> resourcesList) {
        this.resourcesList = resourcesList;
    }
}
