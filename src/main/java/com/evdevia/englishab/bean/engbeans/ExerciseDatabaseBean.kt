/*
 * Holds a mutable exercise record that combines question data with per-user state such as the
 * collected flag and the submitted answer. The init block derives preformType from type, so any
 * preformType passed to the constructor is overwritten. After changing type, call setPreform
 * again. getExerciseType turns a sub-type id into a type string that setPreform recognises.
 */
package com.evdevia.englishab.bean.engbeans

data class ExerciseDatabaseBean(
    var subjectOpenId: String?,
    var layersOpenId: String?,
    var exerciseOpenId: String,
    var type: String,
    var typeExplain:String,
    var question: String,
    var optionA: String?,
    var optionB: String?,
    var optionC: String?,
    var optionD: String?,
    var optionE: String?,
    var answer: String?,
    var analysis: String?,
    var sort:Int = 0,
    var isCollected:Boolean = false,
    var submitAnswer:String? = null,
    var preformType:ExercisePreformType = ExercisePreformType.FILL
) {
    enum class ExercisePreformType {
        SINGLE,FILL,MULTIPLE
    }

    /**
     * This is not a constructor parameter, so the generated equals, hashCode, toString and copy
     * ignore it; copyFrom copies it by hand.
     */
    var bigQuestionsOpenId: String? = null

    companion object {
        /**
         * Checks run in order: "MATERIAL_SINGLE_CHOICE" contains SINGLE_CHOICE and gives
         * "SINGLE_CHOICE", "INDEFINITE_ITEM_SELECTION" gives "MULTIPLE_CHOICE", and anything
         * unmatched gives "FILL".
         */
        fun getExerciseType(subOftypeOpenId: String): String = when {
            subOftypeOpenId.contains("SINGLE_CHOICE") -> "SINGLE_CHOICE"
            subOftypeOpenId == "MULTIPLE_CHOICE" || subOftypeOpenId == "INDEFINITE_ITEM_SELECTION" -> "MULTIPLE_CHOICE"
            subOftypeOpenId == "DETERMINE" -> "DETERMINE"
            subOftypeOpenId.endsWith("COMPREHENSIVE_KNOWLEDGE") -> "COMPREHENSIVE_KNOWLEDGE"
            else -> "FILL"
        }
    }

    /**
     * Overwrites every field of this instance; setPreform is not rerun, so preformType is taken
     * from other as it is.
     */
    fun copyFrom(other: ExerciseDatabaseBean) {
        subjectOpenId = other.subjectOpenId; layersOpenId = other.layersOpenId; exerciseOpenId = other.exerciseOpenId
        type = other.type; typeExplain = other.typeExplain; question = other.question
        optionA = other.optionA; optionB = other.optionB; optionC = other.optionC; optionD = other.optionD; optionE = other.optionE
        answer = other.answer; analysis = other.analysis; sort = other.sort; isCollected = other.isCollected
        submitAnswer = other.submitAnswer; preformType = other.preformType; bigQuestionsOpenId = other.bigQuestionsOpenId
    }

    init {
        setPreform()
    }
    fun setPreform(){
        // DETERMINE and COMPREHENSIVE_KNOWLEDGE count as single choice; unknown types fall back to
        // FILL.
        preformType = when(type){
            "MATERIAL_SINGLE_CHOICE"->{ExercisePreformType.SINGLE}
            "SINGLE_CHOICE"->{ExercisePreformType.SINGLE}
            "PAPER_DESIGN"->{ExercisePreformType.FILL}
            "FILL"->{ExercisePreformType.FILL}
            "DETERMINE"->{ExercisePreformType.SINGLE}
            "MULTIPLE_CHOICE"->{ExercisePreformType.MULTIPLE}
            "SHORT_ANSWER"->{ExercisePreformType.FILL}
            "MATERIAL_OPERATE"->{ExercisePreformType.FILL}
            "COMPREHENSIVE_KNOWLEDGE"->{ExercisePreformType.SINGLE}
            "CASE_ANALYSIS"->{ExercisePreformType.FILL}
            else->ExercisePreformType.FILL
        }
    }
}
