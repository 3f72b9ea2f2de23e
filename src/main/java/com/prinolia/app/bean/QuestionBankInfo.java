/*
 * List holder whose ItemsBean entries carry a bank item's descriptive strings plus the fav and buy
 * ints. isNeedBuy derives whether the item costs anything from its price string, and
 * isBuySuccessed reads the buy flag. ItemsBean is Parcelable, writing twelve strings and then two
 * ints in a fixed order that the parcel constructor reads back identically.
 */
package com.prinolia.app.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class QuestionBankInfo {
    public List<ItemsBean> items;

    public static class ItemsBean implements Parcelable {
        /**
         * id : Q15
         * secondType : A338717512
         * title : 测试购买
         * price : 12.0
         * province : 陕西省
         * ctype : 国考
         * year : 2018
         * list : 测试购试试
         * type : 1
         * version : 1
         */

        public String id;
        public String secondType;
        public String title;
        public String price;
        public String province;
        public String userid;
        public String ctype;
        public String year;
        public String list;
        public String type;
        public String version;
        public String pid;
        public int fav;
        public int buy;

        /**
         * A null or empty price returns false without parsing; "0.0" parses to zero and returns
         * false, and "12.0" returns true. A non-numeric price such as "abc" makes parseFloat throw
         * NumberFormatException.
         */
        public boolean isNeedBuy(){
            return !TextUtils.isEmpty(price)&&Float.parseFloat(price)!=0f;
        }
        /**
         * Only the value 1 counts as bought; 0 or any other value returns false.
         */
        public boolean isBuySuccessed(){
            return buy==1;
        }

        public ItemsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.secondType);
            dest.writeString(this.title);
            dest.writeString(this.price);
            dest.writeString(this.province);
            dest.writeString(this.userid);
            dest.writeString(this.ctype);
            dest.writeString(this.year);
            dest.writeString(this.list);
            dest.writeString(this.type);
            dest.writeString(this.version);
            dest.writeString(this.pid);
            dest.writeInt(this.fav);
            // Both ints come after the twelve strings, so the constructor reads them last, fav
            // before buy.
            dest.writeInt(this.buy);
        }

        protected ItemsBean(Parcel in) {
            this.id = in.readString();
            this.secondType = in.readString();
            this.title = in.readString();
            this.price = in.readString();
            this.province = in.readString();
            this.userid = in.readString();
            this.ctype = in.readString();
            this.year = in.readString();
            this.list = in.readString();
            this.type = in.readString();
            this.version = in.readString();
            this.pid = in.readString();
            this.fav = in.readInt();
            // If fields are reordered here without the same change in writeToParcel, every later
            // field will be read from the wrong slot.
            this.buy = in.readInt();
        }

        public static final Parcelable.Creator<ItemsBean> CREATOR = new Parcelable.Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel source) {
                return new ItemsBean(source);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };
    }

}
