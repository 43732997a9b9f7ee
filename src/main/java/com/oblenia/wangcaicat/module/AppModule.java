/*
 * Exposes two calls to JavaScript under the module name RCTAppModule, and both send the broadcast
 * that FinishBroadcast listens for so the screens close. restartAppFromServer first starts
 * RestartServer with the package name and a delay value of 500 as extras. Only after that does it
 * send the broadcast.
 */
package com.oblenia.wangcaicat.module;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.oblenia.wangcaicat.server.RestartServer;

public class AppModule extends ReactContextBaseJavaModule {

    private Context context;

    public AppModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        return "RCTAppModule";
    }

    @ReactMethod
    public void restartAppFromServer() {
        if (context != null) {
            Intent restartIntent = new Intent(context, RestartServer.class);
            restartIntent.putExtra("PackageName", context.getPackageName());
            restartIntent.putExtra("Delayed", 500L);
            context.startService(restartIntent);
            context.sendBroadcast(new Intent("rongguo_main_BROAD_ACTION"));
            Log.d("tes", " restartApp =");
        }
    }

    @ReactMethod
    public void closeApp() {
        if (context != null) {
            context.sendBroadcast(new Intent("rongguo_main_BROAD_ACTION"));
            Log.d("tes", " closeApp =");
        }
    }
}
