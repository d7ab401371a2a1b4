package com.pelrono.quizindia;

/**
 * One category under "categories": its key, name, a description, the slug under which its
 * questions are stored, and how many questions it has.
 */
public class CategoryModel {

    private String id;
    private String title;
    private String description;
    private String slug;
    private Integer totalQuestion;

    public CategoryModel(String id, String title, String description, String slug, Integer totalQuestion) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.slug = slug;
        this.totalQuestion = totalQuestion;
    }

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }
}
