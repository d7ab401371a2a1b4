package com.pelrono.quizindia;

/**
 * The user record read from users/<uid> (its username), with the id, the play and study flags and
 * the attempt counts that the home list fills in.
 */
public class UserHelperClass {

    private String username;
    private String userId;
    private boolean play;
    private boolean study;
    private UserRank userRank;

    public UserHelperClass() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isStudy() {
        return study;
    }

    public void setStudy(boolean study) {
        this.study = study;
    }

    public UserRank getUserRank() {
        return userRank;
    }

    public void setUserRank(UserRank userRank) {
        this.userRank = userRank;
    }
}
