/*
 * StartSendPhoneCode calls this callback when it begins a new countdown.
 */
package com.oblenia.wangcaicat.helper;

public interface SendPhoneCodeEvent {
	public void post();

}
