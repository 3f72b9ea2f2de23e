/*
 * Points total plus a page of point records, each with a type, an amount, ids and two long
 * timestamps.
 */
package com.prinolia.app.bean;

import java.util.List;

public class IntegralInfo {
    public int catPoint;
    public List<IntegralDetailInfo> page;

    public static class IntegralDetailInfo{
        public String pointTypeName;
        public int catPoint;
        public int pointType;
        public long updateTime;
        public long createTime;
        public int pointId;
    }
}
