/*
 * Answer record made of a title, a key, a user id and a list of AnswerItem; it can be passed
 * either as a Parcelable or as a Serializable.
 */
package com.prinolia.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerInfo implements Parcelable, Serializable {
    /**
     * The Serializable form depends on this id, so changing it stops previously serialized objects
     * from being read back.
     */
    private static final long serialVersionUID = 7595193453850193448L;
    public String title;
    public String key;
    public String userId;

    /**
     * This list is null after either public constructor but always non-null after unparcelling,
     * because a null list written to the parcel reads back as empty.
     */
    public List<AnswerItem> items;


    /**
     * This constructor leaves items null, so callers must create the list before adding to it.
     */
    public AnswerInfo(String title, String key, String userId) {
        this.title = title;
        this.key = key;
        this.userId = userId;
    }

    public AnswerInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.key);
        dest.writeString(this.userId);
        // The list is written last, and the parcel constructor must read the fields in this same
        // order.
        dest.writeList(this.items);
    }

    protected AnswerInfo(Parcel in) {
        this.title = in.readString();
        this.key = in.readString();
        this.userId = in.readString();
        this.items = new ArrayList<AnswerItem>();
        // readList fills the list created just above and uses AnswerItem's class loader to rebuild
        // each element.
        in.readList(this.items, AnswerItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<AnswerInfo> CREATOR = new Parcelable.Creator<AnswerInfo>() {
        @Override
        public AnswerInfo createFromParcel(Parcel source) {
            return new AnswerInfo(source);
        }

        @Override
        public AnswerInfo[] newArray(int size) {
            return new AnswerInfo[size];
        }
    };
}
