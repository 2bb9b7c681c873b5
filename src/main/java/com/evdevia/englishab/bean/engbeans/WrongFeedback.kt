/*
 * Enumerates eight feedback kinds; ordinal values follow this declaration order, so reordering
 * changes them.
 */
package com.evdevia.englishab.bean.engbeans

/**
 * 反馈类型
 */
enum class WrongFeedback {
    MISPRINT, PARSE_MISMATCH,WRONG_ANSWER,OTHER_TYPE,EXERCISE_ANSWER,EXERCISE_CONTENT,EXERCISE_ANALYSIS,OTHER_RANGE
    //错别字、解析不匹配、答案错误、其他问题、答案、题干内容、解析、其他
}
