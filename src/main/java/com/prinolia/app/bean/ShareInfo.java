/*
 * Study counts: today's and all-time values wrapped in small holders, plus today's and total card
 * numbers.
 */
package com.prinolia.app.bean;

public class ShareInfo {
    public TodayBean today;
    public AllsBean alls;
    public int todayStudyCardNum;
    public int totalStudyCardNum;

    public static class TodayBean {
        public int vals;
    }

    public static class AllsBean {
        public int vals;
    }
}
