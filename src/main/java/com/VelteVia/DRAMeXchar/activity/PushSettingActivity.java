/*
 * Shows and saves the user's push-notification subscriptions as a map from topic key to "1" (on)
 * or "0" (off). initPushItem fills that map from JSON stored under PUSH_SUBSCRIBE_STATUS_R, or
 * builds defaults when nothing is stored. The same pushItems map is handed to the list adapter,
 * flipped by row clicks and serialized by the save button. reqUpdatePricePushState posts the JSON
 * with the device UUID. Only after a successful reply is the map written back to preferences, so
 * the next initPushItem call restores it.
 */
package com.VelteVia.DRAMeXchar.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.adapter.PushSettingAdapter;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.ui.LoadingLayout;
import com.VelteVia.DRAMeXchar.ui.pulltorefresh.PullToRefreshListView;
import com.VelteVia.DRAMeXchar.utils.VolleyUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/***
 * 推播設定
 *
 */
public class PushSettingActivity extends BaseActivity implements OnItemClickListener, OnClickListener {
    LoadingLayout loadingLayout;
    ListView listView;
    PushSettingAdapter adapter;
    /**
     * Topic key to "1"/"0". Its iteration order also maps list row positions to keys in
     * onItemClick, so it must keep a stable order.
     */
    Map<String, String> pushItems;
    SharedPreferences prefs;
    DRAMeXchangeApplication app;


    /**
     * 加載 全部推播開關
     * @return
     */
    private Map<String, String> initPushItem() {
        // An empty string means no subscription state has been saved yet, either because no save
        // has succeeded or because the preference was never written.
        String pushSubscribeStatusR = PreferenceManager.getDefaultSharedPreferences(PushSettingActivity.this).getString("PUSH_SUBSCRIBE_STATUS_R", "");
        //不存在 PUSH_SUBSCRIBE_STATUS_R 時使用預設值
        if(pushSubscribeStatusR.length() == 0){
            // The field is set here as well as in initContentView because the login check below
            // needs it before that assignment runs.
            app = (DRAMeXchangeApplication) getApplication();
            // LinkedHashMap keeps the put order below, which becomes the row order used by
            // onItemClick. There are twelve keys, and all start at "1" except WaferSpot.
            Map<String, String> init = new LinkedHashMap();
            init.put("FlashSpot", "1");
            init.put("DramSpot", "1");
            init.put("mCOBSpot", "1");
            init.put("MemCard", "1");
            init.put("eMMCSpot", "1");
            //WaferSpot 依登入狀態及會員的 package 決定
            if(app.isLogin()) {
                int pkg=app.getUserEntity().getPackage();
                Log.v("Push Set ::: ", "pkg: " + pkg);
                // Only package values 35 or 39 turn WaferSpot on by default. Logged-out users and
                // all other packages get "0".
                if (pkg==35 || pkg==39) {
                    init.put("WaferSpot", "1");
                } else {
                    init.put("WaferSpot", "0");
                }
            }
            else {
                init.put("WaferSpot", "0");
            }
            init.put("eMMCContract", "1");
            init.put("FlashContract", "1");
            init.put("DramContract", "1");
            init.put("CNDram", "1");
            init.put("PCC", "1");
            init.put("SSD", "1");

            for (Map.Entry<String ,String> entry : init.entrySet()) {
                Log.v("Push Set ::: ", "Key: " + entry.getKey() + ";   Value: " + entry.getValue());
            }
            Log.v("Push Set ::: ", "初始訂閱頁取會員條件的預設 ::: " + init);

            return init;
        }else{
            Log.v("Push Set ::: ", "Gson fromJson ::: "+new Gson().fromJson(pushSubscribeStatusR, Map.class).toString());
            // 讀 sharePrefrence 裡的 Push 復原狀態
            return new Gson().fromJson(pushSubscribeStatusR, Map.class);
        }

    }


    /**
     * 讀 device-uuid
     * @return
     */
    private String readUUID(){
        // Depends on app being set, which initContentView does before any request is sent.
        return app.getPreferenceUUID();
    }


    /**
     * API
     * 更新前臺呼叫推播設定
     * @param allState
     */
    private void reqUpdatePricePushState(final String allState){
        final String api=Constant.URL_UPDATE_PUSH_STATE;
        // This string is only logged. The POST body actually comes from getParams below.
        String params = "uuid="+readUUID()+"&all_state="+allState;
        Log.v("Push Set ::: ", "para :: "+params);
        //停止所有之前在同一activity的request
        VolleyUtil.getRequestQueue().cancelAll("pushSetting");
        StringRequest request = new StringRequest(Request.Method.POST, api,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response){
                        //寫入 sharePrefrence
                        String statusJson = new Gson().toJson(pushItems, Map.class);
                        Log.v("Push Set ::: ", "PUSH_SUBSCRIBE_STATUS_R 成功送出訂閱後 ::: "+statusJson);
                        // It is stored only on success. A failed post leaves the old stored JSON,
                        // or none, in place.
                        prefs.edit().putString("PUSH_SUBSCRIBE_STATUS_R", statusJson).apply();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                toast("设定失败，请稍后再试。");
                // A failure produces two toasts, a fixed message and then the error itself.
                toast(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                params.put("uuid", readUUID());
                params.put("all_state", allState);
                return params;
            }
        };
        //request設定TAG
        request.setTag("pushSetting");
        VolleyUtil.getInstance(this).addStringRequestToQueue(request);
    }

    @Override
    protected void beforeInit() {
        pushItems = new LinkedHashMap();
        // prefs is used by the success callback, which can run after the activity has finished.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.act_push_setting);
        if(getIntent()==null){
            return;
        }

        findViewById(R.id.back_but).setOnClickListener(new OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save_but).setOnClickListener(this);//保存
        // This replaces the empty map from beforeInit, so the adapter below gets the restored or
        // default state.
        pushItems = initPushItem();


        //第一次打開APP 或 第一次更新 APP 送出 一次訂閱狀態
        app = (DRAMeXchangeApplication) getApplication();
        // This is read again because initPushItem only returns the map and does not say which
        // branch it took.
        String pushSubscribeStatusR = PreferenceManager.getDefaultSharedPreferences(PushSettingActivity.this).getString("PUSH_SUBSCRIBE_STATUS_R", "");
        // Sends the state once when both first-install and first-open flags are set, or when
        // nothing is stored. A successful reply then stores the JSON, so later opens skip this
        // unless those flags are set again.
        if ((app.isFirstInstall() & app.isFirstOpenApp()) || (pushSubscribeStatusR.length() == 0)){
            reqUpdatePricePushState(new Gson().toJson(pushItems, Map.class));
        }

        loadingLayout = findViewById(R.id.loading_root);
        loadingLayout.setOnClickTextOnListener(new LoadingLayout.OnClickTextListener() {
            @Override
            public void onClickText() {
                // The retry text re-runs the same empty/offline check as afterInit. It does not
                // reload pushItems.
                loadData(true);
            }
        });

        PullToRefreshListView pullRefresh = findViewById(R.id.pull_refresh_list);
        listView = pullRefresh.getRefreshableView();
        listView.setDividerHeight(0);
        adapter = new PushSettingAdapter(this, pushItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);//公布開關
    }


    @Override
    protected void afterInit() {
        // An empty map or no connection shows the click-to-retry text instead of hiding the loader.
        if (pushItems.isEmpty() || !isOnline()) {
            loadingLayout.showClickText();
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    protected void loadData(boolean force) {
        // Guards against a null map before checking it.
        if (pushItems == null) {
            pushItems = new LinkedHashMap();
        }
        if (pushItems.isEmpty() || !isOnline()) {
            loadingLayout.showClickText();
            return;
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 網路監測
     * @return
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }


    @Override
    public void onBackPressed() {
        Log.v("Push Set ::: ", pushItems.toString());
        // Leaves without sending anything, so toggles made since the last save are dropped. Only
        // the save button posts them.
        finish();
    }


    @Override
    public void onClick(View v) {
        if(v.getId() ==R.id.save_but){//保存
            String value = new Gson().toJson(pushItems, Map.class);
            Log.v("Push Set ::: ", "Gson toJson :: "+value);
            // The request is queued before finish(). onDestroy does not cancel it, so it still
            // completes and writes preferences.
            reqUpdatePricePushState(value);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 公布開關被按到執行
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckedTextView check = view.findViewById(R.id.check1);
        // Flips the row's checkbox. For example, an unchecked row becomes checked and then stores
        // "1".
        check.setChecked(check.isChecked()?false:true);
        // The row position picks the key by the map's iteration order. With the defaults, position
        // 5 is WaferSpot.
        pushItems.put(pushItems.keySet().toArray()[position].toString(), check.isChecked()?"1":"0");
        Log.v("Push Set ::: ", "toString :: "+pushItems.toString());
    }

}
