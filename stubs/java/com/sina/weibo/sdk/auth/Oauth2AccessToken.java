// Stand-in of the Sina Weibo share SDK (com.sina.weibo.sdk), written for this app from its callers.
// Sharing and sign-in are not rebuilt: nothing here reaches a network or another app.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/** A Weibo sign-in token; valid while it is not empty. */
public class Oauth2AccessToken {

    private String token = "";

    public Oauth2AccessToken() {
    }

    /** The token in the "access_token" value of an authorization result. */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null) {
            accessToken.setToken(bundle.getString("access_token", ""));
        }
        return accessToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSessionValid() {
        return token != null && token.length() > 0;
    }
}
