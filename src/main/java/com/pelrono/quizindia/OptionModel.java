/*
 * Carries one answer option as a key plus its text, and can be passed through a Parcel between
 * Android components.
 */
package com.pelrono.quizindia;

import android.os.Parcel;
import android.os.Parcelable;

public class OptionModel implements Parcelable {

    String key;
    String option;

    public OptionModel(String key, String option) {
        this.key = key;
        this.option = option;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, key then option, so the two
     * must always change together.
     */
    protected OptionModel(Parcel in) {
        key = in.readString();
        option = in.readString();
    }

    /**
     * Used by Android to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<OptionModel> CREATOR = new Creator<OptionModel>() {
        @Override
        public OptionModel createFromParcel(Parcel in) {
            return new OptionModel(in);
        }

        @Override
        public OptionModel[] newArray(int size) {
            return new OptionModel[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(option);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }
}
