/*
 * Exposes its four fields only through accessors whose names differ from the fields, so JavaBeans
 * introspection sees properties title, min, max and id rather than the field names.
 */
package com.evdevia.englishab.bean.oldbeans;

public class TopicBean {
    // 访问方法名与字段名不同：title=projectName, min=implementationCount, max=exercisesCount, id=openId

    private String openId;
    private String projectName;
    private int implementationCount;
    private int exercisesCount;

    public String getTitle() {
        return projectName;
    }

    public void setTitle(String projectName) {
        this.projectName = projectName;
    }

    /**
     * min and max are two separate ints with no link between them; nothing keeps min at or below
     * max, and both read 0 until set.
     */
    public int getMin() {
        return implementationCount;
    }

    public void setMin(int implementationCount) {
        this.implementationCount = implementationCount;
    }

    public int getMax() {
        return exercisesCount;
    }

    public void setMax(int exercisesCount) {
        this.exercisesCount = exercisesCount;
    }

    public String getId() {
        return openId;
    }

    public void setId(String openId) {
        this.openId = openId;
    }
}
