package com.pelrono.quizindia;

/**
 * Stored as play/<uid>/<subCategoryId>/questions/<key>: the tap on which the answer was right.
 */
public class QuestionKeyHelperClass {

    private int attempt;

    public QuestionKeyHelperClass(int attempt) {
        this.attempt = attempt;
    }

    public int getAttempt() {
        return attempt;
    }
}
