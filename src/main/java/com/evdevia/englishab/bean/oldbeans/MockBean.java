/*
 * Holds one exercise id and two answer strings, answer and implementationAnswer, with getters and
 * setters. Nothing here compares or scores the two answers.
 */
package com.evdevia.englishab.bean.oldbeans;

public class MockBean {

    /**
     * exercisesId : db818622 2e444142 a167659a 4cb35947
     * answer : A
     */

    private String exercisesId;
    /**
     * Answer values are plain Strings, such as the sample "A". Case, spacing and format are not
     * normalized, and the sample id with spaces would also be stored as given.
     */
    private String answer;
    private String implementationAnswer;

    public String getImplementationAnswer() {
        return implementationAnswer;
    }

    public void setImplementationAnswer(String implementationAnswer) {
        this.implementationAnswer = implementationAnswer;
    }

    public String getExercisesId() {
        return exercisesId;
    }

    public void setExercisesId(String exercisesId) {
        this.exercisesId = exercisesId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
