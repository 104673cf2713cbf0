// Stands in for the Tencent QQ sign-in SDK (com.tencent.tauth): no QQ app or server here, so every sign-in answers cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
    private String openId;

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    /** Not from a sign-in of this stand-in: the result is not handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
        return 0;
    }

    public void checkLogin(IUiListener listener) {
        listener.onCancel();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return false;
    }

    public QQToken getQQToken() {
        return new QQToken();
    }

    public JSONObject loadSession(String appId) {
        return null;
    }

    public void initSessionCache(JSONObject session) {
    }
}
