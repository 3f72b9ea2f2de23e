/*
 * Two-level category tree: each ItemsBean is a top entry with a display value and a list of
 * OptionsBean children, each child holding its own value and pval. All three classes are
 * Parcelable. CategoryInfo writes its items with writeList, which tags each element with its class
 * name, while ItemsBean writes its options with writeTypedList and reads them back through
 * OptionsBean.CREATOR. In every writeToParcel/constructor pair, the read order has to match the
 * write order field by field.
 */
package com.prinolia.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfo implements Parcelable {

    /**
     * items : [{"val":"会计","options":[{"val":"军队文职","pval":"2"},{"val":"广东省","pval":"2"},{"val":"北京市","pval":"2"},{"val":"黑龙江省","pval":"2"},{"val":"山东省","pval":"2"},{"val":"河北省","pval":"2"},{"val":"贵州省","pval":"2"},{"val":"全国","pval":"2"}]},{"val":"会计1","options":[{"val":"天津市","pval":"4"},{"val":"广东省","pval":"4"},{"val":"河北省","pval":"4"},{"val":"北京市","pval":"4"},{"val":"黑龙江省","pval":"4"},{"val":"陕西省","pval":"4"},{"val":"重庆市","pval":"4"},{"val":"山东省","pval":"4"}]},{"val":"会计2","options":[{"val":"四川省","pval":"6"},{"val":"天津市","pval":"6"},{"val":"广东省","pval":"6"},{"val":"山东省","pval":"6"},{"val":"黑龙江省","pval":"6"},{"val":"北京市","pval":"6"},{"val":"全国","pval":"6"}]},{"val":"会计3","options":[{"val":"陕西省","pval":"8"},{"val":"天津市","pval":"8"},{"val":"山东省","pval":"8"},{"val":"内蒙古自治区","pval":"8"},{"val":"黑龙江省","pval":"8"},{"val":"重庆市","pval":"8"},{"val":"广西壮族自治区","pval":"8"},{"val":"全国","pval":"8"}]},{"val":"会计4","options":[{"val":"四川省","pval":"10"},{"val":"山东省","pval":"10"},{"val":"广东省","pval":"10"},{"val":"内蒙古自治区","pval":"10"},{"val":"全国","pval":"10"},{"val":"河南省","pval":"10"},{"val":"陕西省","pval":"10"},{"val":"北京市","pval":"10"}]},{"val":"安检1","options":[{"val":"军队文职","pval":"13"},{"val":"广东省","pval":"13"},{"val":"黑龙江省","pval":"13"},{"val":"吉林省","pval":"13"},{"val":"四川省","pval":"13"},{"val":"安徽省","pval":"13"},{"val":"北京市","pval":"13"}]},{"val":"安检2","options":[{"val":"北京市","pval":"16"},{"val":"四川省","pval":"16"},{"val":"广东省","pval":"16"},{"val":"河北省","pval":"16"},{"val":"吉林省","pval":"16"},{"val":"广西壮族自治区","pval":"16"},{"val":"陕西省","pval":"16"}]},{"val":"安检3","options":[{"val":"陕西省","pval":"18"},{"val":"黑龙江省","pval":"18"},{"val":"河北省","pval":"18"},{"val":"四川省","pval":"18"},{"val":"吉林省","pval":"18"},{"val":"军队文职","pval":"18"},{"val":"广东省","pval":"18"},{"val":"安徽省","pval":"18"}]},{"val":"安检4","options":[{"val":"广东省","pval":"20"},{"val":"吉林省","pval":"20"},{"val":"北京市","pval":"20"},{"val":"广西壮族自治区","pval":"20"},{"val":"山西省","pval":"20"},{"val":"河南省","pval":"20"},{"val":"军队文职","pval":"20"}]},{"val":"安检","options":[{"val":"广东省","pval":"24"},{"val":"辽宁省","pval":"24"},{"val":"福建省","pval":"24"},{"val":"重庆市","pval":"24"},{"val":"四川省","pval":"24"},{"val":"吉林省","pval":"24"},{"val":"全国","pval":"24"},{"val":"陕西省","pval":"24"}]},{"val":"安检5","options":[{"val":"四川省","pval":"26"},{"val":"陕西省","pval":"26"},{"val":"安徽省","pval":"26"},{"val":"新疆维吾尔自治区","pval":"26"},{"val":"黑龙江省","pval":"26"},{"val":"军队文职","pval":"26"},{"val":"河南省","pval":"26"},{"val":"北京市","pval":"26"},{"val":"上海市","pval":"26"}]},{"val":"安检6","options":[{"val":"天津市","pval":"29"},{"val":"辽宁省","pval":"29"},{"val":"广东省","pval":"29"},{"val":"军队文职","pval":"29"},{"val":"新疆维吾尔自治区","pval":"29"},{"val":"福建省","pval":"29"},{"val":"内蒙古自治区","pval":"29"},{"val":"陕西省","pval":"29"},{"val":"上海市","pval":"29"}]},{"val":"安检7","options":[{"val":"广东省","pval":"32"},{"val":"湖南省","pval":"32"},{"val":"吉林省","pval":"32"},{"val":"广西壮族自治区","pval":"32"},{"val":"内蒙古自治区","pval":"32"},{"val":"河北省","pval":"32"},{"val":"陕西省","pval":"32"}]},{"val":"安检8","options":[{"val":"四川省","pval":"34"},{"val":"吉林省","pval":"34"},{"val":"山东省","pval":"34"},{"val":"内蒙古自治区","pval":"34"},{"val":"广东省","pval":"34"},{"val":"黑龙江省","pval":"34"},{"val":"北京市","pval":"34"},{"val":"陕西省","pval":"34"}]},{"val":"安检9","options":[{"val":"广东省","pval":"36"},{"val":"吉林省","pval":"36"},{"val":"四川省","pval":"36"},{"val":"陕西省","pval":"36"},{"val":"北京市","pval":"36"},{"val":"河北省","pval":"36"},{"val":"黑龙江省","pval":"36"},{"val":"宁夏回族自治区","pval":"36"}]},{"val":"出租","options":[{"val":"军队文职","pval":"38"},{"val":"广东省","pval":"38"},{"val":"北京市","pval":"38"},{"val":"陕西省","pval":"38"},{"val":"新疆维吾尔自治区","pval":"38"},{"val":"广西壮族自治区","pval":"38"},{"val":"四川省","pval":"38"},{"val":"宁夏回族自治区","pval":"38"}]},{"val":"出租1","options":[{"val":"陕西省","pval":"41"},{"val":"新疆维吾尔自治区","pval":"41"},{"val":"广东省","pval":"41"},{"val":"军队文职","pval":"41"},{"val":"北京市","pval":"41"},{"val":"宁夏回族自治区","pval":"41"}]},{"val":"出租2","options":[{"val":"广东省","pval":"43"},{"val":"军队文职","pval":"43"},{"val":"宁夏回族自治区","pval":"43"},{"val":"重庆市","pval":"43"},{"val":"天津市","pval":"43"},{"val":"黑龙江省","pval":"43"},{"val":"河北省","pval":"43"},{"val":"内蒙古自治区","pval":"43"}]}]
     */

    public List<ItemsBean> items;

    /**
     * Top-level entry whose children are its options; isExpand travels in the parcel along with
     * the data fields.
     */
    public static class ItemsBean implements Parcelable {
        /**
         * val : 会计
         * options : [{"val":"军队文职","pval":"2"},{"val":"广东省","pval":"2"},{"val":"北京市","pval":"2"},{"val":"黑龙江省","pval":"2"},{"val":"山东省","pval":"2"},{"val":"河北省","pval":"2"},{"val":"贵州省","pval":"2"},{"val":"全国","pval":"2"}]
         */

        public String val;
        /**
         * Stays null when built with the empty constructor or when a null list was parcelled.
         */
        public List<OptionsBean> options;
        /**
         * This flag is not part of the sample data; it is written as the byte 1 or 0 and read back
         * as true for any non-zero byte.
         */
        public boolean isExpand;

        public ItemsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.val);
            dest.writeTypedList(this.options);
            // The flag goes last, after the options list, so the constructor must read it last
            // too.
            dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
        }

        protected ItemsBean(Parcel in) {
            this.val = in.readString();
            // createTypedArrayList uses OptionsBean.CREATOR directly; a list written as null comes
            // back null here, not empty.
            this.options = in.createTypedArrayList(OptionsBean.CREATOR);
            this.isExpand = in.readByte() != 0;
        }

        /**
         * The Parcelable machinery looks this field up under the name CREATOR, so it has to stay
         * public, static and named this way.
         */
        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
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

    /**
     * Leaf option with two string fields; the parcel form writes val first and pval second.
     */
    public static class OptionsBean implements Parcelable {
        /**
         * val : 军队文职
         * pval : 2
         */

        public String val;
        public String pval;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.val);
            dest.writeString(this.pval);
        }

        public OptionsBean() {
        }

        /**
         * The fields are read back in the order writeToParcel wrote them, val then pval.
         */
        protected OptionsBean(Parcel in) {
            this.val = in.readString();
            this.pval = in.readString();
        }

        public static final Creator<OptionsBean> CREATOR = new Creator<OptionsBean>() {
            @Override
            public OptionsBean createFromParcel(Parcel source) {
                return new OptionsBean(source);
            }

            @Override
            public OptionsBean[] newArray(int size) {
                return new OptionsBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each ItemsBean together with its class name, which is why the
        // constructor has to supply a class loader when reading.
        dest.writeList(this.items);
    }

    public CategoryInfo() {
    }

    protected CategoryInfo(Parcel in) {
        // The list is created first because readList only appends to an existing list, so a null
        // list that was written reads back as an empty one.
        this.items = new ArrayList<ItemsBean>();
        // ItemsBean's class loader is used to find the class named in each element's record.
        in.readList(this.items, ItemsBean.class.getClassLoader());
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel source) {
            return new CategoryInfo(source);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };
}
