package com.evdevia.englishab.ui.activity

/**
 * The whole body is one setDb() call on the receiving activity.
 */
internal fun ExerciseActivity.showIsContinueDialog11() {
    setDb()
}
