/*
 * Holds one course FAQ entry: a question title, its answer text and a hasReply flag, read and
 * written only through plain getters and setters.
 */
package com.evdevia.englishab.bean.oldbeans;

/**
 * 课程常见问答
 */
public class ChapterFAQBean {

    /**
     * hasReply : true
     * questionTitle : 题目
     * answerDesc : 回答
     */

    private boolean hasReply;
    private String questionTitle;
    private String answerDesc;


    /**
     * Named isHasReply because the boolean field itself is hasReply.
     */
    public boolean isHasReply() {
        return hasReply;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getAnswerDesc() {
        return answerDesc;
    }

    public void setAnswerDesc(String answerDesc) {
        this.answerDesc = answerDesc;
    }
}
