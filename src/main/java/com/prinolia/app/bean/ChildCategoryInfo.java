/*
 * Flat list of CategoryInfo.OptionsBean, parcelled as a typed list through OptionsBean.CREATOR.
 */
package com.prinolia.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChildCategoryInfo implements Parcelable {

    public List<CategoryInfo.OptionsBean> items;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList skips per-element class names, so both sides must agree that every
        // element is an OptionsBean.
        dest.writeTypedList(this.items);
    }

    public ChildCategoryInfo() {
    }

    protected ChildCategoryInfo(Parcel in) {
        // Unlike CategoryInfo's readList path, a list written as null comes back null here.
        this.items = in.createTypedArrayList(CategoryInfo.OptionsBean.CREATOR);
    }

    public static final Parcelable.Creator<ChildCategoryInfo> CREATOR = new Parcelable.Creator<ChildCategoryInfo>() {
        @Override
        public ChildCategoryInfo createFromParcel(Parcel source) {
            return new ChildCategoryInfo(source);
        }

        @Override
        public ChildCategoryInfo[] newArray(int size) {
            return new ChildCategoryInfo[size];
        }
    };
}
