/*
 * Card-detail list together with start, end, sum and total card numbers.
 */
package com.prinolia.app.bean;

import java.util.List;

public class StudyCardContentResponse {
    public int endCardNum;
    public int startCardNum;
    public int sumCardNum;
    public List<CardDetailInfo> startAndEndStudyCardList;
    public int totalStudyCardNum;
}
