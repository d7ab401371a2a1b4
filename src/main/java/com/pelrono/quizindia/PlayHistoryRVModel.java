/*
 * Holds one row for a play-history list: a view-type string plus a list of arbitrary objects for
 * that row. Both fields can be set through the constructor or the setters, and the getters return
 * them as stored.
 */
package com.pelrono.quizindia;

import java.util.List;

public class PlayHistoryRVModel {
    String viewType;
    List<Object> userPlayHistoryModelList;

    public PlayHistoryRVModel(String viewType, List<Object> userPlayHistoryModelList) {
        this.viewType = viewType;
        this.userPlayHistoryModelList = userPlayHistoryModelList;
    }

    public PlayHistoryRVModel() {
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public List<Object> getUserPlayHistoryModelList() {
        return userPlayHistoryModelList;
    }

    public void setUserPlayHistoryModelList(List<Object> userPlayHistoryModelList) {
        this.userPlayHistoryModelList = userPlayHistoryModelList;
    }
}
