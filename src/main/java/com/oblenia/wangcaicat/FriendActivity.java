/*
 * Shows the friend log screen for the logged-in user, with two header buttons that switch between
 * two log views. `onStart` runs on every start. It sends a logged-out user to login, and otherwise
 * loads the list through `FriendLogInfo` with arguments 0 and 8. `setRootView` resets the cached
 * key `friend_log_seleed` to 0, adds the list header and starts an animation. The key is the state
 * the two header buttons share: each sets it to its own value (0 or 1) and reloads only when the
 * value changes.
 */
package com.oblenia.wangcaicat;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.FriendLogInfo;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyHeaderBackHelp;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.UserHelper;

public class FriendActivity  extends MyKJActivity{
    
    LinearLayout friendsLogTitle;

    @Override
    public void setCurrentActivity() {
        super.setCurrentActivity(this);
    }
    
    /**
     * Because this runs on each start, returning from the login page or from another screen
     * reloads the list.
     */
    @Override
    protected void onStart() {
        super.onStart();
        User user = UserHelper.getLoginUserInfo(FriendActivity.this);
        if (user == null) {
            MyPage.goLogin(FriendActivity.this, false);
        }
        else {
            new FriendLogInfo(FriendActivity.this, 0, 8);
        }
    }
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_friend);
        
        // Resets the selection to 0 on creation, so a new screen always starts on the first view,
        // whatever was cached before.
        CacheKeysHelper.save("friend_log_seleed", 0);
        friendsLogTitle = FriendLogInfo.addAccountLoglist(FriendActivity.this, null);
        
        ImageView icon_wangcai_people = (ImageView)findViewById(R.id.icon_wangcai_people);
        // The cast needs the image's background to be an `AnimationDrawable`; any other drawable
        // throws a `ClassCastException` here.
        AnimationDrawable animationDrawable = (AnimationDrawable) icon_wangcai_people.getBackground();
        animationDrawable.start();
        
        MyPage.setHeaderEvent(this, getResources().getString(R.string.friend_title), getResources().getString(R.string.friend_header), new MyHeaderBackHelp(){
            @Override
            public Boolean isShowRightImage(ImageView mHeaderRightImage) {
                return true;
            }
            @Override
            public void rightClick(Activity mContext) {
                TextView showText = (TextView) friendsLogTitle.findViewById(R.id.head_info_text);
                showText.setText(FriendActivity.this.getResources().getString(R.string.nomore_bid));
                
                String seleed = CacheKeysHelper.getValue("friend_log_seleed");
                // A missing value counts as 0. `Integer.parseInt` throws if a non-numeric value
                // was cached. Example: a stored "1" gives 1, which is not 0, so the value is saved
                // as 0 and the list reloads.
                int seleedInt = seleed != null ? Integer.parseInt(seleed) : 0;
                if (seleedInt != 0) {
                    CacheKeysHelper.save("friend_log_seleed", 0);
                    new FriendLogInfo(FriendActivity.this, 0, 8);
                }
            }
        },new MyHeaderBackHelp(){
            public String getText() {
                return FriendActivity.this.getResources().getString(R.string.BingReg);
            }
            @Override
            public Boolean isShowRightImage(ImageView mHeaderRightImage) {
                return false;
            }
            @Override
            public void rightClick(Activity mContext) {
                TextView showText = (TextView) friendsLogTitle.findViewById(R.id.head_info_text);
                showText.setText(FriendActivity.this.getResources().getString(R.string.nomore_invest));
                
                String seleed = CacheKeysHelper.getValue("friend_log_seleed");
                int seleedInt = seleed != null ? Integer.parseInt(seleed) : 0;
                // Tapping the already selected button only rewrites the header text; the reload
                // runs only when switching from 0 to 1.
                if (seleedInt != 1) {
                    CacheKeysHelper.save("friend_log_seleed", 1);
                    new FriendLogInfo(FriendActivity.this, 0, 8);
                }
            }
        });
        
        ImmersedBar.finished(this);
    }
}
