/*
 * Stores, through LitePal, whether one user id has collected one exercise id; the fields start
 * empty and false.
 */
package com.evdevia.englishab.bean.engbeans

import org.litepal.crud.LitePalSupport

class ExerciseStatusBean: LitePalSupport() {
    var userOpenId:String=""
    var exerciseOpenId:String=""
    var isCollected:Boolean=false
}
