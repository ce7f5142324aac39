package com.jalnotra.feusiw.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnotra.feusiw.App;
import com.jalnotra.feusiw.loginAndVip.model.UserEvent;
import com.jalnotra.feusiw.loginAndVip.model.UserModel;

import org.greenrobot.eventbus.EventBus;

/** The signed-in user, kept in SharedPreferences "sp_name_user". */
public class UserManager {
    private static final String KEY_USER = "key_user";
    private static UserManager instance;
    private UserModel user;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserManager() {
        user = new Gson().fromJson(prefs().getString(KEY_USER, null), UserModel.class);
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("sp_name_user", Context.MODE_PRIVATE);
    }

    /** Stores the user the server answered for a sign-in (or its refreshed state); null signs out. */
    public void saveUser(UserModel user) {
        this.user = user;
        prefs().edit().putString(KEY_USER, user == null ? null : new Gson().toJson(user)).apply();
    }

    /** Stores the user the server answered and tells the open screens (UserEvent). */
    public void saveUserAndNotify(UserModel user) {
        saveUser(user);
        EventBus.getDefault().post(new UserEvent());
    }

    public UserModel getUser() { return user; }

    public boolean isLogin() { return user != null && !TextUtils.isEmpty(user.getUserId()); }

    public String getUserId() { return isLogin() ? user.getUserId() : ""; }

    public boolean isVip() { return isLogin() && user.isVip(); }

    /** "0" is a permanent membership. */
    public String getVipType() { return isLogin() ? user.getVipType() : ""; }

    /** "0" for a permanent membership, else the day it ends. */
    public String getVipExpireTime() { return isLogin() ? user.getVipExpireTime() : ""; }

    public boolean membershipEnterprise() { return isLogin() && user.isEnterprise(); }
}
