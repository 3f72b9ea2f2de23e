/*
 * Card and category preview that stores every value as a string. It implements IPriviewAble by
 * mapping the id to threeLevelId, the title to threeLevelName, the subtitle to sccTitle, and the
 * user name and avatar to the publisher fields. create copies the preview fields from a
 * ThreeCategoryInfo, and createEmptyInfo builds a placeholder marked with isEmpty.
 */
package com.prinolia.app.bean;

import com.prinolia.app.able.IPriviewAble;

public class StudyCardInfo implements IPriviewAble {

    public String scuId;
    public String publisherId;
    public String isRecommend;
    public String scAnswer;
    public String sccName;
    public String threeLevelId;
    public String sccId;
    public String scAscription;
    public String scContent;
    public String publisherName;
    public String publisherImgUrl;
    public String sccTitle;
    public String threeLevelName;
    public String sumCardNum;
    public String userName;
    /**
     * True only on objects made by createEmptyInfo; all other instances keep it false.
     */
    public boolean isEmpty = false;
    public String userId;
    public String isStudy;
    public String isConfirm;
    public String threeLevelType;

    /**
     * Copies only six fields, so the card-specific fields such as scuId, scContent and scAnswer
     * stay null.
     */
    public static StudyCardInfo create(ThreeCategoryInfo category){
        StudyCardInfo info=new StudyCardInfo();
        info.threeLevelId=category.threeLevelId;
        info.sumCardNum=category.sumCardNum;
        info.threeLevelName=category.threeLevelName;
        info.sccTitle=category.sccTitle;
        info.publisherName=category.publisherName;
        info.publisherImgUrl=category.publisherImgUrl;
        return info;
    }

    /**
     * Every field other than the flag is null, so each IPriviewAble getter on the result returns
     * null.
     */
    public static StudyCardInfo createEmptyInfo() {
        StudyCardInfo info = new StudyCardInfo();
        info.isEmpty = true;
        return info;
    }

    @Override
    public String getId() {
        // The preview id is the category's threeLevelId, not the card's scuId.
        return threeLevelId;
    }

    @Override
    public String getUserAvatar() {
        return publisherImgUrl;
    }

    @Override
    public String getUserName() {
        // Returns publisherName, not the separate userName field.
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
        return sumCardNum;
    }
}
