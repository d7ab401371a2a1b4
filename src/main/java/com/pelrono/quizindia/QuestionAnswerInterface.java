/*
 * Declares one callback for loading the next question.
 */
package com.pelrono.quizindia;

public interface QuestionAnswerInterface {
    void fetchNextQuestion();
}
