package com.prinolia.app.bean;

/**
 * The sample shows pic as null and price as the string "0.0"; price is not parsed here.
 */
public class QuestionDetailInfo {

    /**
     * summary : 2018年国考真题 省份：广东省 年份：2018
     * zan : 0
     * fav : 0
     * buy : 0
     * pic : null
     * price : 0.0
     * id : AW53
     * secondType : A777
     * title : 2018年国考真题
     * province : 广东省
     * ctype : 国考
     * year : 2018
     * type : 2
     * version : 1
     */

    public String summary;
    public int zan;
    public int fav;
    public int buy;
    public String pic;
    public String price;
    public String id;
    public String secondType;
    public String title;
    public String province;
    public String ctype;
    public String year;
    public String type;
    public String version;
}
