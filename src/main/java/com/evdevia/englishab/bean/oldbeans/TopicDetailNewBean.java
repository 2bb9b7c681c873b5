/*
 * Holds one exercise as a plain mutable record: its id and type, the question text, four option
 * strings, the answer and analysis, the user's attempt record (status, given answer, attempt
 * count, right rate as text, notes, collection flag), and several display flags and counters. Each
 * field has a getter and a setter that read or write it directly, with no checks and no derived
 * values. Only isClick starts true; every other field starts at the Java default of false, 0 or
 * null until it is set.
 */
package com.evdevia.englishab.bean.oldbeans;

public class TopicDetailNewBean {

    /**
     * Id and type are kept as strings and are never parsed or checked here.
     */
    private String exercisesId;
    private String exercisesType;

    /**
     * This is the only flag that starts true, so a new instance reports isClick() as true until
     * setClick(false) is called.
     */
    private boolean isClick = true;

    /**
     * The attempt fields start as false, null and 0 and keep those values until their setters are
     * called.
     */
    private boolean implementationStatus;
    private String implementationAnswer;
    private String content;
    /**
     * The four options are fixed slots, and any slot that is never set stays null.
     */
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;

    /**
     * answer is stored separately from implementationAnswer, and nothing in this class compares
     * the two.
     */
    private String answer;
    private String analysis;

    private int implementationTimes;
    /**
     * The rate is a String, so it is stored and returned exactly as given; any arithmetic on it
     * needs parsing first.
     */
    private String implementationRightRate;
    private String myNotes;
    private boolean collectionStatus;

    /**
     * A plain int that defaults to 0; nothing here keeps it unique or in range.
     */
    private int orderNumber;

    //是否刷新
    private boolean isRefresh;

    //是否选中
    private boolean current;

    /**
     * The flag and the two counters are independent, and setting one never updates the others, so
     * callers must keep them consistent.
     */
    private boolean rightSelect;
    private int selectRight;
    private int selectWrong;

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

    /**
     * The field is named isRefresh but the setter drops the prefix, so the accessor pair is
     * isRefresh()/setRefresh().
     */
    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    /**
     * Same naming as the refresh pair: the field is isClick and the accessors are
     * isClick()/setClick().
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isRightSelect() {
        return rightSelect;
    }

    public void setRightSelect(boolean rightSelect) {
        this.rightSelect = rightSelect;
    }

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
