package com.pelrono.quizindia;

/**
 * One settings row: section type "s" (a header) or "i" (an option), its name, and the action that
 * SettingAdapter runs when it is tapped.
 */
public class SettingModel {

    private String sectionType;
    private String name;
    private String action;

    public SettingModel(String sectionType, String name, String action) {
        this.sectionType = sectionType;
        this.name = name;
        this.action = action;
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }
}
