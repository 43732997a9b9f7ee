package com.oblenia.wangcaicat;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start, as its host does it: the manifest's launcher activity (TabBotomActivity, with
 * the Application class MyApplication) against the backend stand-in on this machine. Prints the
 * texts the first screen shows and saves a picture of it as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		TabBotomActivity home = start(TabBotomActivity.class);
		View root = home.getWindow().getDecorView();
		List<String> texts = shownTexts(root);
		System.out.println("First screen shows: " + texts);
		// The home tab, with the product summary that the backend sent.
		assertTrue(texts.toString(), texts.contains("预期年化4.50%") && texts.contains("定存宝3个月"));

		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
