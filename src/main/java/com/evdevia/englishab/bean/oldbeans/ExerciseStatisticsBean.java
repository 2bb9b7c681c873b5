/*
 * Holds three statistics values as plain fields with getters and setters and no logic. The two
 * numbers are primitives, so an unset value reads as 0, while the rate is kept as text.
 */
package com.evdevia.englishab.bean.oldbeans;

public class ExerciseStatisticsBean {

    /**
     * examinationTime : 79147
     * exercisesCount : 248
     * exercisesRate : 1.42
     */

    private long examinationTime;
    private int exercisesCount;
    /**
     * Stored as a String, so any arithmetic on it needs parsing first.
     */
    private String exercisesRate;

    public long getExaminationTime() {
        return examinationTime;
    }

    public void setExaminationTime(long examinationTime) {
        this.examinationTime = examinationTime;
    }

    public int getExercisesCount() {
        return exercisesCount;
    }

    public void setExercisesCount(int exercisesCount) {
        this.exercisesCount = exercisesCount;
    }

    public String getExercisesRate() {
        return exercisesRate;
    }

    public void setExercisesRate(String exercisesRate) {
        this.exercisesRate = exercisesRate;
    }
}
