/*
 * Declares an empty public class with no fields or methods.
 */
package com.oblenia.wangcaicat.event;

public class MyRefresh {
	
}
