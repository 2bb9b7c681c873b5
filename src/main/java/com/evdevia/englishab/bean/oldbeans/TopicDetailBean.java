/*
 * Holds an exam time and a list of question records. Each ExercisesListBean carries the question
 * text, four option strings, the answer and analysis, plus user-side state: current and answered
 * flags, the given answer, notes, collection, click and refresh flags, and right and wrong
 * counters. Every accessor reads or writes one field directly, so flags and counters change only
 * when a caller sets them. isClick starts true; every other primitive starts false or 0.
 */
package com.evdevia.englishab.bean.oldbeans;

import java.util.List;

public class TopicDetailBean {

    /**
     * An int with no unit recorded here; it reads 0 until set.
     */
    private int examinationTime;
    /**
     * Starts null and is stored and returned by reference, so list edits made through the getter
     * change this bean.
     */
    private List<ExercisesListBean> exercisesList;

    public int getExaminationTime() {
        return examinationTime;
    }

    public void setExaminationTime(int examinationTime) {
        this.examinationTime = examinationTime;
    }

    public List<ExercisesListBean> getExercisesList() {
        return exercisesList;
    }

    public void setExercisesList(List<ExercisesListBean> exercisesList) {
        this.exercisesList = exercisesList;
    }

    public static class ExercisesListBean {

        /**
         * The only field with a non-default start, so a new record reports isClick() as true
         * before any setter runs.
         */
        private boolean isClick = true;
        //当前项目
        private boolean current;
        //试题id
        private String exercisesId;
        //试题类型
        private String exercisesType;
        //是否实现
        private boolean implementationStatus;
        //实现答案
        private String implementationAnswer;
        //选择项d
        private String optionD;
        //选择项c
        private String optionC;
        //选择项b
        private String optionB;
        //选择项a
        private String optionA;
        //正确率
        private String implementationRightRate;
        //题目内容
        private String content;
        //答案
        private String answer;
        //解析
        private String analysis;
        //实现次数
        private int implementationTimes;
        /**
         * orderNumber reads 0 until set; myNotes stays null until a note is stored.
         */
        private int orderNumber;
        private String myNotes;
        private boolean collectionStatus;
        /**
         * Accessed as isRefresh() and setRefresh, dropping "is" from the setter name like isClick
         * and setClick.
         */
        private boolean isRefresh;
        //选择对了几个数据
        private int selectRight;
        //选择错了几个
        private int selectWrong;
        //检测是否选对
        private boolean rightSelect;

        public boolean isCurrent() {
            return current;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }

        public String getExercisesId() {
            return exercisesId;
        }

        public void setExercisesId(String exercisesId) {
            this.exercisesId = exercisesId;
        }

        public String getExercisesType() {
            return exercisesType;
        }

        public void setExercisesType(String exercisesType) {
            this.exercisesType = exercisesType;
        }

        public boolean isImplementationStatus() {
            return implementationStatus;
        }

        public void setImplementationStatus(boolean implementationStatus) {
            this.implementationStatus = implementationStatus;
        }

        public String getImplementationAnswer() {
            return implementationAnswer;
        }

        public void setImplementationAnswer(String implementationAnswer) {
            this.implementationAnswer = implementationAnswer;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * The option fields are declared D to A, but each has its own accessor, so declaration
         * order has no effect on reads or writes.
         */
        public String getOptionA() {
            return optionA;
        }

        public void setOptionA(String optionA) {
            this.optionA = optionA;
        }

        public String getOptionB() {
            return optionB;
        }

        public void setOptionB(String optionB) {
            this.optionB = optionB;
        }

        public String getOptionC() {
            return optionC;
        }

        public void setOptionC(String optionC) {
            this.optionC = optionC;
        }

        public String getOptionD() {
            return optionD;
        }

        public void setOptionD(String optionD) {
            this.optionD = optionD;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public int getImplementationTimes() {
            return implementationTimes;
        }

        public void setImplementationTimes(int implementationTimes) {
            this.implementationTimes = implementationTimes;
        }

        /**
         * The right rate is a string, so any arithmetic or comparison on it needs parsing first.
         */
        public String getImplementationRightRate() {
            return implementationRightRate;
        }

        public void setImplementationRightRate(String implementationRightRate) {
            this.implementationRightRate = implementationRightRate;
        }

        public String getMyNotes() {
            return myNotes;
        }

        public void setMyNotes(String myNotes) {
            this.myNotes = myNotes;
        }

        public boolean isCollectionStatus() {
            return collectionStatus;
        }

        public void setCollectionStatus(boolean collectionStatus) {
            this.collectionStatus = collectionStatus;
        }

        public int getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(int orderNumber) {
            this.orderNumber = orderNumber;
        }

        public boolean isRefresh() {
            return isRefresh;
        }

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }

        /**
         * rightSelect is a stored flag, not computed from answer and implementationAnswer; it
         * changes only through setRightSelect.
         */
        public boolean isRightSelect() {
            return rightSelect;
        }

        public void setRightSelect(boolean rightSelect) {
            this.rightSelect = rightSelect;
        }

        /**
         * selectRight and selectWrong are independent counters; nothing here increments them, so a
         * running tally must read, add and write back, as getSelectRight() returning 2 followed by
         * setSelectRight(3).
         */
        public int getSelectRight() {
            return selectRight;
        }

        public void setSelectRight(int selectRight) {
            this.selectRight = selectRight;
        }

        public int getSelectWrong() {
            return selectWrong;
        }

        public void setSelectWrong(int selectWrong) {
            this.selectWrong = selectWrong;
        }
    }
}
