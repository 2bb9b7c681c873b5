/*
 * Holds four lists of course detail records, each exposed through a getter and setter that hand
 * the same list reference in and out without copying. The nested ClassDetailBean bundles one
 * course's text, prices, counts and flags. Only its description starts non-null, as an empty
 * string; every other field starts null. Because the numbers and flags use boxed Integer and
 * Boolean, an unset value is null rather than zero or false.
 */
package com.evdevia.englishab.bean.oldbeans;

import java.util.List;

public class PreExamBean {
    /**
     * All four lists start null, not empty; iterating one whose setter never ran throws
     * NullPointerException.
     */
    private List<ClassDetailBean> noteWillLearnList;
    private List<ClassDetailBean> learnShortCutList;
    private List<ClassDetailBean> difficultPointBreakList;
    private List<ClassDetailBean> examSprintList;

    /**
     * The stored reference is returned, so adding to or removing from the returned list changes
     * this bean's contents.
     */
    public List<ClassDetailBean> getNoteWillLearnList() {
        return noteWillLearnList;
    }

    public void setNoteWillLearnList(List<ClassDetailBean> noteWillLearnList) {
        this.noteWillLearnList = noteWillLearnList;
    }

    public List<ClassDetailBean> getLearnShortCutList() {
        return learnShortCutList;
    }

    public void setLearnShortCutList(List<ClassDetailBean> learnShortCutList) {
        this.learnShortCutList = learnShortCutList;
    }

    public List<ClassDetailBean> getDifficultPointBreakList() {
        return difficultPointBreakList;
    }

    public void setDifficultPointBreakList(List<ClassDetailBean> difficultPointBreakList) {
        this.difficultPointBreakList = difficultPointBreakList;
    }

    public List<ClassDetailBean> getExamSprintList() {
        return examSprintList;
    }

    public void setExamSprintList(List<ClassDetailBean> examSprintList) {
        this.examSprintList = examSprintList;
    }

    /**
     * Static nested, so instances are created without an enclosing PreExamBean and can be placed
     * in any of the four lists.
     */
    public static class ClassDetailBean {
        //课程描述
        private String description = "";
        //课程id
        private String classOpenId;
        private String classLogo;
        private String className;
        /**
         * Both prices are strings, so a discount such as original minus preferential must parse
         * them first; a null price stays null.
         */
        private String originalPrice;
        private String preferentialPrice;
        /**
         * Boxed Integer lets null stand for a value that was never supplied, which a primitive int
         * would turn into 0.
         */
        private Integer studyPersons;
        private Integer sortId;
        /**
         * The details list is stored and returned by reference, so changes made through either
         * side show in both.
         */
        private List<String> details;
        private String openTime;//开课时间
        private String classContent;//课程细信息
        private Integer classPlace;//课程所处位置
        /**
         * The getter is named getIsBuy, not isBuy, because the field is a boxed Boolean; both
         * getIsBuy and getIsOpen keep the "is" inside the name.
         */
        private Boolean isBuy;//是否购买
        private String buyIntroductePic;
        private Boolean isOpen;

        /**
         * Returns the boxed value as stored; using it directly in an if throws
         * NullPointerException when the setter never ran.
         */
        public Boolean getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(Boolean isBuy) {
            this.isBuy = isBuy;
        }

        public Boolean getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(Boolean isOpen) {
            this.isOpen = isOpen;
        }

        public Integer getSortId() {
            return sortId;
        }

        public void setSortId(Integer sortId) {
            this.sortId = sortId;
        }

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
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

        public Integer getStudyPersons() {
            return studyPersons;
        }

        public void setStudyPersons(Integer studyPersons) {
            this.studyPersons = studyPersons;
        }

        public List<String> getDetails() {
            return details;
        }

        public void setDetails(List<String> details) {
            this.details = details;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public String getClassContent() {
            return classContent;
        }

        public void setClassContent(String classContent) {
            this.classContent = classContent;
        }

        public Integer getClassPlace() {
            return classPlace;
        }

        public void setClassPlace(Integer classPlace) {
            this.classPlace = classPlace;
        }

        public String getBuyIntroductePic() {
            return buyIntroductePic;
        }

        public void setBuyIntroductePic(String buyIntroductePic) {
            this.buyIntroductePic = buyIntroductePic;
        }

    }
}
