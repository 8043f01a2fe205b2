/*
 * Runs the login screen: it reads the username and password, shakes whichever field is empty, and
 * otherwise passes both to LoginRequestTask while the button is disabled and a progress view
 * shows. The login button is enabled only while the agreement box is checked, and
 * completeLoadingLoginData restores that state when a request ends. After a successful login it
 * reports the device through requestPushAPI, which can chain a token update and keeps a failed
 * update's body in the application for a later resend. Leaving by success, skip or back goes
 * through returnResult, which either opens MainActivity or hands extraData back to the caller,
 * then finishes.
 */
package com.VelteVia.DRAMeXchar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.engine.LoginRequestTask;
import com.VelteVia.DRAMeXchar.interfaces.OnLoginTaskListener;
import com.VelteVia.DRAMeXchar.ui.DialogBuilder;
import com.VelteVia.DRAMeXchar.utils.AnimationUtil;
import com.VelteVia.DRAMeXchar.utils.VolleyUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code that returnResult sets when it returns to the caller instead of opening the home
     * page; the caller gets it after success and after skip or back alike.
     */
    public static final int RESULT_CODE_FOR_LOGIN = 8;
    public static final String GO_TO_HOME_PAGE = "go_to_home_page";

    public static final String EXTRA_DATA = "Extra_Data";

    EditText usernameInput;
    EditText passwordInput;
    View loginProgress;
    Button loginButton;
    CheckBox agreementCheckBox;
    /**
     * Read from GO_TO_HOME_PAGE in beforeInit; when true, returnResult starts MainActivity and
     * sets no result.
     */
    boolean goToHomePage;
    boolean loginFlag = false;
    int counter = 0;

    /**
     * Ends the busy state; the button comes back only if the agreement box is still checked, so
     * clearing the box during a request keeps login blocked.
     */
    private void completeLoadingLoginData() {
        loginButton.setEnabled(agreementCheckBox.isChecked());
        loginProgress.setVisibility(View.GONE);
    }

    /**
     * Disabling the button before the request stops a second tap from sending a duplicate login;
     * the listener callbacks below undo this through completeLoadingLoginData.
     */
    private void loadingLoginData(String username, String password) {
        loginButton.setEnabled(false);
        loginProgress.setVisibility(View.VISIBLE);
        LoginRequestTask.loginRequest(this, username, password, new OnLoginTaskListener() {
            @Override
            public void onComplete() {
                completeLoadingLoginData();
            }

            @Override
            public void onErrorResponse() {
                toast("请检查网路连线后重试。");
                completeLoadingLoginData();
            }

            @Override
            public void onNonactivated(String email) {
                // Shows the email given for the unactivated account in an untitled dialog; its
                // confirm button does nothing beyond closing the dialog.
                super.onNonactivated(email);
                new DialogBuilder(LoginActivity.this)
                        .setNotTitle()
                        .setMessage("请检查邮箱 \n以激活帐号。\n【" + email + "】")
                        .setButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
            }

            @Override
            public void onRequestReturnMessage(String msg) {
                toast(msg);
            }

            @Override
            public void onSuccess(String name) {

                String uuid = ((DRAMeXchangeApplication) getApplication()).getPreferenceUUID();
                String details;
                String osVersion = android.os.Build.VERSION.RELEASE;
                // mi is 1 when the user's package value is positive, so a package of 3 gives 1,
                // and 0 when the package is zero or negative.
                int mi = ((DRAMeXchangeApplication) getApplication()).getUserEntity().getPackage() > 0 ? 1 : 0;
                // Builds a form-style body from the UUID, app and OS versions, mi and device
                // brand, with device_type fixed at 1; none of these values are URL-encoded.
                details = "uuid=" + uuid + "&app_ver=" + getResources().getString(R.string.setting_title_app_ver) + "&os_ver=" + osVersion + "&mi=" + mi + "&device_type=1&brand=" + android.os.Build.BRAND;
                // The device check goes first; its response decides in requestPushAPI whether a
                // token update follows.
                requestPushAPI("CheckDevice", Constant.URL_CHECK_DEVICE, details);

                // returnResult calls finish, but the preference reset and greeting toast below
                // still run as the screen closes.
                returnResult(true);

                // Resets the stored subscribe status to an empty string after each successful
                // login.
                PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit().putString("PUSH_SUBSCRIBE_STATUS_R", "").apply();

                toast(name + ", 您好！");

            }
        });
    }

    /**
     * The username is checked first, so with both fields empty only the username field shakes and
     * nothing is sent.
     */
    private void login() {
        String username = usernameInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            AnimationUtil.animShake(this, usernameInput);
        } else {
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                AnimationUtil.animShake(this, passwordInput);
            } else {
                loadingLoginData(username, password);
            }
        }
    }

    /**
     * Posts body to url, tagged with action; earlier requests in VolleyUtil's queue carrying the
     * same tag are cancelled first.
     */
    private void requestPushAPI(final String action, String url, final String body) {

        final DRAMeXchangeApplication app = (DRAMeXchangeApplication) getApplication();
        StringRequest bodyRequest;
        VolleyUtil.getRequestQueue().cancelAll(action);

        bodyRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.v("MI ::: ", "requestPushAPI res (@Login) ::: " + response);
                            JSONObject responseJson = new JSONObject(response);
                            // getInt throws JSONException when code is missing, which skips every
                            // branch below, including the clearing of saved token data.
                            int code = responseJson.getInt("code");
                            if (action.equals("CheckDevice")) {
                                // Resend token data saved after an earlier failed update
                                String postData = app.getTokenData();
                                // Saved data from a failed update takes priority: it is resent
                                // unchanged and the 20002 check is skipped for this response.
                                if (postData.length() > 0) {
                                    Log.d("LOOK_", " ::: requestPushAPI app.getTokenData ::: (pending token data)");
                                    requestPushAPI("UpdateToken", Constant.URL_PUSH_TOKEN_UPDATE, postData);
                                } else if (code == 20002) {
                                    String token = app.getToken();
                                    String uuid = app.getPreferenceUUID();
                                    int mi = app.getUserEntity().getPackage() > 0 ? 1 : 0;
                                    // Only the token is URL-encoded, as UTF-8; the encoding
                                    // exception is caught below and drops the update.
                                    String postDetails = "uuid=" + uuid + "&token=" + URLEncoder.encode(token, "utf-8") + "&device_type=1&mi=" + mi + "&third_party=" + app.getPushThirdParty();
                                    Log.d("LOOK_", " ::: requestPushAPI code == 20002 ::: (token update)");
                                    requestPushAPI("UpdateToken", Constant.URL_PUSH_TOKEN_UPDATE, postDetails);
                                }
                            } else {
                                // Any UpdateToken response that parses with a code clears the
                                // saved data, whatever that code is.
                                app.saveTokenData("", getApplicationContext());
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("MI ::: ", "requestPushAPI ErrRes (@Login) ::: " + error.getMessage());
                // Keep the failed token update to retry later
                if (action.equals("UpdateToken")) {
                    // Only UpdateToken bodies are kept; the saved body is resent after the next
                    // CheckDevice response, while a failed CheckDevice itself is not retried here.
                    app.saveTokenData(body, getApplicationContext());
                }
            }
        }) {
            @Override
            public byte[] getBody() {
                Log.v("MI ::: ", "requestPushAPI post (@Login) ::: " + action);
                try {
                    // Sends the prepared string as raw UTF-8 bytes instead of Volley's request
                    // parameters.
                    return body.getBytes("UTF-8");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    return null;
                }
            }
        };
        // The tag is what the cancelAll call above matches on the next request with the same
        // action.
        bodyRequest.setTag(action);
        VolleyUtil.getInstance(this).addStringRequestToQueue(bodyRequest);
    }

    @Override
    protected void beforeInit() {
        Intent i = getIntent();
        goToHomePage = i.getBooleanExtra(GO_TO_HOME_PAGE, false);
        // extraData is handed back unchanged in returnResult's result intent and is null if the
        // caller set none.
        extraData = i.getSerializableExtra(EXTRA_DATA);
    }

    Serializable extraData;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.act_login);
        usernameInput = findViewById(R.id.al_username);
        passwordInput = findViewById(R.id.al_password);
        agreementCheckBox = findViewById(R.id.login_checkbox);
        loginProgress = findViewById(R.id.al_login_progress);
        loginButton = findViewById(R.id.al_login_in_but);
        // Starts disabled; checkBoxEvent enables it once the agreement box is checked.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);
        findViewById(R.id.al_sign_up_but).setOnClickListener(this);
        findViewById(R.id.al_forgot_password).setOnClickListener(this);
        findViewById(R.id.al_skip).setOnClickListener(this);


        // Picks one of three dimension resources from the stored font size: "小" uses
        // font_size_px_20, "中" font_size_px_22, and any other value font_size_px_26.
        if (((DRAMeXchangeApplication) getApplication()).getFontSize().equals("小")) {
            this.usernameInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
            this.passwordInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
            this.loginButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));

            ((Button) this.findViewById(R.id.al_sign_up_but)).setTextSize(getResources().getDimension(R.dimen.font_size_px_20));

            ((TextView) this.findViewById(R.id.al_forgot_password)).setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
            ((TextView) this.findViewById(R.id.al_skip)).setTextSize(getResources().getDimension(R.dimen.font_size_px_20));

        } else if (((DRAMeXchangeApplication) getApplication()).getFontSize().equals("中")) {
            this.usernameInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
            this.passwordInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
            this.loginButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));

            ((Button) this.findViewById(R.id.al_sign_up_but)).setTextSize(getResources().getDimension(R.dimen.font_size_px_22));

            ((TextView) this.findViewById(R.id.al_forgot_password)).setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
            ((TextView) this.findViewById(R.id.al_skip)).setTextSize(getResources().getDimension(R.dimen.font_size_px_22));

        } else {
            this.usernameInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
            this.passwordInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
            this.loginButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));

            ((Button) this.findViewById(R.id.al_sign_up_but)).setTextSize(getResources().getDimension(R.dimen.font_size_px_26));

            ((TextView) this.findViewById(R.id.al_forgot_password)).setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
            ((TextView) this.findViewById(R.id.al_skip)).setTextSize(getResources().getDimension(R.dimen.font_size_px_26));

        }
    }

    @Override
    protected void afterInit() {
    }

    /**
     * Keeps the button state equal to the checkbox: checked enables it, unchecked disables it.
     */
    public void checkBoxEvent(View view) {
        if (!agreementCheckBox.isChecked()) {
            loginButton.setEnabled(false);
        } else if (agreementCheckBox.isChecked()) {
            loginButton.setEnabled(true);
        }

    }

    /**
     * Opens the privacy policy page in whatever app handles ACTION_VIEW for this URI.
     */
    public void goPrivacy(View v) {
        Uri uri = Uri.parse("https://www.memory-market.example/Service/privacyPolicy");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back leaves without logging in, the same way as skip.
        returnResult(false);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Sign up opens another screen without finishing this one, so it stays beneath; forgot
        // password opens a web page.
        switch (v.getId()) {
            case R.id.al_login_in_but:
                login();
                break;
            case R.id.al_sign_up_but:
                i = new Intent(this, SignupActivity.class);
                startActivity(i);
                break;
            case R.id.al_forgot_password:
                Uri uri = Uri.parse("https://www.memory-market.example/Member/ForgotPassword");
                i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
                break;
            case R.id.al_skip:
                returnResult(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginRequestTask.cancelRequest(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps default back handling from running; returnResult decides
        // where the user goes instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Either starts MainActivity or sets RESULT_CODE_FOR_LOGIN with extraData, never both, and
     * then always finishes this screen.
     */
    public void returnResult(boolean allowReturn) {
        if (goToHomePage) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent();
            i.putExtra(EXTRA_DATA, extraData);
            setResult(RESULT_CODE_FOR_LOGIN, i);
        }

        finish();
    }
}
