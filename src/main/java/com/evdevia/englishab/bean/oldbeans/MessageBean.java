/*
 * Stores per-exercise practice data as a LitePal model. Extending LitePalSupport gives instances
 * the library's persistence methods such as save(), with these fields as the stored values.
 */
package com.evdevia.englishab.bean.oldbeans;

import org.litepal.crud.LitePalSupport;

public class MessageBean extends LitePalSupport {

    private String exercisesType;
    private String exercisesId;
    /**
     * Boxed Integer rather than int, so these counts can be null until set. Unboxing a null in
     * arithmetic throws NullPointerException, so callers must check it first.
     */
    private Integer implementationTimes;
    private Integer implementationRightTimes;
    private String myNotes;
    /**
     * Primitive boolean, so it reads as false until set, unlike the nullable Integer counters
     * above.
     */
    private boolean collectionStatus;

    /**
     * Plain String kept alongside exercisesId; nothing here enforces any relation between the two.
     */
    private String subjectOpenId;

    public String getExercisesId() {
        return exercisesId;
    }

    public void setExercisesId(String exercisesId) {
        this.exercisesId = exercisesId;
    }

    public Integer getImplementationTimes() {
        return implementationTimes;
    }

    public void setImplementationTimes(Integer implementationTimes) {
        this.implementationTimes = implementationTimes;
    }

    public Integer getImplementationRightTimes() {
        return implementationRightTimes;
    }

    public void setImplementationRightTimes(Integer implementationRightTimes) {
        this.implementationRightTimes = implementationRightTimes;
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

    public String getExercisesType() {
        return exercisesType;
    }

    public void setExercisesType(String exercisesType) {
        this.exercisesType = exercisesType;
    }

    public String getSubjectOpenId() {
        return subjectOpenId;
    }

    public void setSubjectOpenId(String subjectOpenId) {
        this.subjectOpenId = subjectOpenId;
    }
}
