/*
 * Declares an empty public class with no fields or methods.
 */
package com.oblenia.wangcaicat.helper;

public class BitmapHelper {

}
