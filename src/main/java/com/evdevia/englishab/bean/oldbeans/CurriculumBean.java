package com.evdevia.englishab.bean.oldbeans;

/**
 * One course of MyCourseBean's list.
 */
public class CurriculumBean {
}
