/*
 * Pairs a choice's text with its selected flag. WrongBackAdapter reads both when binding, so a
 * changed flag shows only after a rebind.
 */
package com.evdevia.englishab.bean.oldbeans;

/**
 * One choice of the error-feedback dialog.
 */
public class WrongBackBean {
    private String title;
    private boolean isSelect;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
