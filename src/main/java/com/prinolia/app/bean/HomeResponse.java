/*
 * Serializable summary holding two counts with their text forms and two day-by-day lists, dones
 * and wills, whose ItemBean entries hold a text value, a float number, a day and a week label.
 */
package com.prinolia.app.bean;

import java.io.Serializable;
import java.util.List;

public class HomeResponse implements Serializable {
    /**
     * id : 11
     * title : 十月份学习
     * flag : 0
     * wrongs : 53
     * todays : 3
     * wrongstr : #53
     * todaystr : ①下午一点场（套题）
     * dones : [{"text":"7","day":"01","week":"周二"},{"text":"6","day":"02","week":"周三"},{"text":"5","day":"03","week":"周四"},{"text":"6","day":"04","week":"周五"},{"text":"0","day":"05","week":"周六"},{"text":"0","day":"06","week":"周日"}]
     * wills : [{"text":"1","day":"07","week":"今日"},{"text":"5","day":"08","week":"周二"},{"text":"8","day":"09","week":"周三"},{"text":"12","day":"10","week":"周四"},{"text":"3","day":"11","week":"周五"},{"text":"30","day":"12","week":"周六"},{"text":"11","day":"13","week":"周日"},{"text":"0","day":"14","week":"周一"},{"text":"0","day":"15","week":"周二"},{"text":"0","day":"16","week":"周三"},{"text":"0","day":"17","week":"周四"},{"text":"0","day":"18","week":"周五"},{"text":"0","day":"19","week":"周六"},{"text":"0","day":"20","week":"周日"},{"text":"0","day":"21","week":"今日"},{"text":"0","day":"22","week":"周二"},{"text":"0","day":"23","week":"周三"},{"text":"0","day":"24","week":"周四"},{"text":"0","day":"25","week":"周五"},{"text":"0","day":"26","week":"周六"},{"text":"0","day":"27","week":"周日"},{"text":"0","day":"28","week":"周一"},{"text":"0","day":"29","week":"周二"},{"text":"0","day":"30","week":"周三"}]
     */

    private static final long serialVersionUID = 1769807832210134098L;
    public String id;
    public String title;
    public int flag;
    public int wrongs;
    public int todays;
    public String wrongstr;
    public String todaystr;
    public List<ItemBean> dones;
    /**
     * Uses the same ItemBean type as dones, so isDefaultSelected applies to entries in either
     * list.
     */
    public List<ItemBean> wills;

    public static class ItemBean implements Serializable {

        /**
         * text : 7
         * day : 01
         * week : 周二
         */

        private static final long serialVersionUID = 4810328820277479826L;
        public String text;
        /**
         * Not part of the sample data and not set anywhere in this class; it defaults to 0.
         */
        public float nums;
        public String day;
        public String week;

        /**
         * The constant is on the left, so a null week returns false; for example "TODAY" or
         * "today" returns true, and a weekday label such as "周二" returns false.
         */
        public boolean isDefaultSelected() {
            return "今日".equals(week) || "TODAY".equalsIgnoreCase(week);
        }
    }
}
