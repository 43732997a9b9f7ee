package com.oblenia.wangcaicat;

import android.view.View;
import android.widget.Button;

import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyPage;

/**
 * 引导页, opened by MyPage.goGuide; its button goes on to the home page.
 */
public class GuideActivity extends MyKJActivity {

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this);
	}

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.guide);
		// Full-screen page without a header: the status bar is only made translucent.
		ImmersedBar.finished(this, 1);

		((Button) findViewById(R.id.guide_start)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPage.goIndex(GuideActivity.this, true);
			}
		});
	}
}
