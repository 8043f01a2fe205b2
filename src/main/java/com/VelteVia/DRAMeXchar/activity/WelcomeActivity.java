/*
 * Shows the welcome layout, rechecks any stored login in the background, then moves on after three
 * seconds or when toHomePage is called. When the app is logged in, a user that is not valid is
 * cleared at once. A valid one whose checkTime passes is logged in again, and any message that
 * comes back clears it. toHomePage fetches one AdPirate through AdNetWorkManager and opens
 * AdPageActivity with its fields, or MainActivity when there is no body or the call fails. The
 * single handler holds the timed call, and toHomePage and onDestroy both clear it.
 */
package com.VelteVia.DRAMeXchar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.engine.LoginRequestTask;
import com.VelteVia.DRAMeXchar.entity.UserEntity;
import com.VelteVia.DRAMeXchar.interfaces.OnLoginTaskListener;
import com.VelteVia.DRAMeXchar.model.AdPirate;
import com.VelteVia.DRAMeXchar.utils.AdNetWorkManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends BaseActivity {

    boolean debugLogging = false;

    final Handler handler = new Handler();

    @Override
    protected void beforeInit() {

    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.act_welcome);
        final DRAMeXchangeApplication app = (DRAMeXchangeApplication) getApplication();
        if (debugLogging) System.out.println("===>WelcomeActivity.initViews()==验证用户登录:1");
        if (app.isLogin()) {
            if (app.isValidUser()) {
                if (debugLogging) System.out.println("===>WelcomeActivity.initViews()==验证用户登录:2");
                UserEntity user = app.getUserEntity();
                // When checkTime is false no request is sent and the stored user is kept.
                if (user.checkTime()) {
                    if (debugLogging) System.out.println("===>WelcomeActivity.initViews()==验证用户登录:3");
                    // Re-sends the saved username and password; whatever leads LoginRequestTask to
                    // call onRequestReturnMessage, this listener reacts by clearing the stored
                    // user.
                    LoginRequestTask.loginRequest(this, user.getUsername(), user.getPassword(), new OnLoginTaskListener() {
                        @Override
                        public void onRequestReturnMessage(String msg) {
                            app.putUser(null);
                            if (debugLogging) System.out.println("===>WelcomeActivity.initViews()==验证用户登录:4");
                        }
                    });
                }
            } else {
                app.putUser(null);
            }
        }

        // After 3000 ms the next page opens with a null View, which toHomePage never reads.
        handler.postDelayed(new Runnable() {
            public void run() {
                toHomePage(null);
            }
        }, 3000);
    }

    @Override
    protected void afterInit() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the login requests registered under this activity once it leaves the foreground.
        LoginRequestTask.cancelRequest(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before the delay ends opens no next page.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The View parameter gives this the signature that layout onClick attributes need; it is not
     * read.
     */
    public void toGoogleAdDemoActivity(View v){
        startActivity(new Intent(this,GoogleAdDemoActivity.class));
    }

    public void toHomePage(View v){
            // A tap on 跳过 takes the place of the timed call, so the next page opens once.
            handler.removeCallbacksAndMessages(null);
            // Each call builds a fresh OkHttp client and Retrofit instance and enqueues the ad
            // request, so the page change happens in the callback, not here.
            AdNetWorkManager.INSTANCE.createRetrofit(AdNetWorkManager.INSTANCE.createOkHttpClient()).fetchData().enqueue(new Callback<AdPirate>() {

                @Override
                public void onResponse(Call<AdPirate> call, Response<AdPirate> response) {
                    AdPirate ad = response.body();
                    // Error responses carry no body; fall back to the main page
                    if (ad == null) {
                        startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
                        finish();
                        return;
                    }

                    // The ad's image, deep link, button text and position go to AdPageActivity as
                    // extras under these four keys; finish() then removes the welcome screen so
                    // Back does not return to it.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("image", ad.getImage());
                    bundle.putString("linkUrl", ad.getDeepLink());
                    bundle.putString("btnText", ad.getButtonText());
                    bundle.putInt("position", ad.getPosition());
                    intent.putExtras(bundle);
                    intent.setClass(WelcomeActivity.this,AdPageActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailure(Call<AdPirate> call, Throwable t) {
                    startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
                    System.out.println("Error message:$" + t.getMessage());
                    finish();
                }
            });
    }
}
