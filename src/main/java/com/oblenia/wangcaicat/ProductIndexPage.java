/*
 * Shows a three-page product pager inside a fragment, with one tab header per page and a
 * pull-to-refresh ElasticScrollView hosting each page's content. initView, called from
 * onActivityCreated, fills page one and the tabs from cached JSON. Pages two and three are built
 * once, on the first resume, by loadPages. Cached values come from CacheKeysHelper, and
 * GetMyAccountPageInfo's success callback stores the per-month amounts that
 * getDingcunbaoDataByMonth reads back. The term buttons and the purchase buttons share selectedM,
 * selectedShouyi and selectedShouyiAmount, which are passed in a Bundle to HuoqibaoActivity when a
 * purchase button is clicked.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.activity.ElasticScrollView;
import com.oblenia.wangcaicat.adapter.ViewPagerAdapter;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.event.GetTiyanjinLogInfo;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.DensityUtil;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;

public class ProductIndexPage extends MySubFragment implements ElasticScrollView.OnRefreshListener{
	/**
	 * Tab labels that setCurrentDot turns gray, and then green for the selected page.
	 */
	private TextView huoqibaoObj,dingcunbaoObj,zuhebaoObj;
	/**
	 * Underline views under the tabs; setCurrentDot keeps only the selected tab's line visible.
	 */
	private View huoqibaoLineObj,dingcunbaoLineObj,zuhebaoLineObj;
	/**
	 * Pages in pager order: the index here is the position used by the tab click handlers,
	 * onPageSelected and setCurrentDot.
	 */
	private List<View> views;
	private ViewPagerAdapter vpAdapter;
	ViewPager vp;
	Activity currentAty;
	/**
	 * loadListLayout holds page three's content and stays null until loadPages inflates it; it is
	 * the layout handed to GetTiyanjinLogInfo.
	 */
	View loadListLayout,layoutPageTwo;
	private ElasticScrollView  elasticScrollView1,elasticScrollView2,elasticScrollView3;
	private View layoutPageOne,layoutPageThree;
	/**
	 * Set true at the start of loadPages, so repeated onResume calls build pages two and three
	 * only once.
	 */
	private Boolean isLoadedPages=false;
	private  LayoutInflater inflater;
	/**
	 * Term value that is currently selected, used as the suffix of the "m" key in
	 * getDingcunbaoDataByMonth. It stays 1 until updateDingcunbaoBtn selects its first term
	 * button.
	 */
	int selectedM=1;
	/**
	 * Yield and amount for the selected term, read at click time by the purchase buttons.
	 */
	Float selectedShouyi=0f;
	Float selectedShouyiAmount=0f;
	
	 @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		 
         // attachToRoot is false because the fragment's view is attached by its container, not by
         // the inflater.
         return inflater.inflate(R.layout.frag_layout,container,false);  
     }  
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		// currentAty and inflater must be set before initView, which uses both, and later
		// loadPages relies on the inflater field.
		super.onActivityCreated(savedInstanceState);
		currentAty=this.getActivity();
		ImmersedBar.finished(currentAty,2);
		inflater= LayoutInflater.from(currentAty);
		initView();
		
		//初始化完将selected_product_index_tab删除
		new Handler().post(new Runnable() {
			public void run() {
				initSelectedTab();
			}
		});
	}

	/**
	 * One-shot tab selection: a cached index other than -1 moves the pager, then the key is reset
	 * to -1 so the same value is not applied again. For example, a cached 2 opens page 2 once and
	 * then becomes -1.
	 */
	final void initSelectedTab(){
		int selected_product_index_tab=-1;
		try {
			  CacheKeysHelper.setCurrentAty(currentAty);
			  // If reading or parsing the value throws, the index keeps -1 and the pager is left
			  // where it is.
			  selected_product_index_tab=MyString.toInt(CacheKeysHelper.getValue("selected_product_index_tab"));
		} catch (Exception e) {
		}
		if(selected_product_index_tab!=-1){
			vp.setCurrentItem(selected_product_index_tab);
		}
		//用完将其清除
		try {
			  CacheKeysHelper.setCurrentAty(currentAty);
			  CacheKeysHelper.save("selected_product_index_tab", -1);
		} catch (Exception e1) {}
	}
	 
	 @SuppressLint({ "InflateParams", "NewApi" })
	 private void initView() {
		//顶部
		 MyPage.setHeaderEvent(currentAty,getResources().getString(R.string.product_index),"null");
		 
		 // All setup runs in one try, so an exception at any step silently skips every later step,
		 // including the data loads at its end.
		 try {
			 //选项卡
			 ((RelativeLayout) currentAty.findViewById(R.id.huoqibaoTab)).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								vp.setCurrentItem(0);
							}
						});
			 ((RelativeLayout) currentAty.findViewById(R.id.dingcunbaoTab)).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								vp.setCurrentItem(1);
							}
						});
			 ((RelativeLayout) currentAty.findViewById(R.id.zuhebaoTab)).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								vp.setCurrentItem(2);
							}
						});
			 huoqibaoObj=(TextView)currentAty.findViewById(R.id.huoqibaoTabtext);
			 dingcunbaoObj=(TextView)currentAty.findViewById(R.id.dingcunbaoTabtext);
			 zuhebaoObj=(TextView)currentAty.findViewById(R.id.zuhebaoTabtext);
			 
			 huoqibaoLineObj=currentAty.findViewById(R.id.huoqibaoLine);
			 dingcunbaoLineObj=currentAty.findViewById(R.id.dingcunbaoLine);
			 zuhebaoLineObj=currentAty.findViewById(R.id.zuhebaoLine);
			 
			 // Views are looked up through the activity, so the fragment's layout must already be
			 // in the activity's view tree at this point.
			 vp = (ViewPager) currentAty.findViewById(R.id.viewpager);
			 views = new ArrayList<View>();
				LayoutInflater mInflater =LayoutInflater.from(currentAty);
				// 显示第二页  
				layoutPageTwo = mInflater.inflate(R.layout.elastic_scroll_page, null);
				 // Pages one and two get the green background; page three keeps the layout's own
				 // background.
				 layoutPageTwo.setBackgroundResource(R.color._green_r_3);
	
				// 显示第三页  
				layoutPageThree = mInflater.inflate(R.layout.elastic_scroll_page, null);
				 
				// All three pages inflate the same elastic_scroll_page layout, each with its own
				// refresh_root container.
				layoutPageOne = mInflater.inflate(R.layout.elastic_scroll_page, null);
				layoutPageOne.setBackgroundResource(R.color._green_r_3);
				
				elasticScrollView1=(ElasticScrollView)layoutPageOne.findViewById(R.id.refresh_root);
				View pageOneChildView = mInflater.inflate(
						R.layout.product_page_1_child, null);
				// Only page one receives content here; pages two and three are filled in
				// loadPages.
				elasticScrollView1.addChild(pageOneChildView);
				
				// Pulling page one sends no request: OnReceiveDataForPIndex ends the refresh and
				// re-reads the cached per-month amount.
				elasticScrollView1.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
					public void onRefresh() {
						OnReceiveDataForPIndex();
					}
					@Override
					public void onScroll(int scrollY) {
					}
				});
				
				
	            /*将要分页显示的View装入数组中*/  
	            views.add(layoutPageOne);
	            views.add(layoutPageTwo);
	            views.add(layoutPageThree);
	           
	            vpAdapter = new ViewPagerAdapter(views,currentAty);  
	            vp.setAdapter(vpAdapter);  
	            // 绑定回调  
	            vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){  
	                @Override  
	                //en这里可以添加滑动事件
	                public void onPageScrollStateChanged(int state) {  
	                        
	                }  
	                  
	                @Override  
	                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
	                }
	                  
	                // Builds a 10px horizontal shake for nav_tips_img: CycleInterpolator(8) runs
	                // eight back-and-forth cycles over 1400 ms, about 175 ms each. The tip is
	                // shown only on page 0 when "tab_tips" reads 0, or on page 2 when
	                // "tab_tips_for_tiyanjin" reads 0; page 1 never shows it.
	                @Override  
	                public void onPageSelected(int position) {  
						try {
							 Animation translateAnimation; 
					         translateAnimation = new TranslateAnimation(0, 10, 0, 0); 
					         
					         translateAnimation.setInterpolator(new CycleInterpolator(8));  
					         translateAnimation.setDuration(1400);  
					         if(position==0){
					        	 int selectedTab=0;
						         CacheKeysHelper.setCurrentAty(currentAty);
						         selectedTab=MyString.toInt(CacheKeysHelper.getValue("tab_tips"));
						         if(selectedTab==0){
						        	 (currentAty.findViewById(R.id.nav_tips_img)).setVisibility(View.VISIBLE);
				        		     ((ImageView)currentAty.findViewById(R.id.nav_tips_img)).startAnimation(translateAnimation);
						         }
					         }
					         if(position==2){
						         int selectedTab2=0;
						         CacheKeysHelper.setCurrentAty(currentAty);
						         selectedTab2=MyString.toInt(CacheKeysHelper.getValue("tab_tips_for_tiyanjin"));
						         if(selectedTab2==0){
						        	 (currentAty.findViewById(R.id.nav_tips_img)).setVisibility(View.VISIBLE);
				        			 ((ImageView)currentAty.findViewById(R.id.nav_tips_img)).startAnimation(translateAnimation);
						         }
					         }
						} catch (Exception e) {}
				         
						// Outside the try, so the tab highlight still changes when the tip lookup
						// throws.
						setCurrentDot(position);
	                }
	                  
	            });  
			
			
			//第一页优惠券
			((LinearLayout)layoutPageOne.findViewById(R.id.yhjlayout)).setVisibility(View.GONE);
			((LinearLayout)layoutPageOne.findViewById(R.id.shareLayout)).setVisibility(View.VISIBLE);
	    	
	    	((Button)layoutPageOne.findViewById(R.id.yuyueDingcun)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
	    				bundle.putSerializable("openStyle", "dingcunbao_buy");
	    				bundle.putSerializable("seleceed_m", selectedM);
						bundle.putSerializable("selected_shouyi", selectedShouyi);
						bundle.putSerializable("selected_shouyi_amount", selectedShouyiAmount);
						bundle.putSerializable("activty_type", 1);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(currentAty,HuoqibaoActivity.class);
						currentAty.startActivity(intent);
					}
			});
			
			((Button)layoutPageOne.findViewById(R.id.yuyueHuoqi)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
	    				bundle.putSerializable("openStyle", "huoqibao_buy");
	    				bundle.putSerializable("activty_type", 1);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(currentAty,HuoqibaoActivity.class);
						currentAty.startActivity(intent);
					}
			});
			
			((Button)layoutPageOne.findViewById(R.id.yuyueZuhe)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
	    				bundle.putSerializable("openStyle", "zuhebao_buy");
	    				bundle.putSerializable("activty_type", 1);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(currentAty,HuoqibaoActivity.class);
						currentAty.startActivity(intent);
					}
			});
			
			//获取重要信息
			updatePageHuoqibaoData();
			updateZuhebaoShouyi();
			getDingcunbaoDataInfo();
			
		} catch (Exception e) {}
	 }
	 
	 /**
	  * Sends open_style=1 with request code 10. On success, the "data" object is kept only if its
	  * "m1" parses to a non-negative number and its JSON text is at least 10 characters; it is
	  * then saved and shown for selectedM. The empty, network-error and failure callbacks leave
	  * the cache untouched.
	  */
	 final void getDingcunbaoDataInfo(){
		 try {
				HttpParams params = new HttpParams();
				params.put("open_style",1);
				new GetMyAccountPageInfo(currentAty,currentAty,10,params,new MyCallback() {
					@Override
					public void success(Object object) {
						try { 
					    		MyJSONObject retInfo=((MyJSONObject)object).getJSONObject("data");
								 // For example, {"m1":5} is only 8 characters long, so it is
								 // dropped even though m1 is non-negative.
								 if(MyString.toInt(retInfo.getString("m1"))<0||retInfo.toString().length()<10)return;
								 CacheKeysHelper.save(MyKey.dingcunbaoCacheCacheKey, retInfo.toString());
						    	 getDingcunbaoDataByMonth(selectedM);
					         } catch (Exception e) {}
					}
		        	@Override
					public void isEmpty() {
		        	}
		        	@Override
					public void networkConnectionError() {
					}
					@Override
					public void failure() {
					}
					
				});
		 } catch (Exception e) {}
	 }
	 
	 @SuppressLint("InflateParams")
	final void loadPages() {
		 try {
			 if(!isLoadedPages){
					// The flag is set before anything is built, so a failure partway through is
					// not retried on a later resume.
					isLoadedPages=true;
				    //加载定存宝
				    elasticScrollView2=(ElasticScrollView)layoutPageTwo.findViewById(R.id.refresh_root);
					View pageTwoChildView = inflater.inflate(
							R.layout.product_page_2_child, null);
					elasticScrollView2.addChild(pageTwoChildView);
					
					// Pulling page two does not reload page two itself: it requests type 3 with
					// page three's loadListLayout, after registering this fragment with
					// GetTiyanjinLogInfo.
					elasticScrollView2.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
						public void onRefresh() {
							GetTiyanjinLogInfo.setPostObject(ProductIndexPage.this);
							CacheKeysHelper.save("tiyanjin_product_seleed",3);
							GetTiyanjinLogInfo.type=3;
							new GetTiyanjinLogInfo(ProductIndexPage.this.currentAty,-1,4,3,loadListLayout,false);
						}
						@Override
						public void onScroll(int scrollY) {
						}
					});
					
					
					((Button)layoutPageTwo.findViewById(R.id.tubiaoShowNHsy)).setOnClickListener(new View.OnClickListener() {            
		    			@Override
		    			public void onClick(View v) {
		    				Intent intent = new Intent();
							// FLAG_ACTIVITY_NO_USER_ACTION stops the current activity from
							// receiving onUserLeaveHint for this launch.
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
							// 跳转到DingqibaoDetailsActivity
							intent.setClass(ProductIndexPage.this.currentAty,DingqibaoDetailsActivity.class);
							// 启动跳转
							ProductIndexPage.this.currentAty.startActivity(intent);
		    			}
		    		});
					
					
					//加载组合宝
				    loadListLayout=inflater.inflate(R.layout.product_page_3, null);
					elasticScrollView3=(ElasticScrollView)layoutPageThree.findViewById(R.id.refresh_root);
					// Page three's content is loadListLayout itself, so GetTiyanjinLogInfo works
					// on the view shown on page three.
					elasticScrollView3.addChild(loadListLayout);
					
					elasticScrollView3.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
						public void onRefresh() {
							GetTiyanjinLogInfo.setPostObject(ProductIndexPage.this);
							CacheKeysHelper.save("tiyanjin_product_seleed",3);
							
							GetTiyanjinLogInfo.type=3;
							new GetTiyanjinLogInfo(ProductIndexPage.this.currentAty,-1,4,3,loadListLayout,false);
						}
						@Override
						public void onScroll(int scrollY) {
						}
					});
					
					((AnimationDrawable)((ImageView)layoutPageThree.findViewById(R.id.startLoadAnim)).getBackground()).start();
					GetTiyanjinLogInfo.setPostObject(this);
					//改变组合宝和定存宝
					 try {
						 // Has its own try, so a failure while filling page two does not block the
						 // initial request below.
						 updateDingcunbaoBtn();
					} catch (Exception e) {}
					 
					CacheKeysHelper.save("tiyanjin_product_seleed",3);
					// The first request passes 0 as the second argument, where the refresh
					// listeners pass -1.
					new GetTiyanjinLogInfo(currentAty,0,4,3,loadListLayout,false);
			}
		} catch (Exception e) {}
	}
	
	
	@SuppressLint("NewApi")
	final void setCurrentDot(int position) {
	       try {
	    	   huoqibaoObj.setTextColor(currentAty.getResources().getColor(R.color._text_gray_3));
	    	   dingcunbaoObj.setTextColor(currentAty.getResources().getColor(R.color._text_gray_3));
	    	   zuhebaoObj.setTextColor(currentAty.getResources().getColor(R.color._text_gray_3));
			   if (position == 0) {
				   huoqibaoObj.setTextColor(currentAty.getResources().getColor(R.color._green_r_2));
				   huoqibaoLineObj.setBackgroundResource(R.color._green_r_2);
				   huoqibaoLineObj.setVisibility(View.VISIBLE);
				   dingcunbaoLineObj.setVisibility(View.INVISIBLE);
				   zuhebaoLineObj.setVisibility(View.INVISIBLE);
			   }else if(position == 1){
				   dingcunbaoObj.setTextColor(currentAty.getResources().getColor(R.color._green_r_2));
				   dingcunbaoLineObj.setBackgroundResource(R.color._green_r_2);
				   dingcunbaoLineObj.setVisibility(View.VISIBLE);
				   
				   huoqibaoLineObj.setVisibility(View.INVISIBLE);
				   zuhebaoLineObj.setVisibility(View.INVISIBLE);
			   }else if(position == 2){
				   zuhebaoObj.setTextColor(currentAty.getResources().getColor(R.color._green_r_2));
				   zuhebaoLineObj.setBackgroundResource(R.color._green_r_2);
				   zuhebaoLineObj.setVisibility(View.VISIBLE);
				   
				   huoqibaoLineObj.setVisibility(View.INVISIBLE);
				   dingcunbaoLineObj.setVisibility(View.INVISIBLE);
			   }
		} catch (Exception e) {}
	   }
	
	/**
	 * Fills page one from the JSON cached under huoqibao_qita_cacheKey. If a key is missing, the
	 * texts set before it stay and the later ones keep their old values; a missing "max", for
	 * example, still sets the minimum text.
	 */
	private void updatePageHuoqibaoData() {
		try {
			String cacheKey="huoqibao_qita_cacheKey";
			String huoqibaoQita=CacheKeysHelper.getValue(cacheKey);
			MyJSONObject returnMsg=new MyJSONObject(huoqibaoQita);
			//随心取
			 ((TextView)layoutPageOne.findViewById(R.id.minMoneyInt)).setText(String.format(currentAty.getResources().getString(R.string.product_page_0_str_1)
					 ,returnMsg.getString("min")));
			//利率 
			 ((TextView)layoutPageOne.findViewById(R.id.yuqilv)).setText(String.format(currentAty.getResources().getString(R.string.product_page_0_str_2)
					 ,MyPage.numToString(returnMsg.getString("max"),2)));
			//当前存入金额 
			 ((TextView)layoutPageOne.findViewById(R.id.yuyueMoney)).setText(MyPage.numToString(returnMsg.getString("current_yuyue"),2));
			 
		} catch (Exception e) {}
	}
	
	/**
	 * The value under huoqibao_shouyi_cacheKey is shown on page one, and a parse failure shows
	 * zero instead.
	 */
	private void updateZuhebaoShouyi() {
		 try {
			 String cacheKey="huoqibao_shouyi_cacheKey";
			 Float shouyi;
			//收益情况
			 try {
				  shouyi=MyString.toFloat(CacheKeysHelper.getValue(cacheKey));
			} catch (Exception e) {
				  shouyi=0f;
			}
			
			 ((TextView)layoutPageOne.findViewById(R.id.shouyi)).setText(MyPage.numToString(shouyi,2));
		} catch (Exception e) {}
	}
	
	
	
	 //接收服务器返回HTTP数据
	 public void OnReceiveDataForPIndex(){
		 //刷新东西
		 try {
			 if(elasticScrollView3.isRefreshNow()){
				 elasticScrollView3.onRefreshComplete();
			 }
		} catch (Exception e) {}
		 try {
			 if(elasticScrollView2.isRefreshNow()){
				 elasticScrollView2.onRefreshComplete();
			 }
		} catch (Exception e) {}
		
		 try {
			 if(elasticScrollView1.isRefreshNow()){
				 elasticScrollView1.onRefreshComplete();
			 }
		} catch (Exception e) {}
		
		 
		try {
			// Re-reads the cached amount for the current term; no request is made here.
			getDingcunbaoDataByMonth(selectedM);
		} catch (Exception e1) {}
	 }
	 
	 
	 
	 
	 @Override
		public void onScroll(int scrollY) {
		}
	
		/**
		 * The fragment itself also implements the refresh listener, with the same effect as
		 * pulling page one.
		 */
		@Override
		public void onRefresh() {
			
			OnReceiveDataForPIndex();
		}
	 @Override
	 public void setCurrentActivity() {
		 super.setCurrentActivity(getActivity());
	 }
	 @Override
	 public void onResume() {
	 	super.onResume();
	 	try {
		 	new Handler().post(new Runnable() {
				public void run() {
					loadPages();
				}
			});
	 	} catch (Exception e) {}
	 }
	 
	 /**
	  * Each step below has its own try, so a failure in one still lets the rest run.
	  */
	 public void onRestart(){
		 new Handler().post(new Runnable() {
				public void run() {
					 try {
						 OnReceiveDataForPIndex();
					} catch (Exception e1) {}
					try {
						ImmersedBar.finished(currentAty,2);
					} catch (Exception e2) {}
					
					 //改变组合宝和定存宝
					 try {
						 GetTiyanjinLogInfo.setPostObject(ProductIndexPage.this);
						 updateDingcunbaoBtn();
						 CacheKeysHelper.save("tiyanjin_product_seleed",3);
						 GetTiyanjinLogInfo.type=3;
						 GetTiyanjinLogInfo.setExpansionField("",GetTiyanjinLogInfo.type);
						 CacheKeysHelper.setCurrentAty(currentAty);
						 
						//每60秒获取组合宝数据 
						if(CacheKeysHelper.isExpired("zuhebao_log_cache_key_aga_api", 60)){
							 new GetTiyanjinLogInfo(currentAty,0,4,3,loadListLayout,false);
							 CacheKeysHelper.save("zuhebao_log_cache_key_aga_api");
						 }
					} catch (Exception e) {}
					 
					//每60秒获取定存宝数据
					try {
						CacheKeysHelper.setCurrentAty(currentAty);
						// Uses a separate key, so this request and the one above expire
						// independently.
						if(CacheKeysHelper.isExpired("zuhebao_log_cache_key_aga_api_2", 60)){
							getDingcunbaoDataInfo();
							CacheKeysHelper.save("zuhebao_log_cache_key_aga_api_2");
						 }
					} catch (Exception e) {}
					//定存宝收益
					try {getDingcunbaoDataByMonth(selectedM);} catch (Exception e) {}
					//初始化选项卡
					try {initSelectedTab();} catch (Exception e) {}
				}
			});
	 }
	 
	 
	 /**
	  * Looks up "m" followed by the term in the cached object: m=3 reads "m3". The formatted value
	  * goes to page two and the parsed value to selectedShouyiAmount. If the lookup throws, the
	  * previous text and amount remain.
	  */
	 final void getDingcunbaoDataByMonth(int m){
		 try {
			//根据期限获取不同金额定存宝收益
			 String userFinanceObject=CacheKeysHelper.getValue(MyKey.dingcunbaoCacheCacheKey);
			 String shouyiAmount=new MyJSONObject(userFinanceObject).getString("m"+m);
			 ((TextView)layoutPageTwo.findViewById(R.id.dingcunbaoShouyiAmount)).setText(MyPage.numToString(shouyiAmount,2));
			 selectedShouyiAmount=MyString.toFloat(shouyiAmount);
		} catch (Exception e) {}
	 }
	 
	 
	
	 @SuppressLint("NewApi")
	public void updateDingcunbaoBtn() {
		 updatePageHuoqibaoData();
		 updateZuhebaoShouyi();
		 
		 try {
			 String cacheKey="dingcunbao_shouyi_cacheKey";
			 
			//根据期限获取不同金额定存宝收益
			 String userFinanceObject=CacheKeysHelper.getValue(cacheKey);
			 MyJSONObject objects=new MyJSONObject(userFinanceObject);
			 Iterator iterator=objects.keys();
			 MyJSONObject object;
			    
			 /*管理定存宝选项卡*/
			 final LinearLayout radio = (LinearLayout) layoutPageTwo.findViewById(R.id.dingcunbaoDate);
			 try {
				 // On a null radio this call throws and is caught, and the check below then
				 // returns, skipping the button rebuild.
				 radio.removeAllViews();
			 } catch (Exception e) {}
				if(radio==null)
					return;
				
				final int btnSelectColor=currentAty.getResources().getColor(R.color._green_r_2);
				final int btnUnSelectColor=currentAty.getResources().getColor(R.color._green_r_3);
				Button btn;
				// 控制每个radio的参数，获得参数
				LinearLayout.LayoutParams params;
				// 循环生成将所有的Radio中并给予参数
				int c=0;
				// The first key the iterator yields becomes the selected term and sets the shared
				// fields. Buttons are 54dp wide, and each one after the first gets a 15dp left
				// margin.
				while (iterator.hasNext()) {
					object=objects.getJSONObject( (String) (iterator.next()) );
					btn = new Button(currentAty);
					final int toM=MyString.toInt(object.getString("m"));
					final Float toShouyiAmount=MyString.toFloat(object.getString("shouyi")); //获取该期限的收益
					//收益题
					final String shouyiString=MyPage.numToString(toShouyiAmount,2);
					//控制大小
					//控制每个radio的参数
					 params = new LinearLayout.LayoutParams(
							DensityUtil.dip2px(currentAty, 54f), LinearLayout.LayoutParams.MATCH_PARENT);
					if(c!=0){
						params.leftMargin=DensityUtil.dip2px(currentAty, 15f);
						btn.setTextColor(btnUnSelectColor);
						btn.setBackgroundResource(R.drawable.button_product_date_1);
					}else{
						 selectedM=toM;
						 selectedShouyi=toShouyiAmount;
						 getDingcunbaoDataByMonth(selectedM);
						btn.setTextColor(btnSelectColor);
						btn.setBackgroundResource(R.drawable.button_product_date_2);
						((TextView)layoutPageTwo.findViewById(R.id.dingcunbaoShouyi)).setText(shouyiString);
					}
					btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,currentAty.getResources().getDimensionPixelSize(R.dimen._text_size_13));
					// The label shows the term times 30: an "m" of 3 gives 90.
					btn.setText(String.format(currentAty.getResources().getString(R.string.product_index_2), toM*30));
				
					radio.addView(btn, params);
					c++;
					
					btn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							  // This local c counts the current buttons, not the loop counter of
							  // the same name.
							  int c=radio.getChildCount();
							  Button currentBtn;
							  for(int i=0;i<c;i++){
								  currentBtn=(Button)radio.getChildAt(i);
								  currentBtn.setTextColor(btnUnSelectColor);
								  currentBtn.setBackgroundResource(R.drawable.button_product_date_1);
								  
							  }
							  ((Button)v).setTextColor(btnSelectColor);
							  ((Button)v).setBackgroundResource(R.drawable.button_product_date_2);
							  
							  ((TextView)layoutPageTwo.findViewById(R.id.dingcunbaoShouyi)).setText(shouyiString);
							  //设置本地月份
							  selectedM=toM;
							  // The shared fields are updated on click, so the purchase buttons
							  // send the term that was just chosen.
							  selectedShouyi=toShouyiAmount;
							  getDingcunbaoDataByMonth(selectedM);
						}
					});
				}
				
				
		} catch (Exception e) {}
		 /*管理定存宝推荐信息*/
		try {
			String cacheKey="dingcunbao_qita_cacheKey";
			MyJSONObject returnMsg;
			 
			//获取显示定存宝随心存
			 String userFinanceObject=CacheKeysHelper.getValue(cacheKey); 
			 returnMsg=new MyJSONObject(userFinanceObject);
			//随心取
			((TextView)layoutPageTwo.findViewById(R.id.dingcunbaoMinMoney)).setText(String.format(currentAty.getResources().getString(R.string.product_page_0_str_1)
					 ,returnMsg.getString("min")));
			//更新时间
			 ((TextView)layoutPageTwo.findViewById(R.id.dingcunbaoUpdateTime)).setText(String.format(currentAty.getResources().getString(R.string.product_page_0_str_3)
					 ,returnMsg.getString("update")));
			 
			
		} catch (Exception e1) {}
		 
		 
		 ((Button)layoutPageTwo.findViewById(R.id.show)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("openStyle", "dingcunbao_buy");
					bundle.putSerializable("seleceed_m", selectedM);
					bundle.putSerializable("selected_shouyi", selectedShouyi);
					bundle.putSerializable("selected_shouyi_amount", selectedShouyiAmount);
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					intent.putExtras(bundle);
					// 跳转到HuoqibaoActivity，并传递数据
					intent.setClass(currentAty,HuoqibaoActivity.class);
					// 启动跳转
					currentAty.startActivity(intent);
				}
			});
	}
}
