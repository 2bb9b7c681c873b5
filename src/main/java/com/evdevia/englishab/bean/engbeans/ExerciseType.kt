/*
 * Maps each exercise category to an id string and a Chinese display name. In every constant,
 * typeId equals the constant's own name, so ExerciseType.valueOf(typeId) returns that constant
 * again. Some typeName values are shared, so only typeId picks out a single category.
 */
package com.evdevia.englishab.bean.engbeans

enum class ExerciseType(val typeId: String, val typeName:String) {
    /**
     * NONE has no Chinese label; both of its fields are the literal NONE.
     */
    NONE("NONE","NONE"),
    VOCABULARY_GRAMMAR_SINGLE_CHOICE("VOCABULARY_GRAMMAR_SINGLE_CHOICE","词汇与语法-单选题"),//词汇与语法-单选题
    VOCABULARY_GRAMMAR_CLOZE_FILL("VOCABULARY_GRAMMAR_CLOZE_FILL","词汇与语法-完形填空"),//词汇与语法-完形填空
    COMPOSITION("COMPOSITION","短文"),//短文
    TRANSLATE_ENGLISH_TO_CHINESE_PARAGRAPH("TRANSLATE_ENGLISH_TO_CHINESE_PARAGRAPH","翻译题-英译汉段落"),//	翻译题-英译汉段落
    TRANSLATE_ENGLISH_TO_CHINESE_SINGLE_CHOICE("TRANSLATE_ENGLISH_TO_CHINESE_SINGLE_CHOICE","翻译题-英译汉选择"),//翻译题-英译汉选择
    READING_COMPREHENSION_COMPLETE("READING_COMPREHENSION_COMPLETE","阅读理解-补全信息"),//阅读理解-补全信息
    READING_COMPREHENSION_SINGLE_CHOICE("READING_COMPREHENSION_SINGLE_CHOICE","阅读理解-单选题"),//	阅读理解-单选题
    /**
     * Its typeName is the same as the one on the line above, so matching on typeName cannot tell
     * these two apart. Matching on typeId can.
     */
    READING_COMPREHENSION_SINGLE_CHOICE_DIFFICULT("READING_COMPREHENSION_SINGLE_CHOICE_DIFFICULT","阅读理解-单选题"),//	阅读理解-单选题
    READING_COMPREHENSION_ANSWER("READING_COMPREHENSION_ANSWER","阅读理解-回答问题"),//	阅读理解-回答问题
    READING_COMPREHENSION_TRANSLATE_PAIR("READING_COMPREHENSION_TRANSLATE_PAIR","阅读理解-中英翻译配对"),//	阅读理解-中英翻译配对
    CASE_ANALYSIS("CASE_ANALYSIS","案例分析题"),//	案例分析题

    INDEFINITE_ITEM_SELECTION("INDEFINITE_ITEM_SELECTION","不定项选择题"),//	不定项选择题
    SINGLE_CHOICE("SINGLE_CHOICE","单项选择题"),//	单项选择题
    MULTIPLE_CHOICE("MULTIPLE_CHOICE","多项选择题"),//	多项选择题
    COMPUTATIONAL_ANALYSIS("COMPUTATIONAL_ANALYSIS","计算分析题"),//	计算分析题
    CALCULATE_QA("CALCULATE_QA","计算问答题"),//	计算问答题
    SHORT_ANSWER("SHORT_ANSWER","简答题"),//	简答题
    DETERMINE("DETERMINE","判断题"),//	判断题
    COMPREHENSIVE("COMPREHENSIVE","综合题"),//	综合题
    COMPREHENSIVE_ANALYSIS("COMPREHENSIVE_ANALYSIS","综合分析题"),//	综合分析题
    PAPER_DESIGN("PAPER_DESIGN","论文设计"),//论文设计
    ENGLISH_COMPREHENSIVE_KNOWLEDGE("ENGLISH_COMPREHENSIVE_KNOWLEDGE","综合知识"),//	综合知识
    /**
     * Its typeName is the same as ENGLISH_COMPREHENSIVE_KNOWLEDGE's, so these two also differ only
     * by typeId.
     */
    COMPREHENSIVE_KNOWLEDGE("COMPREHENSIVE_KNOWLEDGE","综合知识"),//	综合知识
    REPLY("REPLY","辨析题"),//	辨析题

    MATERIAL_ANALYSIS("MATERIAL_ANALYSIS","材料分析题"),//	材料分析题
    ACTIVITY_DESIGN("ACTIVITY_DESIGN","活动设计题"),//	活动设计题
    TEACHING_DESIGN("TEACHING_DESIGN","教学设计题"),//	教学设计题
    ESSAY("ESSAY","论述题"),//	论述题

    /**
     * This is the last constant, and values() and ordinal follow the declaration order above.
     */
    WRITING("WRITING","写作题")//	写作题
}
