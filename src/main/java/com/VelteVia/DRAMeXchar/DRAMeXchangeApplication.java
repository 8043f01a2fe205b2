package com.VelteVia.DRAMeXchar;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.entity.UserEntity;
import com.VelteVia.DRAMeXchar.utils.VolleyUtil;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.UUID;

/**
 * App state kept in the default SharedPreferences (the same file PUSH_SUBSCRIBE_STATUS_R lives in),
 * so the user, font size, device uuid and push values survive a restart.
 */
public class DRAMeXchangeApplication extends Application {

    public static final String BROADCAST_LOGIN_STATE_ACTION = "Broadcast_Login_State_action";

    private static final String PREF_USER = "USER";
    private static final String PREF_FONT_SIZE = "FONT_SIZE";
    private static final String PREF_UUID = "UUID";
    private static final String PREF_TOKEN = Constant.APP_INFO_TOKEN;
    private static final String PREF_PUSH_THIRD_PARTY = "PUSH_THIRD_PARTY";
    private static final String PREF_TOKEN_DATA = "TOKEN_DATA";
    private static final String PREF_VERSION_CODE = "VERSION_CODE";

    /**
     * 用户状态变化标记, 每页一个 (0 首页, 1 市场, 2 研究, 3 更多), 读一次即清除
     */
    private final boolean[] userStatusChange = new boolean[4];

    private boolean firstInstall;
    private boolean firstOpenApp;

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 请求队列随应用建立，页面在首次请求前就会 cancelAll
        VolleyUtil.getInstance(this);
        // 本次启动是否为安装后 / 本版本的第一次打开
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int savedVersionCode = prefs().getInt(PREF_VERSION_CODE, -1);
        firstInstall = savedVersionCode == -1;
        firstOpenApp = savedVersionCode != versionCode;
        prefs().edit().putInt(PREF_VERSION_CODE, versionCode).apply();
    }

    /* ---------------- 用户 ---------------- */

    /**
     * Stores the user (null logs out), marks the change for every page and tells the listening
     * pages through the "Broadcast_Login_State_action" broadcast.
     */
    public void putUser(UserEntity user) {
        if (user == null) {
            prefs().edit().remove(PREF_USER).apply();
        } else {
            prefs().edit().putString(PREF_USER, new Gson().toJson(user)).apply();
        }
        Arrays.fill(userStatusChange, true);
        Intent intent = new Intent(BROADCAST_LOGIN_STATE_ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra("isChange", true);
        sendBroadcast(intent);
    }

    /**
     * The stored user, or an empty one (Login and Guid "") when nobody is logged in. (There is no
     * getUser(): that name is taken by Context.getUser(), which returns a UserHandle.)
     */
    public UserEntity getUserEntity() {
        String json = prefs().getString(PREF_USER, null);
        UserEntity user = null;
        if (json != null) {
            try {
                user = new Gson().fromJson(json, UserEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (user == null) {
            user = new UserEntity();
            user.setLogin("");
            user.setGuid("");
        }
        return user;
    }

    public boolean isLogin() {
        return prefs().contains(PREF_USER);
    }

    public boolean isValidUser() {
        UserEntity user = getUserEntity();
        return user.isIsValid() && !user.isIsLocked();
    }

    /**
     * 付费会员: 已登录且 Package > 0 (只来自服务器返回的用户资料)
     */
    public boolean isSilverMembers() {
        return isLogin() && getUserEntity().getPackage() > 0;
    }

    /**
     * True once per page after a user change (0 = home, 2 = research); reading clears it.
     */
    public boolean isUserStatusChange(int page) {
        if (page < 0 || page >= userStatusChange.length) {
            return false;
        }
        boolean change = userStatusChange[page];
        userStatusChange[page] = false;
        return change;
    }

    public void setHomePriceChange() {
        userStatusChange[0] = true;
    }

    /* ---------------- 设置 ---------------- */

    /**
     * "小", "中" 或 "大" (默认)
     */
    public String getFontSize() {
        return prefs().getString(PREF_FONT_SIZE, "大");
    }

    public void saveFontSize(String fontSize, Context context) {
        prefs().edit().putString(PREF_FONT_SIZE, fontSize).apply();
    }

    /**
     * 设备 uuid, 第一次取用时生成
     */
    public String getPreferenceUUID() {
        String uuid = prefs().getString(PREF_UUID, "");
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            prefs().edit().putString(PREF_UUID, uuid).apply();
        }
        return uuid;
    }

    public String getToken() {
        return prefs().getString(PREF_TOKEN, "");
    }

    public String getPushThirdParty() {
        return prefs().getString(PREF_PUSH_THIRD_PARTY, "");
    }

    /**
     * 上次发送失败、待重发的 token 更新内容, 没有时为 ""
     */
    public String getTokenData() {
        return prefs().getString(PREF_TOKEN_DATA, "");
    }

    public void saveTokenData(String data, Context context) {
        prefs().edit().putString(PREF_TOKEN_DATA, data).apply();
    }

    public boolean isFirstInstall() {
        return firstInstall;
    }

    public boolean isFirstOpenApp() {
        return firstOpenApp;
    }

    public int getBundleSizeInBytes(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        int size = parcel.dataSize();
        parcel.recycle();
        return size;
    }
}
