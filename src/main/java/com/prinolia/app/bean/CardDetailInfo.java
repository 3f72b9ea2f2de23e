package com.prinolia.app.bean;

/**
 * Field names match the JSON keys. createTime and updateTime are null in the sample and typed
 * Object, so any JSON type fits.
 */
public class CardDetailInfo {

    /**
     * scuId : U63
     * isRecommend : 1
     * createTime : null
     * scAnswer : 你的回答你的回答你的回答你的回答
     * sccName : 中国科技史
     * threeLevelId : 2
     * sccId : C30
     * scAscription : 《冶金技术》出自哪部优秀的古籍？
     * scContent : +大山像擎天的巨柱<br>+小河像玉带玲珑
     * sccTitle : 中国古代四大科技文化67
     * updateTime : null
     * threeLevelName : 中国科技史
     */


    public String scuId;
    public int isRecommend;
    public Object createTime;
    public String publisherId;
    public String scAnswer;
    public String sccName;
    public int threeLevelId;
    public String sccId;
    public String scAscription;
    public String scContent;
    public String publisherName;
    public String publisherImgUrl;
    public String sccTitle;
    public Object updateTime;
    public String threeLevelName;
}
