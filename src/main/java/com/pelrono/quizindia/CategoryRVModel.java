package com.pelrono.quizindia;

/**
 * One row of the home list. viewType is "profile" (with the user), "category" (with the
 * category) or "internet" (the offline row).
 */
public class CategoryRVModel {

    private int position;
    private String viewType;
    private UserHelperClass userHelperClass;
    private CategoryModel categoryModel;

    public CategoryRVModel(int position, String viewType, UserHelperClass userHelperClass, CategoryModel categoryModel) {
        this.position = position;
        this.viewType = viewType;
        this.userHelperClass = userHelperClass;
        this.categoryModel = categoryModel;
    }

    public String getViewType() {
        return viewType;
    }

    public UserHelperClass getUserHelperClass() {
        return userHelperClass;
    }

    public CategoryModel getCategoryModel() {
        return categoryModel;
    }
}
