package com.pelrono.quizindia;

import java.util.List;

/**
 * One row of the quiz list: type "q" (a question, with its answer and options), "o" (an option)
 * or "internet" (the offline row). questionCount is the number shown for the question.
 */
public class QARVModel {

    private String key;
    private String type;
    private String text;
    private int questionCount;
    private String categoryId;
    private String categorySlug;
    private String subCategoryId;
    private String answer;
    private List<OptionModel> options;

    public QARVModel(String key, String type, String text, int questionCount, String categoryId, String categorySlug, String subCategoryId) {
        this.key = key;
        this.type = type;
        this.text = text;
        this.questionCount = questionCount;
        this.categoryId = categoryId;
        this.categorySlug = categorySlug;
        this.subCategoryId = subCategoryId;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategorySlug() {
        return categorySlug;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<OptionModel> getOptions() {
        return options;
    }

    public void setOptions(List<OptionModel> options) {
        this.options = options;
    }
}
