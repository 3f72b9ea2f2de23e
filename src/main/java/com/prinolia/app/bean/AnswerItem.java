/*
 * A serializable record of one question: its text, up to five options A to E, the answer, the
 * analysis and bank metadata. The public fields are mirrored by getters and setters. isMultChoice
 * and isSingleChoice derive the choice mode from subjectval alone.
 */
package com.prinolia.app.bean;

import java.io.Serializable;

/**
 * One question of a downloaded bank, a row of ANSWER_ITEM (see AnswerItemDao for the columns).
 * sourceId is the key of its AnswerInfo; state 0 is undone and 1 answered.
 */
public class AnswerItem implements Serializable {
    /**
     * A fixed UID keeps serialized items readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so unlike the int fields it can be null.
     */
    public Long autoId;
    public String sourceId;
    public String userId;
    public String province;
    public String title;
    public String analysis;
    public String answer;
    public String optionA;
    public String optionB;
    public String optionC;
    public String optionD;
    public String optionE;
    public String questionMaterial;
    public int questionNumber;
    public String question;
    public String questionPoint;
    public String createdAt;
    public String updatedAt;
    public String category;
    public String paperid;
    public String year;
    public String subject;
    public String id;
    /**
     * The question type code; isMultChoice reads this value alone to decide single or multiple
     * choice.
     */
    public int subjectval;
    /**
     * An int with default 0, so an item built with the empty constructor starts undone.
     */
    public int state;

    /** Not a column: set once the question has been reported in this session. */
    public boolean isFeedback;

    /**
     * Leaves every field at its Java default: null references, 0 for the ints and false for
     * isFeedback.
     */
    public AnswerItem() {
    }

    /**
     * Sets every persisted field at once; isFeedback is not a parameter and starts false. Many
     * neighbouring parameters are Strings, so two swapped arguments still compile.
     */
    public AnswerItem(Long autoId, String sourceId, String userId, String province, String title, String analysis, String answer, String optionA, String optionB, String optionC, String optionD, String optionE, String questionMaterial, int questionNumber, String question, String questionPoint, String createdAt, String updatedAt, String category, String paperid, String year, String subject, String id, int subjectval, int state) {
        this.autoId = autoId;
        this.sourceId = sourceId;
        this.userId = userId;
        this.province = province;
        this.title = title;
        this.analysis = analysis;
        this.answer = answer;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.optionE = optionE;
        this.questionMaterial = questionMaterial;
        this.questionNumber = questionNumber;
        this.question = question;
        this.questionPoint = questionPoint;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.category = category;
        this.paperid = paperid;
        this.year = year;
        this.subject = subject;
        this.id = id;
        this.subjectval = subjectval;
        this.state = state;
    }

    /** Only subjectval 2 takes several options; every other type is answered with one. */
    public boolean isMultChoice() {
        // Example: subjectval 2 gives true; 1 or 3 gives false.
        return subjectval == 2;
    }

    public boolean isSingleChoice() {
        // Plain negation, so any value but 2, including 0 on a fresh item, counts as single
        // choice.
        return !isMultChoice();
    }

    /**
     * The accessors read and write the same public fields, with no checks or copies, so both
     * routes see the same state.
     */
    public Long getAutoId() {
        return autoId;
    }

    public void setAutoId(Long autoId) {
        this.autoId = autoId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getOptionE() {
        return optionE;
    }

    public void setOptionE(String optionE) {
        this.optionE = optionE;
    }

    public String getQuestionMaterial() {
        return questionMaterial;
    }

    public void setQuestionMaterial(String questionMaterial) {
        this.questionMaterial = questionMaterial;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionPoint() {
        return questionPoint;
    }

    public void setQuestionPoint(String questionPoint) {
        this.questionPoint = questionPoint;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPaperid() {
        return paperid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSubjectval() {
        return subjectval;
    }

    public void setSubjectval(int subjectval) {
        this.subjectval = subjectval;
    }

    public int getState() {
        return state;
    }

    /**
     * Nothing checks the value here; only 0 and 1 have a meaning for state.
     */
    public void setState(int state) {
        this.state = state;
    }
}
