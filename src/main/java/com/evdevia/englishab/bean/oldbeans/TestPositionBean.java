/*
 * Holds one question's position state: whether it is current, its order number, its id, an
 * answered flag, the given answer and the expected answer, each behind a plain getter and setter.
 */
package com.evdevia.englishab.bean.oldbeans;

public class TestPositionBean {

    private boolean current;
    /**
     * A primitive int, so an unset order number reads as 0.
     */
    private int orderNumber;
    private String exercisesId;
    private boolean implementationStatus;
    /**
     * The given answer and the expected answer are separate strings, either of which may be null;
     * nothing here compares them, so correctness is decided by the caller.
     */
    private String implementationAnswer;
    private String answer;

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getExercisesId() {
        return exercisesId;
    }

    public void setExercisesId(String exercisesId) {
        this.exercisesId = exercisesId;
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

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
