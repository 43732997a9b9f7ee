/*
 * Turns TiyanjinLogList records and a JSON description into Android views for several product
 * screens. The public entry updatePageContent picks a product style, either from the record or,
 * when the record is null, from a cached setting. It inflates the matching list-item layout, hands
 * it to one of four private fillers and appends it to a container. The fillers attach click or
 * switch handlers; these open confirmation dialogs and then either start another activity or send
 * a request through GetMyAccountPageInfo. updateDesPage is a separate entry that rebuilds the
 * description and problem pages held by the host activity from a JSON string. The only shared
 * state is the static GetTiyanjinLogInfo.currentMinListId slot and the values kept in
 * CacheKeysHelper.
 */
package com.oblenia.wangcaicat.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.DingqibaoDetailsActivity;
import com.oblenia.wangcaicat.HuoqibaoActivity;
import com.oblenia.wangcaicat.HuoqibaoYuyueBuyActivity;
import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.ZuhebaoDetailsActivity;
import com.oblenia.wangcaicat.ZuhebaoDetailsContentActivity;
import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.activity.ProgressBarText;
import com.oblenia.wangcaicat.activity.SlideSwitch;
import com.oblenia.wangcaicat.activity.SlideSwitch.OnChangedListener;
import com.oblenia.wangcaicat.bean.TiyanjinLogList;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.helper.AlertHelper;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.DensityUtil;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.MyURLSpan;

import org.kymjs.kjframe.http.HttpParams;

import java.util.Iterator;

public class UpdatePageEvent {
	/**
	 * Fills one voucher row: the state, the whole-number amount, the condition texts and a colour
	 * picked from the term. A tap opens either an info alert or a confirm dialog that continues to
	 * HuoqibaoActivity.
	 */
	@SuppressLint("UseValueOf")
	private static void updateDaidinquanListPage(final Activity activity, final TiyanjinLogList list, LinearLayout layout){
		final TextView TiyanbaoAmount = (TextView)layout.findViewById(R.id.tiyanjin_amout);
		TextView TiyanbaoState = (TextView)layout.findViewById(R.id.tiyanjin_summary_off);
		
			TiyanbaoState.setText(list.getStateText());
		
		// The amount string is parsed as a float and truncated toward zero, so "88.9" shows as 88;
		// the same int is reused in both dialogs below.
		int amount = new Float(list.getAmount()).intValue();
		TiyanbaoAmount.setText(Integer.toString(amount));
		
		TextView TiyanbaoDes_off = (TextView)layout.findViewById(R.id.tiyanjin_time);
		
			TiyanbaoDes_off.setText(list.getConditionOne());
		
		TextView TiyanbaoMessage = (TextView)layout.findViewById(R.id.tiyanjin_message);
		TiyanbaoMessage.setText(list.getConditionTwo());
		
		// 设置颜色
		String conditionThree = list.getConditionThree();
		// A null conditionThree counts as 0. Term 3 and term 6 get their own colours, 0 gets the
		// zuhebao colour and any other value, such as 12, falls to the dingqibao colour.
		int mSelected=conditionThree==null?0:MyString.toInt(conditionThree);
		int cellColor;
		if(3==mSelected) 
			cellColor = R.color.tiyanbao_list_item_3m_bg;
		else if(6==mSelected) 
			cellColor = R.color.tiyanbao_list_item_6m_bg;
		else if(mSelected==0) 
			cellColor = R.color.a_item_bg_zuhebao;
		else cellColor = R.color.a_item_bg_dingqibao;
		TextView TiyanbaoSymbol = (TextView)layout.findViewById(R.id.dingcunbao_amount_fuhao);
		TiyanbaoSymbol.setTextColor(activity.getResources().getColor(cellColor));
		TiyanbaoAmount.setTextColor(activity.getResources().getColor(cellColor));
		TiyanbaoMessage.setTextColor(activity.getResources().getColor(cellColor));
		
		// These two state-text checks run after the term colour is applied, so a row matching
		// either label is drawn fully in orange, state text included, whatever its term.
		if (list.getStateText().equals("已过期")) {
			TiyanbaoState.setTextColor(activity.getResources().getColor(R.color.community_customer_orange));
			TiyanbaoAmount.setTextColor(activity.getResources().getColor(R.color.community_customer_orange));
			TiyanbaoMessage.setTextColor(activity.getResources().getColor(R.color.community_customer_orange));
			TiyanbaoSymbol.setTextColor(activity.getResources().getColor(R.color.community_customer_orange));
		}
		if (list.getStateText().equals("已使用")) {
			TiyanbaoState.setTextColor(activity.getResources().getColor(R.color.community_customer_orange));
			TiyanbaoAmount.setTextColor(activity.getResources().getColor(R.color.community_customer_orange));
			TiyanbaoMessage.setTextColor(activity.getResources().getColor(R.color.community_customer_orange));
			TiyanbaoSymbol.setTextColor(activity.getResources().getColor(R.color.community_customer_orange));
		}
		
		TextView title = (TextView)layout.findViewById(R.id.tiyanjin_inner_title);
		title.setText(list.getTitle());
		
		LinearLayout el = (LinearLayout)layout.findViewById(R.id.tiyanjin_items);
		el.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Boolean useOrExpire = false; // true: already used or expired
				// State codes 2 and 0 only get a read-only alert with the state in its title. Any
				// other code may go on to the term check and the confirm dialog.
				if(list.getStateCode()==2 || list.getStateCode()==0) useOrExpire = true;
				
				if(useOrExpire) {
					CustomAlert.show(activity, 
							activity.getResources().getString(R.string.def_textview_tips)+"("+list.getStateText()+")", 
							String.format(
									activity.getResources().getString(R.string.dingqibao_tiyanjin_des_message),
									activity.getResources().getString(R.string.rmb_char),
									MyPage.numToString(Integer.toString(amount),2),
									list.getConditionOne() , list.getConditionTwo(), list.getTitle(), list.getStateText() 
										));
					return;
				}
				else {
					// The activity's own launch extras may carry a required term under
					// "seleceed_m". A missing bundle or key throws, is swallowed, and leaves the
					// string empty.
					String selected = "";
					try {
						selected = activity.getIntent().getExtras().getSerializable("seleceed_m").toString();
					} catch (Exception e) { }
					// An empty selection means any term is accepted. Otherwise the voucher's
					// conditionThree must match it exactly as a string, or conditionTwo is shown
					// as the tip and nothing is used.
					if(!selected.equals("")) {
						if(!selected.equals(list.getConditionThree())) {
							CustomAlert.show(activity, 
									activity.getResources().getString(R.string.def_textview_tips), 
											list.getConditionTwo()
											);
							return;
						}
					}
				}
				
				// The message is built from the same format and arguments as the read-only alert
				// above. Only the dialog title, which init overwrites, and the OK action differ.
				CustomAlert.confirm(
						activity,
						activity.getResources().getString(
								R.string.dingqibao_tiyanjin_confirm),
						String.format(
								activity.getResources().getString(
										R.string.dingqibao_tiyanjin_des_message),
								activity.getResources().getString(
										R.string.rmb_char), MyPage
										.numToString(Integer.toString(amount), 2),
								list.getConditionOne(), list.getConditionTwo(),
								list.getTitle(), list.getStateText()), new AlertHelper() {

							@Override
							public void init(CustomAlert alert) {
								TextView title = (TextView) alert.findViewById(R.id.alert_title);
								title.setText(activity.getResources().getString(
										R.string.dingqibao_tiyanjin_use));
							}

							@Override
							public void ok(CustomAlert alert) {
								// The record's conditions are packed under fixed keys,
								// "seleceed_m" among them, the same key this method reads from its
								// own launch intent. The summary text is formatted from
								// conditionFive, the amount and conditionThree.
								alert.dismiss();
								// 启动选择购买的宝
								Bundle bundle = new Bundle();
								// 传入标识
								bundle.putSerializable("openStyle",
										"dingcunbao_buy");
								bundle.putSerializable("seleceed_m",
										list.getConditionThree());
								bundle.putSerializable("selected_shouyi",
										list.getConditionFour());
								bundle.putSerializable("selected_shouyi_amount",
										list.getConditionFive());
								bundle.putSerializable("selected_m_amount",
										list.getAmount());
								bundle.putSerializable("selected_m_kind",
										list.getConditionSix());
								
								bundle.putSerializable("selected_m_kind_id", list.getListId());
								
								String selected_m_kind_text = String
										.format(activity
												.getResources()
												.getString(
														R.string.dingqibao_tiyanjin_selected_m_kind_text),
												list.getConditionFive(), list
														.getAmount(), list
														.getConditionThree());
								bundle.putSerializable("selected_m_kind_text",
										selected_m_kind_text);

								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
								intent.putExtras(bundle);

								intent.setClass(activity, HuoqibaoActivity.class);
								activity.startActivity(intent);

								// The list activity is finished after the new one starts, so Back
								// from HuoqibaoActivity does not return to this list.
								activity.finish();								
							}

							@Override
							public void cancel(CustomAlert alert) {
								
							}

							@Override
							public void dismiss(CustomAlert alert) {
								
							}
						});
			}
		});
	}
	
	/**
	 * Clears the host activity's description and problem pages, then fills them with one inflated
	 * item per entry under each page's "details" object. An item may carry a nested table. Every
	 * failure is caught, so a bad page or item simply stops output at that point.
	 */
	@SuppressLint({ "InflateParams", "NewApi" })
	public static void updateDesPage(Activity activity, Object oAty, String jsonStr, int productId){
		if(jsonStr == null)
			return;

		View desPage = null;
		View problemPage = null;
		try{

			// productId decides the cast of oAty: 4 uses HuoqibaoYuyueBuyActivity and has only a
			// description page, 0 uses ZuhebaoDetailsContentActivity, and 3 and every other id use
			// DingqibaoDetailsActivity.
			if(productId==4) {
				desPage = ((HuoqibaoYuyueBuyActivity)oAty).layoutPageOne;
			}
			else if(productId==0){
				desPage = ((ZuhebaoDetailsContentActivity)oAty).layoutPageOne;
				problemPage = ((ZuhebaoDetailsContentActivity)oAty).layoutPageTwo;
			}
			else if(productId==3){
				desPage = ((DingqibaoDetailsActivity)oAty).layoutPageOne;
				problemPage = ((DingqibaoDetailsActivity)oAty).layoutPageTwo;
			}
			else{
				desPage = ((DingqibaoDetailsActivity)oAty).layoutPageOne;
				problemPage = ((DingqibaoDetailsActivity)oAty).layoutPageTwo;
			}
			
		}catch(Exception e){ ; }

		// Product 4 needs only the description page; the others need both pages before anything is
		// cleared.
		if(productId==4){
			if(desPage == null)
				return;
		}
		else{
			if(desPage == null || problemPage == null)
				return;
		}

		// Each page is cleared in its own try block, so a missing container, or the null problem
		// page of product 4, does not stop the other page from clearing.
		try{
			((LinearLayout)desPage.findViewById(R.id.tiyanjinpage)).removeAllViews();
		}catch(Exception e){ ; }

		try{
			((LinearLayout)problemPage.findViewById(R.id.tiyanjinpage)).removeAllViews();
		}catch(Exception e){ ; }

		try {
			MyJSONObject data = new MyJSONObject(jsonStr);
			// Top-level keys are read in the JSON object's iteration order. The first key other
			// than "description" (or "problem" when allowed) ends the loop with break, so later
			// keys are not rendered.
			Iterator<String> it = data.keys();
			while(it.hasNext()){
				String page = it.next();

				if(productId==4){
					if(!page.equals("description"))
						break;
				}
				else{
					if(!page.equals("description") && !page.equals("problem"))
						break;
				}

				// Each page key must map to an object with a "details" object. Each value in it is
				// one item holding "title" and HTML "content"; a missing field throws into the
				// outer catch and ends all rendering.
				MyJSONObject details = data.getJSONObject(page).getJSONObject("details");

				Iterator<String> it2 = details.keys();
				while(it2.hasNext()){

					MyJSONObject item = details.getJSONObject(it2.next());

					String title = item.getString("title");
					String content = item.getString("content");
					View v = LayoutInflater.from(activity).inflate(R.layout.page_investmentday_experience_data_item, null);
					((TextView)v.findViewById(R.id.titleText)).setText(title);

					TextView contentText = (TextView)v.findViewById(R.id.contentText);
					contentText.setText(Html.fromHtml(content));
					MyURLSpan.setTextViewLinkStyle(activity, contentText);

					// The nested "details" table is optional. When it is absent, getJSONObject
					// throws, the catch below swallows it, and the item is still added without a
					// table.
					try {
						MyJSONObject detailsObject = item.getJSONObject("details");
						Iterator<String> keys = detailsObject.keys();

						LinearLayout tableContainer = (LinearLayout) v.findViewById(R.id.tableContainer);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tableContainer
								.getLayoutParams();
						// The table spans the screen width minus the container's side margins. For
						// example, a 1080 px screen with 30 px margins gives 1020 px.
						int tableWidth = MyPage.getScreenWidth()
								- params.leftMargin - params.rightMargin;
						int keyIndex = 0;
						while(keys.hasNext()){

							keyIndex++;

							LinearLayout rowContainer = new LinearLayout(activity);
							rowContainer.setLayoutParams(new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

							// keyIndex is increased before this test, so the first row gets the
							// highlight background, the second the normal one, and so on
							// alternately.
							if (keyIndex % 2 == 0)
								rowContainer.setBackgroundResource(R.drawable.bg_item_normal);
							else
								rowContainer.setBackgroundResource(R.drawable.bg_item_highlight);

							MyJSONObject row = detailsObject.getJSONObject(keys.next());
							Iterator<String> rowKeys = row.keys();

							int k = 0;
							int rowSize = row.length();
							while(rowKeys.hasNext()){
								k++;

								Spanned rowContent = Html.fromHtml(row.getString(rowKeys.next()));
								TextView rowText = new TextView(activity);
								rowText.setText(rowContent);
								MyURLSpan.setTextViewLinkStyle(activity, rowText);
								rowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity
										.getResources()
										.getDimensionPixelSize(R.dimen.def_textview_size_other_des_dark));
								rowText.setGravity(Gravity.LEFT);
								int rowPadding = DensityUtil.dip2px(activity, 15);
								LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								// Cells of a row share the table width equally with integer
								// division: 1020 px over 3 cells gives 340 px each. Rows with
								// different cell counts therefore get different cell widths.
								p.width = tableWidth / rowSize;
								int margin = DensityUtil.dip2px(activity, 3);
								rowText.setPadding(margin, 0, 0, 0);
								// Every cell has a 3 dp left padding, and only the last cell also
								// gets a 3 dp right padding so its text does not touch the table
								// edge.
								if(rowSize == k)
									rowText.setPadding(margin, 0, margin, 0);
								rowText.setLayoutParams(p);
								rowText.setSingleLine(false);
								// The row's top and bottom padding, 15 dp each.
								rowContainer.setPadding(0, rowPadding, 0, rowPadding);
								rowContainer.addView(rowText);
							}

							tableContainer.addView(rowContainer);
						}
					} catch (Exception e) {
						;
					}

					// Items under "problem" go to the problem page, and all other allowed keys go
					// to the description page.
					if(page.equals("problem"))
						((LinearLayout)problemPage.findViewById(R.id.tiyanjinpage)).addView(v);
					else
						((LinearLayout)desPage.findViewById(R.id.tiyanjinpage)).addView(v);
				}
			}
		}catch(Exception e){ ; }
	}
	
	/**
	 * Fills the fixed-term list item. A null record gives an empty-state layout with adjusted
	 * spacing; otherwise the amount, title and state are shown.
	 */
	@SuppressLint("NewApi")
	private static void updateDingcunbaoBuyListPage(Activity activity, TiyanjinLogList list, LinearLayout layout, int productStyle, Object oAty) {
		
		// Empty state: the message block gets an 8 dp top margin, and style 5 also tints the
		// amount-range block.
		if(list == null){
			LinearLayout ll = (LinearLayout)layout.findViewById(R.id.tiyanjin_content_message_layout);
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)ll.getLayoutParams();
			p.topMargin = DensityUtil.dip2px(activity, 8);
			ll.setLayoutParams(p);
			if(productStyle == 5){
				LinearLayout ll2 = (LinearLayout)layout.findViewById(R.id.tiyanjin_design_amount_range_layout);
				ll2.setBackgroundResource(R.color.dingcunbao_range_bg);
			}
		}else{
			Float tiyanjinAmount = 0F;
			// An unparseable amount leaves 0, which is shown with four decimal places instead of
			// failing the row.
			try{ tiyanjinAmount = MyString.toFloat(list.getAmount()); } catch(Exception e){ }
			TextView count = (TextView)layout.findViewById(R.id.tiyanjin_count_no);
			count.setText(MyPage.numToString(tiyanjinAmount, 4));
			
			TextView title = (TextView)layout.findViewById(R.id.tiyanjin_title);
			title.setText(list.getTitle());
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)title.getLayoutParams();
			p.height = DensityUtil.dip2px(activity, 16);
			p.topMargin = DensityUtil.dip2px(activity, 8);
			title.setLayoutParams(p);
			
			TextView stateText = (TextView)layout.findViewById(R.id.tiyanjin_used_state);
			stateText.setVisibility(View.VISIBLE);
			stateText.setText(list.getStateText());
			
		}
		
	}

	/**
	 * Entry point for one list entry. It records the entry's id, decides the style, inflates that
	 * style's layout, fills it and appends it to the style's container.
	 */
	@SuppressLint("InflateParams")
	public static void updatePageContent(final Activity activity,
			TiyanjinLogList list, View view, final Object oAty) {

		// The id is stored in the slot for the current GetTiyanjinLogInfo.type; a null record
		// leaves the stored value unchanged.
		if (list != null) {
			// 更新当前最小值
			GetTiyanjinLogInfo.currentMinListId[GetTiyanjinLogInfo.type] = list.getListId();
		}

		LayoutInflater mInflater = LayoutInflater.from(activity);

		// 获取当前体验金类型
		int productStyle = -1;

		// A null record targets the empty-state container and any other record targets the list
		// container; both ids are resolved per call.
		int layoutId = list == null ? R.id.tiyanjinnull : R.id.tiyanjinnonull;
		LinearLayout mainLayout = (LinearLayout) (activity
				.findViewById(layoutId));
		
		if(list != null){
			productStyle = list.getProductTypeStyle();
		}
		else {
			// With no record, the style comes from the cached "tiyanjin_product_seleed" value. A
			// missing or unparseable value leaves -1, which the guard below turns into an early
			// return.
			try {
				String value = CacheKeysHelper.getValue("tiyanjin_product_seleed");
				if(value!=null) {
					productStyle = MyString.toInt(value); 
				}
			}
			catch(Exception ex) { }
		}
		
		LinearLayout contentLayout = null;
		// Only the style 4/5 branch has an empty state (a null list); styles 0 to 3 add nothing
		// for it.
		if (list == null && productStyle < 4)
			return;
		// Styles 0 and 1 share one layout and filler, and the filler tells them apart by the style
		// it is passed. A style outside 0 to 5 leaves contentLayout null, so nothing is added.
		if (productStyle == 0
				|| productStyle == 1) { 
			// 设置为体验宝
			contentLayout = (LinearLayout) mInflater.inflate(
					R.layout.page_financial_list_item_tiyanbao, null);
			
			// 显示当前体验宝列表页面
			updateTiyanjinListPage(activity, list, contentLayout, productStyle);
		}
		else if (productStyle == 2) {
			// 设置代金券
			
			contentLayout = (LinearLayout) mInflater.inflate(
					R.layout.page_financial_list_item_daidinquan, null);
			
			// 更新页面内容
			updateDaidinquanListPage(activity, list, contentLayout);
		}
		else if (productStyle == 3) {
			// 设置组合宝
			mainLayout = (LinearLayout) (view.findViewById(layoutId));
			
			contentLayout = (LinearLayout) mInflater.inflate(
					R.layout.page_financial_list_item_zuhebao, null);
			
			// 更新页面内容
			updateZuhebaoListPage(activity, list, contentLayout);
		} 
		
		else if (productStyle == 4
				|| productStyle == 5) {
			// 设置为定存宝、资金宝
			mainLayout = (LinearLayout) (view.findViewById(layoutId));
			
			contentLayout = (LinearLayout) mInflater.inflate(
					R.layout.page_financial_list_item_dingcunbao, null);

			updateDingcunbaoBuyListPage(activity, list, contentLayout, productStyle, oAty);
		}

		// The null check covers unknown styles, whose branch inflates nothing.
		if (contentLayout != null)
			mainLayout.addView(contentLayout);
	}
	
	/**
	 * Fills a style 0 or 1 row: the amount, a SlideSwitch whose position and lock follow the state
	 * code, and colours. Turning the switch on asks for confirmation and sends a use request.
	 */
	@SuppressLint("UseValueOf")
	private static void updateTiyanjinListPage(final Activity activity, final TiyanjinLogList list, LinearLayout layout,final int productTypeStyle ){
	
		
		TextView titleText = (TextView)layout.findViewById(R.id.tiyanbao_title);
		titleText.setText(list.getTitle());
		
		// For style 1 the value is shown in tenths with integer division: amount "25" shows "+2",
		// and "9" shows "+0".
		final int amount = new Float(list.getAmount()).intValue();
		final TextView tiyanjinAmount = (TextView)layout.findViewById(R.id.tiyanbao_amount);
		final TextView tiyanjinExperience = (TextView)layout.findViewById(R.id.tiyanbao_exprience_with_dot);
		final TextView tiyanjinSymbol = (TextView)layout.findViewById(R.id.tiyanbao_symbol);
		// 体验金的加息 类型时，Amount值 取10为单位
		tiyanjinAmount.setText(productTypeStyle == 1 ? 
				"+"+Integer.toString((amount/10)) : Integer.toString(amount)
				);
		final SlideSwitch ss = (SlideSwitch)layout.findViewById(R.id.tiyanbao_switch);
		// State 0 is the only state that leaves the switch free to move. States 1 and 3 show it on
		// and locked, and any other state shows it off but locked.
		if(list.getStateCode() == 0){
			ss.setChecked(false);
			ss.setStateColor("off");
			ss.isCanUpdateState(true);
		}
		else{
			if(list.getStateCode() == 3 || list.getStateCode()==1 ){
				ss.setChecked(true);
				ss.setStateColor("on");
				ss.isCanUpdateState(false);
			} else {
				ss.setChecked(false);
				ss.setStateColor("on");
				ss.isCanUpdateState(false);
			}
		}
		
		ss.setOnChangedListener(new OnChangedListener() {
			
			@Override
			public void OnChanged(final SlideSwitch ss, boolean CheckState) {
				// Only a change to on reacts, and the switch is locked at once so a second toggle
				// cannot start a second dialog.
				if(CheckState){
					ss.isCanUpdateState(false);
					
					String valueText = productTypeStyle == 1 ? 
							"+"+Integer.toString((amount/10)) : Integer.toString(amount);
					String property = productTypeStyle == 1 ? 
							activity.getResources().getString(R.string.def_textview_jiaxijin) : activity.getResources().getString(R.string.def_textview_tiyanjin) ;

					String title = productTypeStyle == 1 ?
					activity.getResources().getString(R.string.shouyi_18) : activity.getResources().getString(R.string.tiyan_6);
					
					// Style 1 values are a rate, so the confirm text shows them with a percent
					// sign, for example "+2%".
					valueText = productTypeStyle == 1 ? valueText +"%" : valueText;
					
					CustomAlert.confirm(activity,title,
							String.format(
									activity.getResources().getString(R.string.def_textview_message_tiyan_jiaxi),
									property,valueText, list.getTitle()) , new AlertHelper() {
						
						@Override
						public void init(CustomAlert alert) {
							TextView t = (TextView)alert.findViewById(R.id.alert_title);
							t.setText(activity.getResources().getString(R.string.dingqibao_tiyanjin_use));
						}
						
						@Override
						public void ok(final CustomAlert alert) {
							// 开始请求
							final CustomProgress waiting = CustomProgress.show(activity, activity.getString(R.string.community_booking_hint_progressing), true, false, new DialogInterface.OnCancelListener() {
								
								@Override
								public void onCancel(DialogInterface dialog) {
								}
							});
							final HttpParams params = new HttpParams();
							params.put("product", productTypeStyle);
							params.put("mission_id", list.getListId());
							
							// The request carries the product style and the record's id as
							// mission_id.
							new GetMyAccountPageInfo(activity, activity, 17, params, new MyCallback() {
								
								@Override
								public void success(Object data) {
									// isEmpty runs first on every outcome. It resets the switch to
									// off and unlocked and closes both dialogs; only a successful
									// response then sets the switch on again.
									isEmpty();
									int state = 0;
									String message = "";
									try{
										state = MyString.toInt(((MyJSONObject)data).getString("state"));
										message = ((MyJSONObject)data).getString("stateText");
									}catch(Exception e) { }
									// A state of 0, including a response whose "state" cannot be
									// read, counts as refused. The server's stateText is shown and
									// the switch stays off.
									if(state == 0) {
										
										String title = productTypeStyle == 1 ? 
												activity.getResources().getString(R.string.shouyi_18) : activity.getResources().getString(R.string.tiyan_6) ;
										CustomAlert.show(activity, title, message);
									}
									else {
										// For style 1 a success also caches the response's
										// "huoqibao_jiacheng_ed" value; a missing field is
										// ignored.
										if(productTypeStyle == 1) {
											try { CacheKeysHelper.save("tiyanjin_cache_key_amount_shouyi",((MyJSONObject)data).getString("huoqibao_jiacheng_ed")); }catch(Exception ex){ }
										}
										ss.setChecked(true);
										ss.setStateColor("on");
										ss.isCanUpdateState(false);
										tiyanjinAmount.setTextColor(activity.getResources().getColor(R.color.community_customer_orange));
										tiyanjinSymbol.setTextColor(activity.getResources().getColor(R.color.community_customer_orange));
										tiyanjinExperience.setTextColor(activity.getResources().getColor(R.color.community_customer_orange));
									}
									
								}
								
								@Override
								public void networkConnectionError() {
									isEmpty();
									CustomAlert.show(activity, activity.getResources().getString(R.string.def_textview_tips_networkError), activity.getResources().getString(R.string.def_textview_tips_networkError_getFail));
								}

								@Override
								public void isEmpty() {
									ss.setChecked(false);
									ss.invalidate();
									ss.isCanUpdateState(true);
									waiting.dismiss();
									alert.dismiss();
								}

								@Override
								public void failure() {
									isEmpty();
								}
							});
						}
						
						@Override
						public void dismiss(CustomAlert alert) {
						}
						
						// Cancelling the confirm dialog undoes the toggle and unlocks the switch
						// without sending a request.
						@Override
						public void cancel(CustomAlert alert) {
							ss.setChecked(false);
							ss.invalidate();
							ss.isCanUpdateState(true);
						}
					});
				}
			}
		});
		
		// State 0 rows use the abandon colour and every other state uses orange; a successful use
		// above also repaints in orange.
		if(list.getStateCode() == 0){
			tiyanjinAmount.setTextColor(activity.getResources().getColor(R.color.abandonColor));
			tiyanjinSymbol.setTextColor(activity.getResources().getColor(R.color.abandonColor));
			tiyanjinExperience.setTextColor(activity.getResources().getColor(R.color.abandonColor));
		}
		else{
			tiyanjinAmount.setTextColor(activity.getResources().getColor(R.color.community_customer_orange));
			tiyanjinSymbol.setTextColor(activity.getResources().getColor(R.color.community_customer_orange));
			tiyanjinExperience.setTextColor(activity.getResources().getColor(R.color.community_customer_orange));
		}
		// The symbol is shown only for style 1; other styles hide it.
		if(productTypeStyle != 1)
			tiyanjinSymbol.setVisibility(View.GONE);
		
		TextView tiyanjinTitle = (TextView)layout.findViewById(R.id.tiyanbao_experience_title);

        if (productTypeStyle == 0) {
            tiyanjinTitle.setText(activity.getResources().getString(R.string.def_textview_tiyanjin));
        }
	}
	
	/**
	 * Fills a combination-product row: amounts, dates, period and either a progress bar or a
	 * finished button, with a tap that opens ZuhebaoDetailsActivity.
	 */
	private static void updateZuhebaoListPage(final Activity activity, final TiyanjinLogList list, LinearLayout layout){
		String investAmountS = list.getConditionSix();
		// A null or empty conditionSix shows 0 with two decimals instead of being parsed.
		float investAmount = investAmountS==null || investAmountS.equals("") ? 0 : MyString.toFloat(investAmountS);
		((TextView)layout.findViewById(R.id.zuhebao_investAmount)).setText(MyPage.numToString(investAmount, 2));
		
		String buyTimesS = list.getConditionOne();
		String buyTimes = buyTimesS==null ? "" : buyTimesS;
		((TextView)layout.findViewById(R.id.zuhebao_startTime)).setText(buyTimes);
		
		String codeAndName = String.format(
				activity.getResources().getString(R.string.def_textview_dingqibao_list_zuhebao_combinationbao),
				list.getConditionTwo(), list.getTitle()
				);
		
		((TextView)layout.findViewById(R.id.zuhebao_combinationBao)).setText(codeAndName);
		((TextView)layout.findViewById(R.id.zuhebao_canCashAmount)).setText(String.format(activity.getResources().getString(R.string.def_textview_dingqibao_list_zuhebao_cashable), list.getStateText()));
		
		Float amount = MyString.toFloat(list.getAmount());
		((TextView)layout.findViewById(R.id.zuhebao_amount)).setText(MyPage.numToString(amount,0));
		((TextView)layout.findViewById(R.id.zuhebao_numberPeriod)).setText(list.getConditionThree());
		
		String investTotalS = list.getConditionFive();
		// conditionFive is rounded with Math.rint, so "99.5" becomes 100 and takes the finished
		// branch below, while "99.4" becomes 99.
		int investTotal = investTotalS==null||investTotalS.equals("") ? 0 : (int)Math.rint(MyString.toFloat(investTotalS));
		ProgressBarText scheduleBar = (ProgressBarText)layout.findViewById(R.id.zuhebao_progressBar);
		
		String currentPrecent_s = list.getConditionFour();
		int currentPrecent = currentPrecent_s==null||currentPrecent_s.equals("") ? 0 : (int)Math.rint(MyString.toFloat(currentPrecent_s));
		
		Button button = (Button)layout.findViewById(R.id.dingding_button);
		// A total of exactly 100 hides the progress bar and shows a button. Its label depends on
		// whether the state code is 0.
		if(investTotal==100) {
			scheduleBar.setVisibility(View.GONE);
			button.setVisibility(View.VISIBLE);
			if(list.getStateCode()==0)
				button.setText(activity.getResources().getString(R.string.use_up));
			else
				button.setText(activity.getResources().getString(R.string.OK));
		}
		else {
			button.setVisibility(View.GONE);
			scheduleBar.setVisibility(View.VISIBLE);
			// States 0 and 2 fill the bar to 100 with a fixed title and no value text. Other
			// states show the rounded conditionFour value as text and the rounded total as
			// progress.
			if(list.getStateCode()==0) {
				scheduleBar.setCustomTitle(activity.getResources().getString(R.string.def_textview_failure_at_addplan));
				scheduleBar.setReplaceValue("");
				scheduleBar.setProgress(100);
			}
			else if(list.getStateCode()==2) {
				scheduleBar.setCustomTitle(activity.getResources().getString(R.string.def_textview_unstart_at_addplan));
				scheduleBar.setReplaceValue("");
				scheduleBar.setProgress(100);
			}
			else {
				scheduleBar.setReplaceValue(MyPage.numToString(Integer.toString(currentPrecent), 0));
				scheduleBar.setProgress(investTotal);
			}
		}
		
		LinearLayout basic = (LinearLayout)layout.findViewById(R.id.dingding_items);
		basic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Records in state 2 only get an alert and never open the details screen.
				if(list.getStateCode()==2) {
					String codeAndName = String.format(
							activity.getResources().getString(R.string.def_textview_dingqibao_list_zuhebao_combinationbao),
							list.getConditionTwo(), list.getTitle()
							);
					CustomAlert.show(activity, 
							codeAndName,
							String.format(
									activity.getResources().getString(R.string.dingqibao_dingzhi_list_item_dingzhi_des_message),
									activity.getResources().getString(R.string.def_textview_unstart_at_addplan)
									));
					return;
				}
				
				// 组合宝详情
				Bundle bundle = new Bundle();
				// The whole record is passed under "product_data", which requires TiyanjinLogList
				// to be Serializable.
				bundle.putSerializable("product_data", list);
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				intent.putExtras(bundle);
				intent.setClass(activity, ZuhebaoDetailsActivity.class);
				activity.startActivity(intent);
			}
		});
	}
}
