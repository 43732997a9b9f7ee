/*
 * Shows the huoqibao content screen: an earnings summary, a header bar whose right button opens
 * the redeem screen, and a collapsible paidui list loaded batch by batch. onStart sends the user
 * to login when no user is stored, and otherwise starts a page-info request. onActivityCreated
 * looks up the views and wires the listeners. The list loads when its header is first clicked,
 * then one more batch per footer click while paiduiDataStatus is 1. Each successful batch appends
 * rows under a fixed column-header row and advances curPage.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.bean.HuoqibaoList;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetHuoqibaoListPageInfo;
import com.oblenia.wangcaicat.event.GetHuoqibaoPageInfo;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyHeaderBackHelp;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.UserHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class HuoqibaoContentActivity extends MySubFragment {
	View footerView;
	Activity currentAty;
	TextView noData;
	ImageView imageLoadingView;
	LinearLayout listViewBox;

	private View accountLineae;
	private TextView tvYesterdayEarnings, tvYesterdayEarningsText,
			tvYesterdayEarningsLeijiText, tvTotalEarnings,
			tvTotalEarningsCurrency;
	/**
	 * Both page and curPage are passed to GetHuoqibaoListPageInfo, but only curPage changes: it
	 * goes up by one after each successful batch, so an errored request is retried with the same
	 * curPage.
	 */
	private int page = 2;
	int curPage = 1;
	/**
	 * True until the list header is first clicked; that first click alone starts the initial load.
	 */
	Boolean isFristClick = true;
	/**
	 * Set to 0 by isEmpty, and back to 1 after a successful batch or a network error; failure
	 * leaves it at 0.
	 */
	int paiduiDataStatus = 0;// 1表示点击底部可继续加载

	@SuppressLint("InflateParams")
	final void getHuoqibaoPaiduiListData() {
		new GetHuoqibaoListPageInfo(
				currentAty, curPage, page, new MyCallback() {

					@Override
					public void success(Object o) {
						isEmpty();
						String msg = currentAty
								.getString(R.string.loading_complete);
						noData.setText(msg);
						paiduiDataStatus = 1;
						@SuppressWarnings("unchecked")
						List<HuoqibaoList> dataList = (List<HuoqibaoList>) o;
						for (HuoqibaoList item : dataList) {
							// Each record gets its own inflated row with the same three columns as
							// the header row, appended to listViewBox after the header and any
							// earlier batches.
							View itemView = (LayoutInflater.from(currentAty))
									.inflate(R.layout.paidui_item_layout, null);
							TextView startTimeView = (TextView) itemView
									.findViewById(R.id.startTimeView);
							TextView amountView = (TextView) itemView
									.findViewById(R.id.amountView);
							TextView endTimeView = (TextView) itemView
									.findViewById(R.id.endTimeView);

							// Parsing and formatting with the same yyyy-MM-dd pattern keeps only
							// the leading date part, so a value with a time after the date shows
							// just the date; any value not yet reformatted when a ParseException
							// occurs keeps the raw string set above.
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd");
							String startDateString = item.getStartTime();
							String endDateString = item.getEndTime();
							try {
								startDateString = simpleDateFormat
										.format(simpleDateFormat.parse(item
												.getStartTime()));

								endDateString = simpleDateFormat
										.format(simpleDateFormat.parse(item
												.getEndTime()));
							} catch (ParseException e) {
								e.printStackTrace();
							}

							startTimeView.setText(startDateString);
							amountView.setText(MyPage.numToString(
									item.getAmount(), 2));
							endTimeView.setText(endDateString);

							startTimeView.setTextColor(currentAty
									.getResources().getColor(R.color.text_main));
							amountView.setTextColor(currentAty
									.getResources().getColor(R.color.text_main));
							endTimeView.setTextColor(currentAty
									.getResources().getColor(R.color.text_main));
							listViewBox.addView(itemView);
						}

						// Advanced only here, after the rows are added, so the next footer click
						// asks for the following batch.
						curPage = curPage + 1;

					}

					@Override
					public void networkConnectionError() {
						isEmpty();
						String msg = currentAty
								.getString(R.string.network_connection_error);
						noData.setText(msg);
						// Status 1 lets a footer click retry; curPage was not advanced, so the
						// same batch is requested again.
						paiduiDataStatus = 1;
					}

					@Override
					public void failure() {
						// Unlike the other outcomes, failure leaves paiduiDataStatus at 0. After
						// that, footer clicks do nothing, and since isFristClick is already false,
						// header clicks only toggle the list.
						isEmpty();

					}

					@Override
					public void isEmpty() {
						paiduiDataStatus = 0;
						imageLoadingView.setVisibility(View.GONE);
						noData.setVisibility(View.VISIBLE);
						String msg = currentAty.getString(R.string.no_data);
						noData.setText(msg);

					}

				});
	}

	@SuppressLint("NewApi")
	private void initView() {
		accountLineae = currentAty.findViewById(R.id.account_lineae);
		tvYesterdayEarnings = (TextView) currentAty
				.findViewById(R.id.tv_yesterday_earnings);
		tvYesterdayEarningsText = (TextView) currentAty
				.findViewById(R.id.tv_yesterday_earnings_text);
		tvYesterdayEarningsLeijiText = (TextView) currentAty
				.findViewById(R.id.tv_yesterday_earnings_leiji_text);
		tvTotalEarnings = (TextView) currentAty
				.findViewById(R.id.tv_total_earnings);
		tvTotalEarningsCurrency = (TextView) currentAty
				.findViewById(R.id.tv_total_earnings_currency);

		accountLineae.setBackgroundResource(R.drawable.account_lineae_shape);
		tvYesterdayEarnings.setTextColor(getResources().getColor(
				R.color.account_view_title1_color));
		tvYesterdayEarningsText.setTextColor(getResources().getColor(
				R.color.text_main));
		tvYesterdayEarningsLeijiText.setTextColor(getResources().getColor(
				R.color.text_main));
		tvTotalEarnings.setTextColor(getResources().getColor(R.color.text_main));
		tvTotalEarningsCurrency.setTextColor(getResources().getColor(
				R.color.text_main));

	}

	@SuppressLint("InflateParams")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		currentAty = this.getActivity();

		initView();
		MyPage.setHeaderEvent(
				currentAty,
				currentAty.getResources().getString(
						R.string.index_huoqibao_title), currentAty
						.getResources().getString(R.string.redeem_btn_text),
				new MyHeaderBackHelp() {
					@Override
					public Boolean isShowRightImage(ImageView imageView) {
						return false;
					}

					@Override
					public void rightClick(Activity atyRight) {
						// Starts a new HuoqibaoActivity with openStyle huoqibao_redeem, so that
						// host shows HuoqibaoRedeemActivity; FLAG_ACTIVITY_NO_USER_ACTION keeps
						// onUserLeaveHint from being called on the current activity.
						Bundle bundle = new Bundle();
						bundle.putSerializable("openStyle", "huoqibao_redeem");
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						intent.setClass(atyRight, HuoqibaoActivity.class);
						intent.putExtras(bundle); // intent传递值
						atyRight.startActivity(intent);

					}

				});
		ImmersedBar.finished(currentAty);

		listViewBox = (LinearLayout) currentAty
				.findViewById(R.id.paiduiListViewBox);
		// 加载表头
		View itemView = (LayoutInflater.from(currentAty)).inflate(
				R.layout.paidui_item_layout, null);
		// This first row reuses the item layout as a column-header row, with label texts and
		// header colours; rows from later batches are added below it.
		TextView startTimeView = (TextView) itemView
				.findViewById(R.id.startTimeView);
		TextView amountView = (TextView) itemView.findViewById(R.id.amountView);
		TextView endTimeView = (TextView) itemView.findViewById(R.id.endTimeView);

		startTimeView.setText(currentAty.getResources().getString(
				R.string.date_text));
		amountView.setText(currentAty.getResources().getString(
				R.string.amount_text));
		endTimeView.setText(currentAty.getResources().getString(
				R.string.status_text));

		startTimeView.setTextColor(currentAty.getResources().getColor(
				R.color.withdraw_hander_text));
		amountView.setTextColor(currentAty.getResources().getColor(
				R.color.withdraw_hander_text));
		endTimeView.setTextColor(currentAty.getResources().getColor(
				R.color.withdraw_hander_text));
		listViewBox.addView(itemView);

		imageLoadingView = (ImageView) currentAty
				.findViewById(R.id.imageLoadingView);
		// The loading image's background must be an AnimationDrawable or this cast throws; it
		// keeps animating until isEmpty hides the view.
		AnimationDrawable loadingAnimationDrawable = (AnimationDrawable) imageLoadingView
				.getBackground();
		loadingAnimationDrawable.start();

		noData = (TextView) currentAty.findViewById(R.id.noData);
		footerView = (LinearLayout) currentAty
				.findViewById(R.id.listViewFooter);
		// The footer stays hidden until the list header is first clicked.
		footerView.setVisibility(View.GONE);

		LinearLayout paiduiListHeader = (LinearLayout) currentAty
				.findViewById(R.id.paiduiListHeader);
		paiduiListHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView pushIconButton = (ImageView) currentAty
						.findViewById(R.id.pushIconButton);
				LinearLayout paiduiListBox = (LinearLayout) getActivity()
						.findViewById(R.id.paiduiListBox);

				// Toggles the list box and swaps the arrow icon to match its new visibility.
				if (paiduiListBox.getVisibility() == View.VISIBLE) {
					paiduiListBox.setVisibility(View.GONE);
					pushIconButton.setImageResource(R.drawable.down_icon);
				} else {
					paiduiListBox.setVisibility(View.VISIBLE);
					pushIconButton.setImageResource(R.drawable.up_icon);
				}

				// Only the first click shows the footer, hides noData and starts the first load;
				// later clicks just toggle.
				if (isFristClick) {
					isFristClick = false;
					footerView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					getHuoqibaoPaiduiListData();
				}
			}
		});
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when paiduiDataStatus is 1, which is set after a successful batch or a
				// network error. Before the first result, and after an empty or failed result,
				// clicks are ignored.
				if (paiduiDataStatus == 1) {
					footerView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);

					getHuoqibaoPaiduiListData();
				}

			}
		});
		
		Button redeemBtn = (Button) currentAty
				.findViewById(R.id.redeemBtn);
		redeemBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				MyPage.goBuyHuoqibao(currentAty, 0, false);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.huoqibao_content_layout,
				container, false);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// currentAty is re-read on every start so the login check and the request use the current
		// host.
		this.currentAty = this.getActivity();
		User user = UserHelper.getLoginUserInfo(currentAty);
		// With no stored login user it redirects to login; otherwise it starts GetHuoqibaoPageInfo
		// for the host activity, again on each start.
		if (user == null) {
			MyPage.goLogin(currentAty, false);
		} else {
			new GetHuoqibaoPageInfo(
					currentAty);
		}

	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(this.getActivity());
	}

}
