/*
 * Shows a contact page as rows of label/value pairs built from JSON, with a footer of service
 * hours. onActivityCreated draws the page from the cached JSON (or the built-in default when the
 * cache is empty), then requests fresh data; on success the response is cached and setPageContent
 * redraws from it. setPageContent walks the "list" object and calls createCurPageTab once per
 * entry with a running index. Rows are kept in views so a redraw reuses them by index, appends new
 * ones and drops any surplus. A row whose type is "phone" opens a call popup when tapped.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblenia.wangcaicat.activity.MyPopupWindow;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.DensityUtil;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyPopupContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;

public class ContactUsActivity extends MySubFragment {
	private LinearLayout contactusTabs;
	LayoutInflater mInflater;
	/**
	 * Rows in display order; index n holds the row drawn for the n-th list entry, which is what
	 * lets createCurPageTab reuse rows on a redraw.
	 */
	private List<LinearLayout> views = new ArrayList<LinearLayout>();
	Activity currentAty;
	/**
	 * Fallback page data used when the cache holds an empty string; it has the same shape the
	 * server's "stateText" is cached in: a "list" of entries with lText/rText and optional
	 * type/color, plus a "time" block.
	 */
	private String contactUsStr = "{\"list\":{\"key_0\":{\"lText\":\"客服电话\",\"rText\":\"400-0000-000\",\"type\":\"phone\",\"color\":\"red\"},\"key_1\":{\"lText\":\"客服QQ\",\"rText\":\"4000000000\"},\"key_2\":{\"lText\":\"公司名称\",\"rText\":\"示例信息服务有限公司\"},\"key_3\":{\"lText\":\"公司地址\",\"rText\":\"示例市示例区示例路1号\"},\"key_4\":{\"lText\":\"示例网站\",\"rText\":\"www.site.example\"}},\"time\":{\"title\":\"客服工作时间\",\"des\":\"工作日: 9:00-19:00  周六: 10:00-16:00\"}}";

	@SuppressLint("InflateParams")
	private void createCurPageTab(LinearLayout rowCont, int leftImg,
			String leftText, final String rightText, final String clickType,String rowColor,int num) {
		// Reuse the row at index num if one exists; for an index past the end, get throws, the
		// catch swallows it and row stays null, so a new row is inflated below.
		LinearLayout row = null;
		try{
			row = views.get(num);
		}catch(Exception e){
			
		}
		
		try {
			if (row == null) {
				try {
					row = (LinearLayout) mInflater.inflate(
							R.layout.layout_img_list_item_2_row, null);
					// A new row is appended to both the container and views, so with calls made
					// for 0, 1, 2… in order, its position in views equals num.
					rowCont.addView(row);
					views.add(row);
				} catch (Exception e) {
					return;
				}
			}

			LinearLayout item = (LinearLayout) row.findViewById(R.id.item);
			ImageView h3Icon = (ImageView) row
					.findViewById(R.id.custom_list_item_h3_icon);
			h3Icon.setImageResource(leftImg);
			ImageView arrowRight = (ImageView) row
					.findViewById(R.id.custom_list_right_arrow);
			TextView tv = (TextView) row.findViewById(R.id.custom_list_item_h3);
			tv.setText(leftText);
			LinearLayout itemCont = (LinearLayout) row.findViewById(R.id.huodong_tab);
			// setOnClickListener replaces any listener left from an earlier draw, so a reused row
			// acts on its current values; types other than "phone" (including "" when the entry
			// had no type) do nothing on tap.
			itemCont.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View view) {
					if(clickType.equals("phone")){
						// The popup anchors on the tapped view, spans the full width and uses
						// style 1; its cancel button is wired in showed() because the content view
						// only exists once the popup is shown.
						new MyPopupWindow(getContext()).showPopupWindow(currentAty, new MyPopupContext() {
	
							@Override
							public View setContextView() {
	
								LinearLayout cView = (LinearLayout) mInflater.inflate(R.layout.layout_call_popup,null);
								TextView tipTxt = (TextView) cView.findViewById(R.id.call_tip_txt);
								tipTxt.setVisibility(View.GONE);
								final TextView btn = (TextView) cView.findViewById(R.id.call_btn);
								btn.setOnClickListener(new OnClickListener() {
	
									@Override
									public void onClick(View v) {
										try{
											// Dashes and spaces are stripped before building the
											// URI, e.g. "400-0000-000" becomes "4000000000" and
											// then "tel:4000000000".
											String tel = rightText.replaceAll("-",
													"");
											tel = tel.replaceAll(" ",
													"");
	
											Intent intent = new Intent(
													Intent.ACTION_CALL, Uri.parse("tel:"
															+ tel));
											// ACTION_CALL dials directly; any exception here, such
											// as no app able to handle it, ends in a short toast
											// instead of a crash.
											startActivity(intent);
										}catch(Exception e){
											Toast.makeText(getContext(), getResources().getString(R.string.text_no_app_opennow),
													Toast.LENGTH_SHORT).show();
										}
										
									}
								});
	
								btn.setText(currentAty.getString(R.string.text_call_now));
	
								return cView;
							}
	
							@Override
							public int getStyle() {
								return 1;
							}
	
							@Override
							public View getBntTrigger() {
								return view;
							}
	
							@Override
							public int getWidth() {
								return ViewGroup.LayoutParams.MATCH_PARENT;
							}
	
							@Override
							public int getHeight() {
								return 0;
							}
							
							@Override
							public int getXoff() {
								return 0;
							}
							
							@Override
							public int getYoff() {
								return 0;
							}
	
							@Override
							public void showed(View contentView, final MyPopupWindow pw) {
								View cancelBtn = contentView
										.findViewById(R.id.call_cancel_btn);
								cancelBtn.setOnClickListener(new OnClickListener() {
	
									@Override
									public void onClick(View v) {
										pw.dismiss();
									}
								});
							}
						});
					}
					
					
				}
			});
			TextView rightTextTV = (TextView) row.findViewById(R.id.custom_list_item_h3_right);
			// setPageContent passes indexes from 0 upward, so this branch runs for every row it
			// draws: icon, arrow and the item block are hidden and the value is shown beside a
			// label indented 14dp.
			if (num != -1) {
				arrowRight.setVisibility(View.GONE);
				h3Icon.setVisibility(View.GONE);					
				item.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
				rightTextTV.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
				lp.leftMargin = DensityUtil.dip2px(currentAty, 14); 
				tv.setLayoutParams(lp);
				rightTextTV.setText(rightText);
				// "red" rows get the highlight color, except a row whose label equals the literal
				// below, which stays gray; any other color value, including "" when absent, is
				// gray.
				if(rowColor.equals("red")){
					rightTextTV.setTextColor(getResources().getColor(R.color.transaction_hl));
					if(leftText.equals("示例网站")){
						rightTextTV.setTextColor(getResources().getColor(R.color.transaction_gray));
					}
				}else{
					rightTextTV.setTextColor(getResources().getColor(R.color.transaction_gray));
				}
			}
			

		} catch (Exception e) {
			return;
		}
	}
	
	
	/**
	 * Asks the server for the contact data with req_type "contact_us"; isEmpty is a no-op here, so
	 * every outcome other than success leaves the page as already drawn.
	 */
	private void getContactUsInfo(){
		HttpParams params = new HttpParams();
		params.put("req_type","contact_us");
		new GetMyAccountPageInfo(currentAty,currentAty,16,params,new MyCallback(){

			@Override
			public void success(Object jsbContent) {
				isEmpty();
				try {
					MyJSONObject response = (MyJSONObject) jsbContent;
					// Only the "stateText" object is cached, which is the same shape
					// setPageContent parses, so the redraw right after shows the new data.
					CacheKeysHelper.save(MyKey.contact_us,response.getJSONObject("stateText").toString());
					setPageContent();
				} catch (Exception e) {
					
				}
			}
			

			@Override
			public void networkConnectionError() {
				isEmpty();
			}
			
			@Override
			public void failure() {
				isEmpty();
			}
			
			@Override
			public void isEmpty() {
			}
		});
	}
	
	final void setPageContent() {
		String jsonStr = CacheKeysHelper.getValue(MyKey.contact_us);
		if(jsonStr.equals(""))jsonStr = contactUsStr;
		// Running row index; after the loop it equals the number of entries drawn.
		int i = 0;
		try {
			TextView bottomTime = (TextView) currentAty.findViewById(R.id.contactus_bottom_time);
			TextView bottomContent = (TextView) currentAty.findViewById(R.id.contactus_bottom_content);
			MyJSONObject contactusInfos = new MyJSONObject(jsonStr);
			// The footer block is optional; a missing "time" or field leaves the footer texts
			// unchanged and does not stop the list.
			try{
				MyJSONObject bottomInfo = contactusInfos.getJSONObject("time");
				bottomTime.setText(bottomInfo.getString("title"));
				bottomContent.setText(bottomInfo.getString("des"));
			}catch(Exception e){
				
			}
			
			MyJSONObject list = contactusInfos.getJSONObject("list");
			Iterator<String> keys = list.keys();
			while (keys.hasNext()) {
				// Defaults stay "" when the entry or a field is missing, so a bad entry still
				// produces a row (with empty texts) and keeps later rows at their indexes.
				String leftText = "";
				String rightText = "";
				String clickType = "";
				String color = "";
				try {
					MyJSONObject item = list.getJSONObject(keys.next());
					leftText = item.getString("lText");
					rightText = item.getString("rText");
					try{
						clickType = item.getString("type");
					}catch(Exception e){}
					try{
						 color = item.getString("color");
					}catch(Exception e){
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				createCurPageTab(contactusTabs, R.drawable.p_contactus_icon_phone, leftText,
						rightText, clickType, color,i);
				i++;
			}
			// Rows of an earlier, longer list go.
			while (views.size() > i) {
				contactusTabs.removeView(views.remove(views.size() - 1));
			}
		
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Drawing from cache before the request gives an immediate page; the network result then
	 * overwrites it through the same setPageContent path.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mInflater = LayoutInflater.from(currentAty);
		ImmersedBar.finished(currentAty);
		MyPage.setHeaderEvent(currentAty, currentAty.getResources().getString(R.string.transaction_contackme));
		LinearLayout headRight = (LinearLayout) currentAty.findViewById(R.id.header_cont);
		headRight.setVisibility(View.GONE);
		contactusTabs = (LinearLayout) currentAty.findViewById(R.id.contactus_tabs);
		setPageContent();
		getContactUsInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Captured here because onActivityCreated and the row builders all use currentAty, and
		// onCreateView runs before onActivityCreated.
		currentAty = getActivity();
		return inflater.inflate(R.layout.layout_contactus, container,
				false);
	}

	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(getActivity());
	}

}
