/*
 * Holds one subject entry: a name, an id string, an outline URL and a selection flag, each read
 * and written directly through its accessor pair. isSelect starts false, so an entry is unselected
 * until setSelect(true) is called.
 */
package com.evdevia.englishab.bean.oldbeans;

public class TypeBean {
    private String subjectName;
    private String openId;
    private String outlineUrl;
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getOutlineUrl() {
        return outlineUrl;
    }

    public void setOutlineUrl(String outlineUrl) {
        this.outlineUrl = outlineUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
