/*
 * Activity delegate for React Native that reuses a root view preloaded by ReactNativePreLoader for
 * the given app key, and creates and starts a new one only when none is waiting. On destroy it
 * unmounts the view, tells the instance manager the host is gone, and detaches the key from the
 * preloader. The host can be a plain Activity or a FragmentActivity; each constructor sets one of
 * the two fields and leaves the other null.
 */
package com.oblenia.wangcaicat.react;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;

import javax.annotation.Nullable;

public class QuickReactActivityDelegate extends ReactActivityDelegate {
    /**
     * Remembered by loadApp so onDestroy can detach the same preloaded entry.
     */
    private String appName;

    @Nullable
    private ReactRootView mReactRootView;
    @Nullable private final Activity mActivity;
    @Nullable private final FragmentActivity mFragmentActivity;

    public QuickReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
        mActivity = activity;
        mFragmentActivity = null;
    }

    public QuickReactActivityDelegate(FragmentActivity fragmentActivity, @Nullable String mainComponentName) {
        super(fragmentActivity, mainComponentName);
        mActivity = null;
        mFragmentActivity = fragmentActivity;
    }


    @Override
    protected void loadApp(String appKey) {
        // onDestroy sets mReactRootView back to null, so a delegate can load again only after it
        // has been destroyed.
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        appName = appKey;
        // Reuse a preloaded root view when available
        mReactRootView = ReactNativePreLoader.getReactRootView(appKey);
        // Only a root view created here is started here; a view from the preloader is used as it
        // comes.
        if(mReactRootView==null) {
                mReactRootView = createRootView();
                mReactRootView.startReactApplication(
                getReactNativeHost().getReactInstanceManager(),
                appKey,
                getLaunchOptions());
        }
        // This only logs; the view is not detached from its current parent before setContentView.
        if(mReactRootView.getParent()!=null){
            Log.d("test","mReactRootView.getParent()!=null ");
        }

        getPlainActivity().setContentView(mReactRootView);
    }


    @Override
    protected void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostDestroy(getPlainActivity());
        }
        // appName is null here if loadApp never ran.
        ReactNativePreLoader.deatchView(appName);
    }

    private Context getContext() {
        // Returns whichever activity the constructor stored; assertNotNull throws if that activity
        // was null.
        return Assertions.assertNotNull(mActivity != null ? mActivity : mFragmentActivity);
    }

    private Activity getPlainActivity() {
        return ((Activity) getContext());
    }
}
