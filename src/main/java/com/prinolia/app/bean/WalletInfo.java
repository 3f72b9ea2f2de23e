/*
 * Groups wallet data into one object: an ItemBean with the balance, a list of pay records with
 * title and money text, and a list of price options. Only PricesBean implements Parcelable, so a
 * price option can go into a Parcel on its own while the other nested classes cannot.
 */
package com.prinolia.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WalletInfo {

    public ItemBean item;
    public List<PayRecordItem> items;
    public List<PricesBean> prices;

    public static class PayRecordItem {
        public String title;
        public String money;
    }

    public static class ItemBean {
        public float balance;
    }

    public static class PricesBean implements Parcelable {

        public String price;
        public int type;
        public String txt;
        /**
         * Starts at 0 for a new option; the Parcel constructor overwrites it with the parceled
         * value.
         */
        public int state = 0;

        public PricesBean() {

        }

        public static final Creator<PricesBean> CREATOR = new Creator<PricesBean>() {
            @Override
            public PricesBean createFromParcel(Parcel in) {
                return new PricesBean(in);
            }

            @Override
            public PricesBean[] newArray(int size) {
                return new PricesBean[size];
            }
        };

        /**
         * Reads price, type, txt and state in the order writeToParcel writes them; changing one
         * side alone misreads the rest.
         */
        protected PricesBean(Parcel in) {
            this.price = in.readString();
            this.type = in.readInt();
            this.txt = in.readString();
            this.state = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.price);
            dest.writeInt(this.type);
            dest.writeString(this.txt);
            dest.writeInt(this.state);
        }
    }
}
