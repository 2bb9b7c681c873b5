/*
 * Carries a set of values as plain fields behind getters and setters, with no logic, checks or
 * derived state: each getter returns exactly what the matching setter last stored. Implementing
 * Serializable lets instances go through Java object serialization, and every field here is a
 * String or a boolean.
 */
package com.evdevia.englishab.bean.oldbeans;

import java.io.Serializable;

public class ExamSprintBean implements Serializable{

    /**
     * currentClassOpenId :
     * details :
     * isShow : false
     */

    private String currentClassOpenId;
    /**
     * The getter is isShow() and the setter is setShow(), so JavaBeans introspection sees a
     * property named show while the field is named isShow. Accessor-based and field-based mapping
     * therefore use different names. The field defaults to false when never set.
     */
    private boolean isShow;
    private String details;
    private String classOpenId;
    private String pageType;//routePath
    /**
     * Held as a String, not a boolean, and nothing here parses it.
     */
    private String promptBuyPopup;//是否弹出提示
    private String promptPurchaseText;

    public String getPromptPurchaseText() {
        return promptPurchaseText;
    }

    public void setPromptPurchaseText(String promptPurchaseText) {
        this.promptPurchaseText = promptPurchaseText;
    }

    public String getCurrentClassOpenId() {
        return currentClassOpenId;
    }

    public void setCurrentClassOpenId(String currentClassOpenId) {
        this.currentClassOpenId = currentClassOpenId;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getClassOpenId() {
        return classOpenId;
    }

    public void setClassOpenId(String classOpenId) {
        this.classOpenId = classOpenId;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPromptBuyPopup() {
        return promptBuyPopup;
    }

    public void setPromptBuyPopup(String promptBuyPopup) {
        this.promptBuyPopup = promptBuyPopup;
    }
}
