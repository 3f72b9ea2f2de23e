/*
 * Serializable preview fields, all strings, which StudyCardInfo fills from its own card fields.
 */
package com.prinolia.app.able;

import java.io.Serializable;

public interface IPriviewAble extends Serializable{
	String getId();

	String getUserAvatar();

	String getUserName();

	String getSubTitle();

	String getTitle();

	String getSumCardNum();
}
