package com.evdevia.englishab.ui.activity

/**
 * Loads the current subject's exercises from the local database.
 */
internal fun ExerciseActivity.loadExercisesFromDb() {
    setDb()
}
