/*
 * Hooks deciding whether a header's right image shows and handling its click.
 */
package com.oblenia.wangcaicat.helper;

import android.app.Activity;
import android.widget.ImageView;

public interface MyHeaderBackHelp {
	public void rightClick(Activity view);
	public Boolean isShowRightImage(ImageView img);
}
