/*
 * Category entry carrying majorId and subId, a name, a type, publisher details and a card count;
 * it has plain fields only.
 */
package com.prinolia.app.bean;

public class SubCategoryInfo {

    /**
     * majorId : 2
     * subId : 26
     * subCName : 汽车2
     * subCType : 0
     * sumCardNum : 0
     */

    public String majorId;
    public String subId;
    public String subCName;
    public int subCType;
    public String publisherId;
    public String publisherName;
    public String publisherImgUrl;
    public int sumCardNum;
}
