/*
 * Carries one third-level category entry (title, subtitle, type, mastery flag, card count,
 * publisher details) and exposes it both as a Parcelable and through the IPriviewAble getters.
 * writeToParcel writes ten fields in a fixed order that the Parcel constructor reads back in that
 * same order, so CREATOR can rebuild a copy. The getters map the preview contract onto fields: id
 * from threeLevelId, title from threeLevelName, subtitle from sccTitle, and user name and avatar
 * from the publisher fields.
 */
package com.prinolia.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinolia.app.able.IPriviewAble;

public class ThreeCategoryInfo implements Parcelable, IPriviewAble {
    public String subId;
    public String threeLevelId;
    public String threeLevelName;
    public int threeLevelType;
    public String sccTitle;
    public int isMastered;
    public String sumCardNum;//练习总数
    public String publisherId;
    public String publisherName;
    public String publisherImgUrl;
    private final static long serialVersionUID =3505643863483597975L;

    /**
     * Android looks up this static CREATOR by name to unmarshal the object; createFromParcel hands
     * the parcel to the protected constructor.
     */
    public static final Creator<ThreeCategoryInfo> CREATOR = new Creator<ThreeCategoryInfo>() {
        @Override
        public ThreeCategoryInfo createFromParcel(Parcel in) {
            return new ThreeCategoryInfo(in);
        }

        @Override
        public ThreeCategoryInfo[] newArray(int size) {
            return new ThreeCategoryInfo[size];
        }
    };

    public ThreeCategoryInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subId);
        dest.writeString(this.threeLevelId);
        dest.writeString(this.threeLevelName);
        dest.writeInt(this.threeLevelType);
        dest.writeString(this.sccTitle);
        dest.writeInt(this.isMastered);
        dest.writeString(this.sumCardNum);
        dest.writeString(this.publisherId);
        dest.writeString(this.publisherName);
        dest.writeString(this.publisherImgUrl);
    }

    /**
     * Reads exactly the sequence writeToParcel produced; strings written as null come back as
     * null.
     */
    protected ThreeCategoryInfo(Parcel in) {
        this.subId = in.readString();
        this.threeLevelId = in.readString();
        this.threeLevelName = in.readString();
        this.threeLevelType = in.readInt();
        this.sccTitle = in.readString();
        this.isMastered = in.readInt();
        this.sumCardNum = in.readString();
        this.publisherId = in.readString();
        this.publisherName = in.readString();
        this.publisherImgUrl = in.readString();
    }


    @Override
    public String getId() {
        return threeLevelId;
    }

    @Override
    public String getUserAvatar() {
        return publisherImgUrl;
    }

    @Override
    public String getUserName() {
        return publisherName;
    }

    @Override
    public String getSubTitle() {
        return sccTitle;
    }

    @Override
    public String getTitle() {
        return threeLevelName;
    }

    @Override
    public String getSumCardNum() {
        return String.valueOf(sumCardNum);
    }

}
