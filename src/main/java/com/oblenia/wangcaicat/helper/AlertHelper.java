/*
 * Callback interface that takes the CustomAlert at its setup, confirm, cancel and dismiss steps.
 */
package com.oblenia.wangcaicat.helper;

import com.oblenia.wangcaicat.activity.CustomAlert;

public interface AlertHelper {

	void init(CustomAlert o);

	void ok(CustomAlert o);

	void cancel(CustomAlert o);

	// 对话框消失
	void dismiss(CustomAlert o);

}
