/*
 * Holds one subcategory's play progress: slug, ids and titles, a map of question entries keyed by
 * string, totals, a question counter, and the last index and key. Its property names match the
 * child keys PlayHistory reads under each subcategory. Each constructor sets only some fields, and
 * the rest keep their defaults of null or zero until a setter fills them.
 */
package com.pelrono.quizindia;

import java.util.Map;

class PlayHelperClass {
    /**
     * Question entries keyed by string. Both the constructor and the setter store the map
     * reference they are given.
     */
    Map<String , QuestionKeyHelperClass> questions;
    String slug;
    String subCategoryId;
    String subCategoryTitle;
    int categoryTotalQuestion;
    int subcategoryTotalQuestion;
    int questionCounter;
    int lastIndex;
    String lastKey;

    public PlayHelperClass(String slug , String subCategoryId ,  Map<String, QuestionKeyHelperClass> questions) {
        this.slug = slug;
        this.subCategoryId = subCategoryId;
        this.questions = questions;
    }

    public int getCategoryTotalQuestion() {
        return categoryTotalQuestion;
    }

    public void setCategoryTotalQuestion(int categoryTotalQuestion) {
        this.categoryTotalQuestion = categoryTotalQuestion;
    }

    public int getSubcategoryTotalQuestion() {
        return subcategoryTotalQuestion;
    }

    public void setSubcategoryTotalQuestion(int subcategoryTotalQuestion) {
        this.subcategoryTotalQuestion = subcategoryTotalQuestion;
    }

    public int getQuestionCounter() {
        return questionCounter;
    }

    public void setQuestionCounter(int questionCounter) {
        this.questionCounter = questionCounter;
    }

    public String getSubCategoryTitle() {
        return subCategoryTitle;
    }

    public void setSubCategoryTitle(String subCategoryTitle) {
        this.subCategoryTitle = subCategoryTitle;
    }

    public String getLastKey() {
        return lastKey;
    }

    public void setLastKey(String lastKey) {
        this.lastKey = lastKey;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public Map<String, QuestionKeyHelperClass> getQuestions() {
        return questions;
    }

    public void setQuestions(Map<String, QuestionKeyHelperClass> questions) {
        this.questions = questions;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }
    /**
     * Set only by the one-argument constructor or by setTitle; the three-argument constructor
     * leaves it null.
     */
    String title;

    public PlayHelperClass(String title) {
        this.title = title;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
