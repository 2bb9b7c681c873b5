/*
 * Holds two done-and-total pairs, one for exercises and one for time, as four ints with plain
 * accessors. Values are stored as given; no ratio is computed here.
 */
package com.evdevia.englishab.bean.oldbeans;

public class StudyResultBean {

    /**
     * A progress ratio must be computed by the caller: int division gives 3 / 12 = 0, while 3.0 /
     * 12 = 0.25, and an int divide by a total of 0 throws ArithmeticException.
     */
    private int implementationOfExercises;
    private int totalOfExercises;
    private int implementationOfTime;
    private int totalOfTime;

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
}
