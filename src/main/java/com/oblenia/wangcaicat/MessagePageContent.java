/*
 * Fragment that shows a status page built entirely from the host activity's intent extras.
 * onActivityCreated reads title, state, alert_text, ltitle, rtitle and alert_message, then
 * initView sets the header, picks the status image and fills the text views. Views are found
 * through the activity rather than the fragment's own view, after onCreateView has inflated
 * message_page.
 */
package com.oblenia.wangcaicat;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyPage;

public class MessagePageContent  extends MySubFragment {
  //当前activity
  public Activity currentAty;
  //title
  private  String title = "";
  //state
  private  int state = 0;
  //alertText
  private  String alertText = "";
  //ltitle
  private  String ltitle = "";
  //rtitle
  private  String rtitle = "";
  //提示文字
  private String alertMessage = "";
  //stateObj
  private ImageView stateObj;
  //alertTextObj
  private TextView alertTextObj;
  //ltitleObj
  private TextView ltitleObj;
  //rtitleObj
  private TextView rtitleObj;
  //提示文字
  private TextView alertMessageObj;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.message_page,container,false);
  }
  private void initView(){
    //设置头部
    MyPage.setHeaderEvent(currentAty,title);
    ImmersedBar.finished(currentAty);
    stateObj = (ImageView)currentAty.findViewById(R.id.stateObj);
    alertTextObj = (TextView)currentAty.findViewById(R.id.alertTextObj);
    ltitleObj = (TextView)currentAty.findViewById(R.id.ltitle);
    rtitleObj = (TextView)currentAty.findViewById(R.id.rtitle);
    alertMessageObj = (TextView)currentAty.findViewById(R.id.alert_message);
    // The left/right title row is hidden only when both titles are empty.
    if(ltitle.equals("")&&rtitle.equals("")) {
      ((LinearLayout)currentAty.findViewById(R.id.lrtitle)).setVisibility(View.GONE);
    }
    // State 0 shows slices_22; any other value shows slices_2.
    if(state==0){
      stateObj.setImageResource(R.drawable.slices_22);
    } else {
      stateObj.setImageResource(R.drawable.slices_2);
    }
    alertTextObj.setText(alertText);
    ltitleObj.setText(ltitle);
    rtitleObj.setText(rtitle);
    alertTextObj.setText(alertText);
    alertMessageObj.setText(alertMessage);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    currentAty = getActivity();
    //获取传递过来的参数信息
    Bundle currentMBundle = currentAty.getIntent().getExtras();
    // All extras are read in one try in this order, so the first missing or non-numeric one stops
    // the rest. The remaining fields keep their defaults, e.g. with no state extra, state stays 0
    // and the four texts after it stay empty.
    try {
      title = currentMBundle.getSerializable("title").toString();
      state = Integer.parseInt(currentMBundle.getSerializable("state").toString());
      alertText = currentMBundle.getSerializable("alert_text").toString();
      ltitle = currentMBundle.getSerializable("ltitle").toString();
      rtitle = currentMBundle.getSerializable("rtitle").toString();
      alertMessage = currentMBundle.getSerializable("alert_message").toString();
    } catch (Exception e){
    }
    initView();
  }
  /**
   * 设置当前activity为背后activity
   */
  @Override
  public void setCurrentActivity() {
    // Registers the host activity rather than the fragment.
    super.setCurrentActivity(getActivity());
  }

}
