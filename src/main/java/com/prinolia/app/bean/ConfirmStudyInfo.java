/*
 * Plain holder for a subject id and name with the StudyCardInfo entries under it; it has no
 * parcelling or logic.
 */
package com.prinolia.app.bean;

import java.util.List;

public class ConfirmStudyInfo {

    /**
     * subId : C59
     * subCName : 初中历史
     * threeLevelList : [{"scuId":"U86","isRecommend":1,"createTime":null,"scAnswer":"表彰\n张居正颁布一条鞭法，简化赋税征收签名，\n明政府称颂。","sccName":"中国古代历史人物","isStudy":0,"isConfirm":1,"threeLevelId":16,"sccId":"C60","scAscription":"张居正主持（\u201c夺情\u201d进行改革），颁布（整顿全国田赋的）一条鞭法。请你从改革内容、作用（推广后的影响）方面简要评说这次改革。","scContent":"改革效果：\n①清除了赋役征派中流弊。\n②改革内容：\n①合并赋税和徭役；\n②折成银两；\n③把纳赋和服役改为缴纳银两","sccTitle":"中国古代四大科技文化183","threeLevelType":0,"updateTime":null,"threeLevelName":"中国古代历史人物","sumCardNum":2}]
     */

    public String subId;
    public String subCName;
    /**
     * Each element keeps every value as a string, including flags such as isStudy and isConfirm.
     */
    public List<StudyCardInfo> threeLevelList;

}
