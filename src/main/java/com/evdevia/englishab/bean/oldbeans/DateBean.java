/*
 * Wraps just a list of punch records, reusing ClcokBean's nested ListOfPunchBean so both share one
 * record shape.
 */
package com.evdevia.englishab.bean.oldbeans;

import java.util.List;

public class DateBean {
    private List<ClcokBean.ListOfPunchBean> listOfPunch;

    public List<ClcokBean.ListOfPunchBean> getListOfPunch() {
        return listOfPunch;
    }

    public void setListOfPunch(List<ClcokBean.ListOfPunchBean> listOfPunch) {
        this.listOfPunch = listOfPunch;
    }
}
