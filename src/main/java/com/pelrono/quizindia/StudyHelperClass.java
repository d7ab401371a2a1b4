/*
 * Holds the four values of one study record, set once in the constructor and exposed read-only.
 * StudyHistory reads children of the same names (title, slug, counter, totalQuestion) when it
 * lists these records.
 */
package com.pelrono.quizindia;

/**
 * Study progress stored at study/<uid>/<subcategoryKey>.
 */
public class StudyHelperClass {

    private String title;
    private String slug;
    private int counter;
    private int totalQuestion;

    public StudyHelperClass(String title, String slug, int counter, int totalQuestion) {
        this.title = title;
        this.slug = slug;
        this.counter = counter;
        this.totalQuestion = totalQuestion;
    }

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public int getCounter() {
        return counter;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }
}
