/*
 * Mutable data holder for one play-history entry: a title, a slug, progress counters, two question
 * totals, a subcategory id and a last key, each exposed through a getter and setter pair with no
 * validation.
 */
package com.pelrono.quizindia;

public class UserPlayHistoryModel {
    /**
     * Fields are package-private, so code in this package can read or write them without going
     * through the setters.
     */
    String title;
    String slug;
    int lastIndex;
    int questionCounter;
    int totalCategoryQuestion;
    int totalSubCategoryQuestion;
    String subcategoryId;
    String lastKey;
    /**
     * Only the title is set here; the int fields start at 0 and the other Strings at null until
     * their setters run.
     */
    public UserPlayHistoryModel(String title){
        this.title=title;
    }

    public int getTotalCategoryQuestion() {
        return totalCategoryQuestion;
    }

    public void setTotalCategoryQuestion(int totalCategoryQuestion) {
        this.totalCategoryQuestion = totalCategoryQuestion;
    }

    public int getTotalSubCategoryQuestion() {
        return totalSubCategoryQuestion;
    }

    public void setTotalSubCategoryQuestion(int totalSubCategoryQuestion) {
        this.totalSubCategoryQuestion = totalSubCategoryQuestion;
    }

    public String getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(String subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public String getLastKey() {
        return lastKey;
    }

    public void setLastKey(String lastKey) {
        this.lastKey = lastKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public int getQuestionCounter() {
        return questionCounter;
    }

    public void setQuestionCounter(int questionCounter) {
        this.questionCounter = questionCounter;
    }
}
