/*
 * Holds two string lists and a jump address for an exam guide; nothing here ties an entry of
 * listFirst to one of listSecond, so any pairing by index is up to callers.
 */
package com.evdevia.englishab.bean.oldbeans;

import java.util.List;

public class ExamGuideBean {
    private List<String> listFirst ;	//一级标题对应的二级标题
    private String jumpUrl;	//子项的动态跳转uri
    private List<String> listSecond ;	//一级标题

    public List<String> getListFirst() {
        return listFirst;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setListFirst(List<String> listFirst) {
        this.listFirst = listFirst;
    }

    public List<String> getListSecond() {
        return listSecond;
    }

    public void setListSecond(List<String> listSecond) {
        this.listSecond = listSecond;
    }


}
