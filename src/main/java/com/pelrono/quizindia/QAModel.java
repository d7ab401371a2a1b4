package com.pelrono.quizindia;

/**
 * Declares nothing; QuestionAnswer only holds a field of this type.
 */
public class QAModel {
}
