/*
 * Immutable record pairing an id with a download path and a version, all plain strings.
 */
package com.evdevia.englishab.bean.engbeans

data class DatabaseDownload(
    val subjectOpenId : String,
    val dbDownloadPath : String,
    val version :String
)
