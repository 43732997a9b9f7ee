/*
 * Callback contract with four outcomes: a result object, empty, failure, network error.
 */
package com.oblenia.wangcaicat.helper;

public abstract interface MyCallback {
	
	public void success(Object obj); 
	
	public void isEmpty(); 
	
	public void failure();
	
	public void networkConnectionError();
	 
	
}
