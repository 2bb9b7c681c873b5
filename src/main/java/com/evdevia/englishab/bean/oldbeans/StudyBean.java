/*
 * Holds four section objects plus two flat lists of DataBean course entries. NoteWillLearnBean,
 * LearnShortCutBean and DifficultPointBreakBean share one shape, a class id and a DataBean list,
 * while ExamSprintBean adds open state, time, content, place and a picture. DataBean is the leaf
 * record that every section and both lists point to. Fields are assigned directly, so primitives
 * default to false or zero and references to null.
 */
package com.evdevia.englishab.bean.oldbeans;

import java.util.List;

public class StudyBean {

    /**
     * A section may be null if never set, and so may its classInfoList; callers reach entries only
     * after checking both.
     */
    private NoteWillLearnBean noteWillLearn;
    private LearnShortCutBean learnShortCut;
    private DifficultPointBreakBean difficultPointBreak;
    private ExamSprintBean examSprint;
    /**
     * Both lists hold DataBean directly rather than a section wrapper, so they carry no class id
     * of their own.
     */
    private List<DataBean> specialClassList;
    private List<DataBean> freeClassList;

    public NoteWillLearnBean getNoteWillLearn() {
        return noteWillLearn;
    }

    public void setNoteWillLearn(NoteWillLearnBean noteWillLearn) {
        this.noteWillLearn = noteWillLearn;
    }

    public LearnShortCutBean getLearnShortCut() {
        return learnShortCut;
    }

    public void setLearnShortCut(LearnShortCutBean learnShortCut) {
        this.learnShortCut = learnShortCut;
    }

    public DifficultPointBreakBean getDifficultPointBreak() {
        return difficultPointBreak;
    }

    public void setDifficultPointBreak(DifficultPointBreakBean difficultPointBreak) {
        this.difficultPointBreak = difficultPointBreak;
    }

    public ExamSprintBean getExamSprint() {
        return examSprint;
    }

    public void setExamSprint(ExamSprintBean examSprint) {
        this.examSprint = examSprint;
    }

    public List<DataBean> getSpecialClassList() {
        return specialClassList;
    }

    public void setSpecialClassList(List<DataBean> specialClassList) {
        this.specialClassList = specialClassList;
    }

    public List<DataBean> getFreeClassList() {
        return freeClassList;
    }

    public void setFreeClassList(List<DataBean> freeClassList) {
        this.freeClassList = freeClassList;
    }

    /**
     * Same fields as LearnShortCutBean and DifficultPointBreakBean, but the three are distinct
     * types, so one cannot be assigned to another's field without copying its values across.
     */
    public static class NoteWillLearnBean {

        private String classOpenId;
        private List<DataBean> classInfoList;

        public String getClassOpenId() {
            return classOpenId;
        }

        public void setClassOpenId(String classOpenId) {
            this.classOpenId = classOpenId;
        }

        public List<DataBean> getClassInfoList() {
            return classInfoList;
        }

        public void setClassInfoList(List<DataBean> classInfoList) {
            this.classInfoList = classInfoList;
        }

    }

    public static class LearnShortCutBean {

        private String classOpenId;
        private List<DataBean> classInfoList;

        public String getClassOpenId() {
            return classOpenId;
        }

        public void setClassOpenId(String classOpenId) {
            this.classOpenId = classOpenId;
        }

        public List<DataBean> getClassInfoList() {
            return classInfoList;
        }

        public void setClassInfoList(List<DataBean> classInfoList) {
            this.classInfoList = classInfoList;
        }

    }

    public static class DifficultPointBreakBean {

        private String classOpenId;
        private List<DataBean> classInfoList;

        public String getClassOpenId() {
            return classOpenId;
        }

        public void setClassOpenId(String classOpenId) {
            this.classOpenId = classOpenId;
        }

        public List<DataBean> getClassInfoList() {
            return classInfoList;
        }

        public void setClassInfoList(List<DataBean> classInfoList) {
            this.classInfoList = classInfoList;
        }

    }

    /**
     * Its flags and numbers are primitives, so an unset open state reads false and an unset place
     * reads 0, unlike the boxed fields of PreExamBean.ClassDetailBean.
     */
    public static class ExamSprintBean {
        //是否打开
        private boolean isOpen;
        private String classOpenId;
        private String openTime;
        private String classContent;
        /**
         * An int defaulting to 0, so 0 cannot be told apart from a value that was never set.
         */
        private int classPlace;
        private List<DataBean> classInfoList;
        private String buyIntroductePic;

        public String getBuyIntroductePic() {
            return buyIntroductePic;
        }

        public void setBuyIntroductePic(String buyIntroductePic) {
            this.buyIntroductePic = buyIntroductePic;
        }

        /**
         * The getter is isOpen and the setter setOpen, so JavaBeans introspection names the
         * property open; the setter assigns to the bare field because its parameter is named open.
         */
        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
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

        public int getClassPlace() {
            return classPlace;
        }

        public void setClassPlace(int classPlace) {
            this.classPlace = classPlace;
        }

        public String getClassOpenId() {
            return classOpenId;
        }

        public void setClassOpenId(String classOpenId) {
            this.classOpenId = classOpenId;
        }

        public List<DataBean> getClassInfoList() {
            return classInfoList;
        }

        public void setClassInfoList(List<DataBean> classInfoList) {
            this.classInfoList = classInfoList;
        }

    }

    /**
     * Shared leaf record for every section and list above; all its fields are set one by one
     * through setters, with nothing derived.
     */
    public static class DataBean {
        //是否购买
        private boolean isBuy;
        //是否打开
        private boolean isOpen;
        /**
         * openId and name are the only identifying text; nothing here checks that openId is unique
         * within a list.
         */
        private String openId;
        private String name;
        /**
         * sortId, studyPersons and classPlace are primitive ints, so a missing value reads as 0;
         * nothing here sorts by sortId.
         */
        private int sortId;
        private int studyPersons;
        private int classPlace;
        private String classLogo;
        private String openTime;
        private String classContent;
        /**
         * studyTime and periodValidity are free text; nothing here parses them into dates or
         * durations.
         */
        private String studyTime;
        private String periodValidity;

        /**
         * isBuy() and setBuy follow the same naming as isOpen(), so introspection sees properties
         * buy and open rather than isBuy and isOpen.
         */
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

        public String getStudyTime() {
            return studyTime;
        }

        public void setStudyTime(String studyTime) {
            this.studyTime = studyTime;
        }

        public String getPeriodValidity() {
            return periodValidity;
        }

        public void setPeriodValidity(String periodValidity) {
            this.periodValidity = periodValidity;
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

        public int getClassPlace() {
            return classPlace;
        }

        public void setClassPlace(int classPlace) {
            this.classPlace = classPlace;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSortId() {
            return sortId;
        }

        public void setSortId(int sortId) {
            this.sortId = sortId;
        }

        public int getStudyPersons() {
            return studyPersons;
        }

        public void setStudyPersons(int studyPersons) {
            this.studyPersons = studyPersons;
        }

        public String getClassLogo() {
            return classLogo;
        }

        public void setClassLogo(String classLogo) {
            this.classLogo = classLogo;
        }

    }
}
