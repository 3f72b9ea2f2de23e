/*
 * Category entry with an id, a name, a type, publisher details and counts of subcategories and
 * cards; it has plain fields only.
 */
package com.prinolia.app.bean;

public class MajorCategoryInfo {

    /**
     * majorId : 2
     * majorCName : 美容美体的巴拉巴拉
     * majorCType : 0
     * sumCategory : 2
     * sumCardNum : 65
     */

    public String majorId;
    public String majorCName;
    public int majorCType;
    public String publisherId;
    public String publisherName;
    public String publisherImgUrl;
    public int sumCategory;
    public int sumCardNum;

}
