/*
 * Pairs a navigation title with a play type; the fields are public and also have getters and
 * setters, and the no-argument constructor leaves both null.
 */
package com.pelrono.quizindia;

public class QAHelperClass {

    public String navTitle, playType;

    public QAHelperClass() {
    }

    public QAHelperClass(String navTitle, String playType) {
        this.navTitle = navTitle;
        this.playType = playType;
    }

    public String getNavTitle() {
        return navTitle;
    }

    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }
}
