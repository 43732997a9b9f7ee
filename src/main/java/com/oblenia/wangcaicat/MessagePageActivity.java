/*
 * Hosts a MessagePageContent fragment inside a layout chosen by the open_style extra. onCreate
 * reads open_style, picks the layout, adds the fragment into R.id.content and then calls initView.
 * For style 0, initView makes the right header button open the product page and the left one open
 * the account page; other styles leave the header as laid out. onSaveInstanceState skips the
 * superclass, so no fragment state is saved.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.extend.MyFragmentActivity;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;

public class MessagePageActivity extends MyFragmentActivity {
  //fragment管理
  private FragmentManager fManager;
  //第一个子页面片段
  private MessagePageContent messagePageContent;
  //打开方式 0：主要左右显示各种提示图标、1：只有居中显示
  private int openStyle = 0;
  @SuppressLint("NewApi")
  private void initView(){
    // Only style 0 wires the header, since only the root_message_page layout is used with it.
    if(openStyle==0) {
      TextView rightBtn = (TextView) this.findViewById(R.id.pageRightBtn);
      RelativeLayout rightLayout = (RelativeLayout)this.findViewById(R.id.layRbtnConent);
      rightLayout.setBackgroundResource(R.color.transparent);
      rightBtn.setText(getResources().getString(R.string.shoucang_xiangqing_right_btn));
      rightBtn.setTextColor(getResources().getColor(R.color.input_inner_color));
      rightLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //跳转到产品页面
          MyPage.goProduct(MessagePageActivity.this,true);
        }
      });

      findViewById(R.id.layLbtnConent).setVisibility(View.VISIBLE);
      //返回文字标题
      TextView pageLeftTitle = (TextView)findViewById(R.id.pageLeftTitle);
      pageLeftTitle.setText(getResources().getString(R.string.back));
      RelativeLayout leftLayout = (RelativeLayout )findViewById(R.id.layBtnConent);
      leftLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //跳转到我的账户
          MyPage.goMyAccount(MessagePageActivity.this,true);
        }
      });
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle currentMBundle = this.getIntent().getExtras();
    try {
      // A missing bundle, a missing key or a non-numeric value throws and leaves openStyle at 0.
      openStyle = MyString.toInt(currentMBundle.getSerializable("open_style").toString());
    } catch (Exception e) {

    }
    // Style 0 uses root_message_page; any other value uses production_details_activity_for_back.
    setContentView(openStyle==0?R.layout.root_message_page:R.layout.production_details_activity_for_back);

    //获取fragmengt的管理
    fManager = getSupportFragmentManager();
    FragmentTransaction transaction = fManager.beginTransaction();
    // On a new instance the field is null, so the fragment is added; the show branch runs only if
    // the field was already set.
    if(messagePageContent==null){
      messagePageContent = new MessagePageContent();
      transaction.add(R.id.content, messagePageContent);
    }else{
      //将原来已经生成的fragment恢复显示出来
      transaction.show(messagePageContent);
    }
    transaction.commit();
    initView();
  }



  /**
   *onSaveInstanceState 这个也是交给系统去调用的，
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    //不调用父类方法，不保存状态
  }

  @Override
  public void setCurrentActivity() {
    super.setCurrentActivity(this);
  }
}
