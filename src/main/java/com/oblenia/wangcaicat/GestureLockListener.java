/*
 * Reacts to the gesture grid for ShoushimimaActivity in two modes chosen by isSetGstPwd. In setup
 * mode up stores the first long-enough drawing as the grid's answer, and the second drawing is
 * compared with it. A match hashes the sequence and sends it to the server, where AnswerCallback
 * completes the save; too many mismatches discard the first drawing. In unlock mode a drawing
 * matching the stored answer clears the go_shoushimima cache flag and closes the screen. All state
 * lives on the shared activity and its grid.
 */
package com.oblenia.wangcaicat;

import android.widget.RelativeLayout;
import android.widget.Toast;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.activity.Shoushimima.GestureLockViewGroup.OnGestureLockViewListener;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.event.PostEvent;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;

import java.util.List;

import org.kymjs.kjframe.http.HttpParams;

class GestureLockListener implements OnGestureLockViewListener {
	final ShoushimimaActivity activity;
	GestureLockListener(ShoushimimaActivity activity1){activity = activity1;}
	@Override
	public void onGestureEvent(boolean matched) {
		// An empty answer means no drawing is recorded yet, so neither branch runs.
		if ((activity.gtlv.getAnswer().length > 0)
				&& (!activity.isSetGstPwd)) {
			if (matched) {
				int[] confirmedPassword = activity.gtlv
						.getAnswer();

				// Builds a comma-led string: answer [1,5,9] gives ",1,5,9", which is then hashed.
				activity.answerStr = "";
				for (int k = 0; k < confirmedPassword.length; k++) {
					activity.answerStr += ("," + confirmedPassword[k]);
				}
				// get your answer and then save password to
				// local-storage;
				activity.answerStr = PostEvent.getMD5(activity.user
						.getPassword()
						+ "_" + activity.answerStr);
				
				// 修改密码
				activity.customProgressDialog = CustomProgress.show(activity,
						activity.getString(R.string.loading), false,
						false, new CancelListener(this));
				// The hash, prefixed with the account password and "_", stays in answerStr so
				// AnswerCallback can cache it once the server accepts.
				HttpParams params = new HttpParams();
				params.put("answer", activity.answerStr);
				new GetMyAccountPageInfo(activity, activity, 18,
						params, new AnswerCallback(this));
			} else {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.error_test_tip1), Toast.LENGTH_SHORT)
						.show();
				activity.gtlv.reset();
			}

		} else if ((activity.gtlv.getAnswer().length > 0)
				&& (activity.isSetGstPwd)) {// 已经设置了密码需要先填写
			if (!matched) {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.error_test_tip2), Toast.LENGTH_SHORT)
						.show();
				activity.gtlv.reset();
			} else {
				CacheKeysHelper.setCurrentAty(activity);
				CacheKeysHelper.save(MyKey.go_shoushimima, "false");
				activity.finish();
			}
		}
	}

	@Override
	public Boolean up(List<Integer> ids) {
		// Returning true lets the grid check the drawing against its answer; false ends the
		// attempt here. With the minimum of 5, a 3-dot drawing is reset with the sett_ges_tip6
		// toast. A 5-dot drawing is either matched or, in setup mode with nothing recorded,
		// stored.
		if (ids.size() <= 0)
			return false;
		else if (ids.size() >= activity.maxCkSelectedDian) {
			if ((activity.isSetGstPwd)
					|| (activity.gtlv.getAnswer().length > 0)) {
				if ((activity.gtlv.getAnswer().length > 0)
						&& (activity.isSetGstPwd)) {
				}
				return true;
			} else {
				// 第一次绘制：记下答案，等待再次确认
				String gtlvAbvStr = String
						.format(activity.getResources().getString(
								R.string.sett_unm_num1), activity.userStr);
				activity.gtlvAbv.setText(gtlvAbvStr);
				
				Toast.makeText(activity.getApplicationContext(), gtlvAbvStr,
						Toast.LENGTH_SHORT).show();

				// ------------------------------------------------
				int[] answer = new int[ids.size()];
				// Copies ids into an int array so the grid keeps this drawing as the answer the
				// confirming drawing must match.
				for (Integer k = 0; k < ids.size(); k++) {
					answer[k] = ids.get(k.intValue());
				}
				activity.gtlv.reset();
				activity.gtlv.setAnswer(answer);
				return false;
			}
		} else {
			activity.gtlv.reset();
			Toast.makeText(
					activity.getApplicationContext(),
					String.format(activity.getResources().getString(
							R.string.sett_ges_tip6),
							activity.maxCkSelectedDian), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
	}

	@Override
	public void onUnmatchedExceedBoundary() {
		if ((activity.gtlv.getAnswer().length > 0)
				&& (!activity.isSetGstPwd)) {
			CustomAlert.show(activity,
					activity.getResources().getString(R.string.tip), String
							.format(activity.getResources().getString(
									R.string.sett_unm_error), activity.maxErrorNums));
		
			// Emptying the answer returns setup to the first-drawing stage, and the mismatch
			// counter is re-armed with maxErrorNums.
			int[] answer = {};
			activity.gtlv.reset();
			activity.gtlv.setAnswer(answer);

			activity.gtlv
					.setUnMatchExceedBoundary(activity.maxErrorNums);

			String gtlvAbvStr = String.format(
					activity.getResources()
							.getString(R.string.sett_ges_tip2),
					activity.userStr);
			activity.gtlvAbv.setText(gtlvAbvStr);
		}
	}
	@Override
	public void onBlockSelected(int cId) {
	}

	@Override
	public void onInit() {
		// Aligns the text views above and below the grid with the grid's own margin.
		int margin = activity.gtlv.getMarginBetweenLockView();
		RelativeLayout.LayoutParams paramBtn = (RelativeLayout.LayoutParams) activity.gtlvBlw
				.getLayoutParams();
		paramBtn.leftMargin = margin;
		paramBtn.rightMargin = margin;
		activity.gtlvBlw.setLayoutParams(paramBtn);

		RelativeLayout.LayoutParams paramBtn1 = (RelativeLayout.LayoutParams) activity.gtlvAbv
				.getLayoutParams();
		paramBtn1.leftMargin = margin;
		paramBtn1.rightMargin = margin;
		activity.gtlvAbv.setLayoutParams(paramBtn1);
	}
}
