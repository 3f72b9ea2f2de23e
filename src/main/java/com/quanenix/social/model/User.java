/*
 * Carries the signed-in user's openid, nickname and avatar URL, and can be passed in a Bundle or
 * Intent as a Parcelable.
 */
package com.quanenix.social.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The profile a social sign-in returns.
 */
public class User implements Parcelable {
    public String openid;
    public String nickName;
    public String avatar;

    public User() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing one order without the
     * other would mix up the values.
     */
    protected User(Parcel in) {
        openid = in.readString();
        nickName = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openid);
        dest.writeString(nickName);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
