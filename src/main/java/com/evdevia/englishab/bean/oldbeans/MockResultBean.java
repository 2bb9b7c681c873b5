/*
 * Holds one result record with getters and setters and no logic. It has int scores and time, a
 * long mockDate, a boolean flag and several Strings, and no total is derived from the part scores.
 */
package com.evdevia.englishab.bean.oldbeans;

public class MockResultBean {

    /**
     * conditions : 2/9/3/9 2/9/3/9
     * choiceScores : 60
     * operationScores : 80
     * hasWrongExercises : false
     * mockDate : 1508046854000
     * mockExercisesOpenId : db818622 2e444142 a167659a 4cb35947
     * correct : 5/10
     * scores : 192
     * rank : 15
     * time : 8
     */

    private String conditions;
    /**
     * The sample part scores 60 and 80 do not add up to the sample scores of 192, and nothing here
     * ties them together, so each value is stored independently.
     */
    private int choiceScores;
    private int operationScores;
    private boolean hasWrongExercises;
    /**
     * A long, so it holds values above the int range such as the sample; no conversion to a date
     * type is done here.
     */
    private long mockDate;
    private String mockExercisesOpenId;
    /**
     * Fractions such as the sample "5/10" are kept as text, so a caller needing a ratio must split
     * and parse the string.
     */
    private String correct;
    private int scores;
    /**
     * Rank is a String while scores is an int, so ordering by rank needs parsing.
     */
    private String rank;
    private int time;

    public int getChoiceScores() {
        return choiceScores;
    }

    public void setChoiceScores(int choiceScores) {
        this.choiceScores = choiceScores;
    }

    public int getOperationScores() {
        return operationScores;
    }

    public void setOperationScores(int operationScores) {
        this.operationScores = operationScores;
    }

    public String getMockExercisesOpenId() {
        return mockExercisesOpenId;
    }

    public void setMockExercisesOpenId(String mockExercisesOpenId) {
        this.mockExercisesOpenId = mockExercisesOpenId;
    }

    public int getScores() {
        return scores;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isHasWrongExercises() {
        return hasWrongExercises;
    }

    public void setHasWrongExercises(boolean hasWrongExercises) {
        this.hasWrongExercises = hasWrongExercises;
    }

    public long getMockDate() {
        return mockDate;
    }

    public void setMockDate(long mockDate) {
        this.mockDate = mockDate;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }
}
