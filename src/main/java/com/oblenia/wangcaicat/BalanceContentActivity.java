/*
 * Shows an account balance screen as a fragment, with buttons that open the withdrawal and
 * recharge pages and a collapsible withdrawal history loaded page by page. The first tap on the
 * history header starts the first fetch. After that the footer fetches further pages, gated by
 * withdrawDataStatus, which the reply callbacks set. Each fetched record becomes a row appended to
 * listViewBox, labelled and coloured by its status, and rows in status 0 can be cancelled through
 * a confirm dialog. On start the fragment sends the user to login when no user is stored, and
 * requests the balance page info otherwise.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.bean.WithdrawList;
import com.oblenia.wangcaicat.event.CancelWithdraw;
import com.oblenia.wangcaicat.event.GetLockingPageInfo;
import com.oblenia.wangcaicat.event.GetMyAccountBalancePageInfo;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.AlertHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.UserHelper;

import java.util.List;

public class BalanceContentActivity extends  MySubFragment {

	LinearLayout listViewBox;
	View footerView;
	TextView noData;
	ImageView imageLoadingView;
	Activity currentAty;
	/**
	 * Passed unchanged as the second argument of every GetLockingPageInfo request, alongside
	 * curPage.
	 */
	private int page = 2;
	/**
	 * Page number for the next request. It starts at 1 and goes up by one only after a success, so
	 * a retry after a network error asks for the same page again.
	 */
	int curPage = 1;
	/**
	 * True until the history header is first tapped. Only that tap starts a fetch; later taps just
	 * expand or collapse the list.
	 */
	Boolean isFristClick = true;
	/**
	 * 1 lets a footer tap load another page and 0 blocks it. Only the success and
	 * networkConnectionError callbacks in getWithdrawListData set it to 1.
	 */
	int withdrawDataStatus = 0;
	
    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Only inflates the layout. All views are looked up through the activity in
        // onActivityCreated, not through this returned view.
        View content = inflater.inflate(R.layout.activity_left_menu_balance_content, container, false);
        return content;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	currentAty = getActivity();
    	MyPage.setHeaderEvent(currentAty, currentAty.getResources().getString(R.string.balance_left_title));
    	imageLoadingView = (ImageView)currentAty.findViewById(R.id.imageLoadingView);
    	// The loading image's background must be an AnimationDrawable or this cast throws. It is
    	// started here and later only hidden, never stopped.
    	AnimationDrawable animationDrawable = (AnimationDrawable) imageLoadingView.getBackground();   
        animationDrawable.start();
    	noData = (TextView)currentAty.findViewById(R.id.noData);
    	footerView = (LinearLayout)currentAty.findViewById(R.id.footerView);
    	// Hidden until the history is first opened, so the footer cannot be tapped before the
    	// first load.
    	footerView.setVisibility(View.GONE);
    	listViewBox = (LinearLayout)currentAty.findViewById(R.id.listViewBox);

    	LinearLayout cashpriceLayout = (LinearLayout)currentAty.findViewById(R.id.cashpriceLayout);
    	cashpriceLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImageView imageView = (ImageView)currentAty.findViewById(R.id.cashpriceTitleMore);
				LinearLayout listView = (LinearLayout)getActivity().findViewById(R.id.listView);
				if(listView.getVisibility()==View.VISIBLE){
					listView.setVisibility(View.GONE);
					imageView.setImageResource(R.drawable.myleftmenu_more);
				}else{
					listView.setVisibility(View.VISIBLE);
					imageView.setImageResource(R.drawable.myleftmenu_more_active);
				}
				// Checked after the visibility toggle and true only once, so collapsing and
				// reopening the list keeps the rows already loaded.
				if(isFristClick){
					isFristClick = false;
					footerView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					getWithdrawListData();
				}
			}
		});
    	
    	footerView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ignores taps while no load may follow: before the first fetch, while a page is
				// loading, after an empty reply and after a failure.
				if(withdrawDataStatus == 1){
					withdrawDataStatus = 0;
					footerView.setVisibility(View.VISIBLE);
					imageLoadingView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					getWithdrawListData();					
				}
			}
		});
    	
    	RelativeLayout balanceMenuTixian = (RelativeLayout)currentAty.findViewById(R.id.balanceMenuTixian);
    	balanceMenuTixian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyPage.goTixian(currentAty, false);
			}
		});
    	
    	RelativeLayout balanceMenuRecharge = (RelativeLayout)currentAty.findViewById(R.id.balanceMenuRecharge);
    	balanceMenuRecharge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyPage.goRecharge(currentAty, 0, "", "", 0f, false);
			}
		});

    	ImmersedBar.finished(currentAty);
    }
    
    @SuppressLint("InflateParams")
	final void getWithdrawListData(){
		new GetLockingPageInfo(currentAty, curPage, page, new MyCallback() {
			public void success(Object data) {
				// An empty list adds no rows but still counts as a loaded page: status becomes 1
				// and curPage still advances.
				List<WithdrawList> pageInfo = (List<WithdrawList>) data;
				// Reuses isEmpty to hide the spinner and show the noData text. The next lines then
				// overwrite that text and set status back to 1, so the footer offers the next
				// page.
				isEmpty();
				noData.setText(currentAty.getString(R.string.common_get_data_ok));
				withdrawDataStatus = 1;
				for(final WithdrawList withdraw : pageInfo){
					LayoutInflater inflater = LayoutInflater.from(currentAty);
					View itemView = inflater.inflate(R.layout.activity_left_menu_balance_cashprice_list_item, null);

					TextView timeView = (TextView) itemView.findViewById(R.id.parity);
					final TextView stateView = (TextView) itemView.findViewById(R.id.wcatstate);
					TextView amountView = (TextView) itemView.findViewById(R.id.wcatCount);
					// The dimension is read in pixels and applied with the pixel unit, so no
					// second density scaling happens.
					amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentAty.getResources().getDimensionPixelSize(R.dimen.large_text_size));
					listViewBox.addView(itemView);

					timeView.setText(withdraw.getCreateTime().toString());          
					String wcatState = currentAty.getString(R.string.balance_cashprice_wcat_state_0);
					stateView.setTextColor(currentAty.getResources().getColor(R.color.mylefmenu_state_tail_text));
					// Formatted once and kept final for the confirm and result messages of the
					// cancel flow below; 4 is passed to MyPage.numToString as it stands.
					final String amount = MyPage.numToString(withdraw.getAmount(), 4);
					amountView.setText(amount);
					// Status picks the label. 0 is cancellable in the note colour; 1, 2 and -3 get
					// fixed labels in the default colour. Any other value keeps the default
					// state_0 label in the note colour, and a tap shows the audit explanation.
					if(withdraw.getStatus() == 0){
						stateView.setTextColor(currentAty.getResources().getColor(R.color.mylefmenu_state_note_text));
						wcatState = currentAty.getString(R.string.balance_cashprice_wcat_state_color_exemption);
						stateView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The label doubles as state. Once a cancel succeeds the label
								// becomes the rescind text, and this check then blocks a second
								// cancel dialog for the same row.
								if(!stateView.getText().toString().equals(currentAty.getString(R.string.balance_cashprice_wcat_state_color_rescind))){
									CustomAlert.confirm(currentAty, currentAty.getString(R.string.common_alert_title), String.format(currentAty.getString(R.string.wallet_cashprice_wcat_rescind), amount, withdraw.getCreateTime().toString()), new AlertHelper() {
										@Override public void ok(final CustomAlert alert) {
											new CancelWithdraw(currentAty, withdraw.getListId(), new MyCallback() {
												public void success(Object data) {
													alert.dismiss();
													CustomAlert.show(currentAty, currentAty.getString(R.string.common_alert_title), String.format(currentAty.getString(R.string.wallet_withdraw_wcat_rescind_ok), amount));
													stateView.setText(currentAty.getString(R.string.balance_cashprice_wcat_state_color_rescind));
													stateView.setTextColor(currentAty.getResources().getColor(R.color.mylefmenu_state_tail_text));
												}
												// An empty cancel reply is shown to the user the
												// same way as a failure.
												public void isEmpty() {
													failure();
												}
												public void failure() {
													alert.dismiss();
													CustomAlert.show(currentAty, currentAty.getString(R.string.common_alert_title), currentAty.getString(R.string.wallet_withdraw_wcat_rescind_fail));
												}
												public void networkConnectionError() {
													alert.dismiss();
													CustomAlert.show(currentAty, currentAty.getString(R.string.common_alert_title), currentAty.getString(R.string.common_network_connection_error));
												}
											});
										}
										@Override public void init(CustomAlert alert) { }
										@Override public void dismiss(CustomAlert alert) { }
										@Override public void cancel(CustomAlert alert) { }
									});
								}
							}
						});
					}else if(withdraw.getStatus() == 1){
						wcatState = currentAty.getString(R.string.balance_cashprice_wcat_state_color_ashore);
					}else if(withdraw.getStatus() == 2){
						wcatState = currentAty.getString(R.string.balance_cashprice_wcat_state_1);
					}else if(withdraw.getStatus() == -3){
						wcatState = currentAty.getString(R.string.balance_cashprice_wcat_state_color_rescind);
					}else{
						stateView.setTextColor(currentAty.getResources().getColor(R.color.mylefmenu_state_note_text));
						stateView.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The audit explanation comes straight from the record and is
								// shown as the alert body.
								CustomAlert.show(currentAty, currentAty.getString(R.string.wallet_withdraw_fail_title), withdraw.getAuditExplain());
							}
						});
					}
					stateView.setText(wcatState); 
				}
				// Advances only on success. For example, curPage 1 is sent, its rows are added,
				// curPage becomes 2, and the next footer tap requests page 2.
				curPage++;
			}
			public void networkConnectionError() {
				// Unlike failure, a network error ends with status 1, so a footer tap retries the
				// same curPage.
				isEmpty();
				noData.setText(currentAty.getString(R.string.common_get_wdata_error));
				withdrawDataStatus = 1;
			}
			public void isEmpty() {
				// Status 0 here blocks footer taps until a later reply sets it back to 1. Success
				// and networkConnectionError both call this first and then override the status and
				// text.
				withdrawDataStatus = 0;
				imageLoadingView.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
				noData.setText(currentAty.getString(R.string.common_get_data_empty));
			}
			public void failure() {
				isEmpty();
			}
		});
	}
    
  @Override
  public void onStart() {
      super.onStart();
      // Without a stored login user the fragment goes to the login page instead of requesting
      // balance info.
      if(UserHelper.getLoginUserInfo(currentAty) == null){
    		MyPage.goLogin(getActivity(), false);
    	}else{
    		new GetMyAccountBalancePageInfo(getActivity());
    	}
  }
  

	@Override
	public void setCurrentActivity() {
		// Hands the hosting activity to MySubFragment's setCurrentActivity overload.
		super.setCurrentActivity(getActivity());
	}
}
