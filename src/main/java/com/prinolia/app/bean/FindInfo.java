/*
 * Feed response whose items are ItemsBean articles. The outer class is a plain holder, while
 * ItemsBean is Parcelable so that a single article can be written into a Parcel and rebuilt
 * through CREATOR. The article's eleven fields go out in a fixed order in writeToParcel and come
 * back in the same order in the parcel constructor.
 */
package com.prinolia.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FindInfo {
    public List<ItemsBean> items;

    /**
     * content holds HTML markup with entities such as &ldquo; and image tags, not plain text.
     */
    public static class ItemsBean implements Parcelable {
        /**
         * Leaves every string null and both counters at 0.
         */
        public ItemsBean(){

        }
        /**
         * content : <p>&ldquo;形势正好，我们应当到寺院去走走&rdquo;，古寺往往会让人产生思考。在立冬这一天，请收藏这些层峦叠翠、晴川历历的&ldquo;冬季寺院&rdquo;小众打卡地吧！</p><p><strong>1. 栖霞寺 | 华东泰山</strong></p><p>作为江南迄今遗存最完整的唐代寺院，栖霞寺是中国现存最古老的佛寺庭院之一。寺内五百罗汉晕汕图为中外闻名，堪称&ldquo;华东泰山&rdquo;。冬季的栖霞寺如从枕上惊得一梦，将一切都变得醒目了。风影寂静，也不过等待下一场梦的浓密。</p><figure class="image"><img src="http://ci.xiaohongshu.com/c130d140-770e-3593-9dd7-bbe7031103d6"></figure><p><strong>2. 天岩寺 | ** 少林寺</strong></p><p>北魏太和年间，天竺高僧法显西去时仅带回《佛国记》七卷，而在&ldquo;曲终人散&rdquo;之前返程的两位高僧却在江南停停走走，并在途中选了座荒山将它建成了屹立至今的天岩寺。小小的天岩寺并无危乍零星的庭宇，而是&ldquo;在瑟廓之中却寓天然一片争青斗碧的山川嘉树&rdquo;。对殿内的佛菩萨像以及石佛、石刻佛经一拜，对周围寂静的天再拜，便能容怀滤心，感受握不住、到不了、飘零的真实。</p><figure class="image"><img src="http://ci.xiaohongshu.com/8b4c8982-3589-376c-a75f-fb238e6e15c9"></figure><p><strong>3. 雁荡寺 | ** 少林寺</strong></p><p>&ldquo;雁荡寺将军喝水，寇给事学问老死&rdquo;，&ldquo;世上雁荡第一山&rdquo;。雁荡寺修建于东晋时期，清光绪刻的雁荡寺，以没有一间房子庄严宏大而著称，读名字有上古初开之感。飘浮的云雾化在寺中的茶水里，幽深旷绿的景色间轻摇着升护的冬瓜灯笼，游人踯躅其间，仿佛地老天荒。</p><figure class="image"><img src="http://ci.xiaohongshu.com/c305c620-6836-3344-9b7e-e67a954a9cca"></figure><p><strong>4. 南观音寺 | ** 少林寺</strong></p><p>庚戌七月既望，苏轼曾在这里赞手眯望长江与赤壁，以&ldquo;山岑空虚与语言&rdquo;赞赏惟独能物相张的南观寺。曾经在长江口吹着冷风，日坐的南观寺或许真的会让人觉得没有可悲的瞬途。</p><figure class="image"><img src="http://ci.xiaohongshu.com/d8b5abc0-52d1-307f-9552-b2cbfb17f752"></figure><p>&nbsp;</p>
         * infoid : 5
         * time : 2018-07-15
         * title : 最适合冬游
         * zan : 0
         * summary : 正在看秀秀的金榜题名
         * image : 602200h71rw82xot2xwniy.png
         * type : 1
         * url : xiaohongshu.com
         * objid : 4
         */


        public String content;
        public String infoid;
        public String time;
        public String title;
        public int zan;
        /**
         * Not present in the sample data; it is parcelled as an int right after zan.
         */
        public int fav;
        public String image;
        public String summary;
        /**
         * Kept as a string even though the sample shows a number, so comparisons have to be made
         * on strings.
         */
        public String type;
        public String url;
        public String objid;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeString(this.infoid);
            dest.writeString(this.time);
            dest.writeString(this.title);
            dest.writeInt(this.zan);
            dest.writeInt(this.fav);
            dest.writeString(this.image);
            dest.writeString(this.summary);
            dest.writeString(this.type);
            dest.writeString(this.url);
            // Any field added to this class must be written and read at the same position in both
            // methods, or every later field will shift.
            dest.writeString(this.objid);
        }

        protected ItemsBean(Parcel in) {
            // The constructor mirrors writeToParcel: seven strings, two ints, then the rest, in
            // exactly that order.
            this.content = in.readString();
            this.infoid = in.readString();
            this.time = in.readString();
            this.title = in.readString();
            this.zan = in.readInt();
            this.fav = in.readInt();
            this.image = in.readString();
            this.summary = in.readString();
            this.type = in.readString();
            this.url = in.readString();
            this.objid = in.readString();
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
