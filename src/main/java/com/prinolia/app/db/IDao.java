/*
 * Storage contract: add users and answer records, set a question's integer state, read the user,
 * find an undone question per paper id, release.
 */
package com.prinolia.app.db;

import com.prinolia.app.bean.AnswerInfo;
import com.prinolia.app.bean.UserInfo;

public interface IDao {
    public void addUser(UserInfo userInfo);
    public void addQuestionBank(AnswerInfo answerInfo);
    public void updateQuestionState(String key,String questionid,int state);
    public UserInfo getUserInfo();
    public AnswerInfo getUndoneQuestion(String paperId);
    public void release();
}
