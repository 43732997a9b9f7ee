/*
 * Turns a bitmap into PNG bytes and can recycle the bitmap afterwards.
 */
package com.oblenia.wangcaicat.extend;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.ByteArrayOutputStream;

public class Util {

	// 图片转为字节数组(分享缩略图)
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.PNG, 100, output);
		// Recycling comes only after compress has copied the pixels into the stream; the caller
		// must not use bmp afterwards.
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
