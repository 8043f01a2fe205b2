/*
 * Runs a sign-up form with six fields. Each field is checked as the user types or leaves it, and
 * the sign-up button is enabled only while every check holds. Password, company, phone and real
 * name are checked locally; username and email also go to the server through requestExistCheck,
 * and its reply sets their flag. Each passing check stores the value in a field and sets its slot
 * in checkStates, and checkSignupBut reads that array after every change. Pressing sign-up repeats
 * the username check and then the email check before submitRegister posts all six values.
 */
package com.VelteVia.DRAMeXchar.activity;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.ui.DialogBuilder;
import com.VelteVia.DRAMeXchar.utils.VolleyUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for the back and sign-up buttons and as the focus listener for all
 * six inputs.
 */
public class SignupActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener{

    public static final boolean isDebug = false;

    /**
     * Each of these six holds the last value that passed its check, not the current text. A later
     * failing edit leaves the value unchanged but clears the matching flag, so submission still
     * waits for a pass. All six are posted by submitRegister and saved in onSaveInstanceState.
     */
    protected String username = "";
    protected String password = "";
    protected String email = "";
    protected String companyName = "";
    protected String phone = "";
    protected String realName = "";

    EditText usernameInput,passwordInput,emailInput,companyInput,phoneInput,realNameInput;
    ImageView usernameIcon,passwordIcon,emailIcon,companyIcon,phoneIcon,signupIcon,realNameIcon;
    Button signupButton;
    View usernameProgress,emailProgress,signupProgress;

    /**
     * Set false during init and true in onResume; showTipPopup shows nothing until it is true, so
     * hints appear only once the screen has resumed.
     */
    boolean resumed;
    /**
     * Time of the last accepted sign-up click in milliseconds. It starts at 0, so the first click
     * always passes the 500 ms guard in onClick.
     */
    long lastClickTime;

    // username , email , password , realName , company , phone
    boolean[] checkStates = {false,false,false,false,false,false};

    @Override
    protected void beforeInit() {

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.act_signup);

        resumed = false;

        findViewById(R.id.back_but).setOnClickListener(this);
        usernameInput =  findViewById(R.id.as_username);
        passwordInput =  findViewById(R.id.as_password);
        emailInput =  findViewById(R.id.as_email);
        companyInput =  findViewById(R.id.as_company_name);
        phoneInput =  findViewById(R.id.as_phone);
        realNameInput = findViewById(R.id.as_real_name);

        usernameInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        emailInput.setOnFocusChangeListener(this);
        companyInput.setOnFocusChangeListener(this);
        phoneInput.setOnFocusChangeListener(this);
        realNameInput.setOnFocusChangeListener(this);


        // Only these four inputs revalidate on each edit, and they pass the raw, untrimmed text.
        // Username and email have no watcher and are checked only when focus leaves them, which
        // starts a server request.
        passwordInput.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                checkPassword(s.toString());
            }
        });
        companyInput.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                checkCompanyName(s.toString());
            }
        });
        phoneInput.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                checkPhone(s.toString());
            }
        });
        realNameInput.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                checkRealName(s.toString());
            }
        });

        usernameIcon = findViewById(R.id.as_username_icon);
        passwordIcon = findViewById(R.id.as_password_icon);
        emailIcon = findViewById(R.id.as_email_icon);
        companyIcon = findViewById(R.id.as_company_name_icon);
        phoneIcon = findViewById(R.id.as_phone_icon);
        signupIcon = findViewById(R.id.as_signup_icon);
        realNameIcon = findViewById(R.id.as_real_name_icon);

        signupButton = findViewById(R.id.as_sign_up);
        signupButton.setOnClickListener(this);
        // Starts disabled; only checkSignupBut turns it on.
        signupButton.setEnabled(false);

        usernameProgress = findViewById(R.id.as_username_progress);
        emailProgress = findViewById(R.id.as_email_progress);
        signupProgress = findViewById(R.id.as_sign_up_progress);

        // The spinners stay hidden until a server check or a submission is running.
        usernameProgress.setVisibility(View.INVISIBLE);
        emailProgress.setVisibility(View.INVISIBLE);
        signupProgress.setVisibility(View.INVISIBLE);

        // On recreation the restored flags pick each icon: index 0 is username, 1 email, 2
        // password, 3 real name, 4 company and 5 phone, matching the slots the check methods
        // write. Icons are not hidden on this path, while on a fresh start all of them are hidden
        // until a first check.
        if (savedInstanceState != null) {
            username = savedInstanceState.getString("mUsername");
            password = savedInstanceState.getString("mPassword");
            email = savedInstanceState.getString("mEmail");
            companyName = savedInstanceState.getString("mCompanyName");
            phone = savedInstanceState.getString("mPhone");
            checkStates = savedInstanceState.getBooleanArray("mCheckState");
            realName = savedInstanceState.getString("mRealName");

            usernameIcon.setImageResource(checkStates[0]?R.drawable.icon_check:R.drawable.icon_wrong);
            passwordIcon.setImageResource(checkStates[2]?R.drawable.icon_check:R.drawable.icon_wrong);
            emailIcon.setImageResource(checkStates[1]?R.drawable.icon_check:R.drawable.icon_wrong);
            companyIcon.setImageResource(checkStates[4]?R.drawable.icon_check:R.drawable.icon_wrong);
            phoneIcon.setImageResource(checkStates[5]?R.drawable.icon_check:R.drawable.icon_wrong);
            realNameIcon.setImageResource(checkStates[3]?R.drawable.icon_check:R.drawable.icon_wrong);

            // Recomputes the button from the restored flags, so a form that was complete before
            // recreation stays submittable.
            checkSignupBut();
        } else {
            usernameIcon.setVisibility(View.INVISIBLE);
            passwordIcon.setVisibility(View.INVISIBLE);
            emailIcon.setVisibility(View.INVISIBLE);
            companyIcon.setVisibility(View.INVISIBLE);
            phoneIcon.setVisibility(View.INVISIBLE);
            signupIcon.setVisibility(View.INVISIBLE);
            realNameIcon.setVisibility(View.INVISIBLE);
        }

        DRAMeXchangeApplication app  = (DRAMeXchangeApplication)getApplication();
        // "小" gives 20-unit text to the inputs and the button; "中" gives 22-unit inputs with a
        // 26-unit button. Any other value gives 26 to all of them.
        if (app.getFontSize().equals("小")){
            usernameInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
            companyInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
            emailInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
            passwordInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
            phoneInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
            realNameInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
            signupButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
        }else if (app.getFontSize().equals("中")){
            usernameInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
            companyInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
            emailInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
            passwordInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
            phoneInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
            realNameInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
            signupButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
        }else {
            usernameInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
            companyInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
            emailInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
            passwordInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
            phoneInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
            realNameInput.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
            signupButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
        }
    }

    @Override
    protected void afterInit() {

    }

    /**
     * Disables the button and shows the wrong icon first, then scans the flags. Only if the scan
     * reaches the end without a false entry does it switch to the check icon and enable the
     * button. With flags {true,true,true,false,true,true} the loop breaks at index 3 and the
     * button stays off.
     */
    private void checkSignupBut(){
        signupButton.setEnabled(false);
        signupIcon.setVisibility(View.VISIBLE);
        signupIcon.setImageResource(R.drawable.icon_wrong);
        boolean[] states = this.checkStates;
        int i = 0;
        while (true) {
            if (i >= states.length) {
                signupIcon.setImageResource(R.drawable.icon_check);
                signupButton.setEnabled(true);
                return;
            }

            if (!states[i]) {
                break;
            }

            i+=1;
        }
    }

    /**
     * The company name passes when it is non-empty. The watcher passes untrimmed text, so typing
     * only spaces passes. The same spaces fail when focus leaves, because onFocusChange trims
     * first.
     */
    protected void checkCompanyName(String companyName){
        this.companyIcon.setVisibility(View.VISIBLE);
        // The flag is cleared before the test so that a failing value never leaves an earlier pass
        // in place.
        this.checkStates[4] = false;
        if (TextUtils.isEmpty(companyName)) {
            this.companyIcon.setImageResource(R.drawable.icon_wrong);
        }else{
            this.companyName = companyName;
            this.companyIcon.setImageResource(R.drawable.icon_check);
            this.checkStates[4] = true;
        }
        checkSignupBut();
    }

    /**
     * Shows the email spinner and starts a server check with no follow-up callback; the reply sets
     * the email flag and icon.
     */
    protected void checkEmailExists(final String email){
        emailProgress.setVisibility(View.VISIBLE);
        requestExistCheck(email, false, null);
    }

    protected void checkPassword(String password){
        this.checkStates[2] = false;
        this.passwordIcon.setVisibility(View.VISIBLE);
        // Accepts 8 to 32 ASCII letters or digits only. "abc12345" passes, "abc 1234" fails on the
        // space, and a 33-character string fails on length.
        if (!password.matches("^[A-Za-z0-9]{8,32}$")) {
            this.passwordIcon.setImageResource(R.drawable.icon_wrong);
        }else {
            this.password = password;
            this.passwordIcon.setImageResource(R.drawable.icon_check);
            this.checkStates[2] = true;
        }
        checkSignupBut();
    }

    protected void checkPhone(String phone){
        this.checkStates[5] = false;
        this.phoneIcon.setVisibility(View.VISIBLE);
        // Requires eleven digits starting with 1 and then 3, 4, 5, 7 or 8. "13812345678" passes
        // and is stored as "+86 13812345678", while "12812345678" fails on its second digit.
        if (!phone.matches("^1[34578]\\d{9}$")) {
            this.phoneIcon.setImageResource(R.drawable.icon_wrong);
        }else {
            // The stored and posted value carries the prefix, while the input keeps the bare
            // digits.
            this.phone = ("+86 " + phone);
            this.checkStates[5] = true;
            this.phoneIcon.setImageResource(R.drawable.icon_check);
        }
        checkSignupBut();
    }

    /**
     * The real name passes when it is non-empty. Like the company name, it is checked on untrimmed
     * text while typing and on trimmed text when focus leaves.
     */
    protected void checkRealName(String realName) {
        this.realNameIcon.setVisibility(View.VISIBLE);
        this.checkStates[3] = false;
        if (TextUtils.isEmpty(realName)) {
            this.realNameIcon.setImageResource(R.drawable.icon_wrong);
        }else {
            this.realName = realName;
            this.realNameIcon.setImageResource(R.drawable.icon_check);
            this.checkStates[3] = true;
        }
        checkSignupBut();
    }

    /**
     * Shows the username spinner and starts a server check with no follow-up; the flag stays false
     * from onFocusChange until the reply arrives.
     */
    protected void checkUsernameExists(final String username){
        usernameProgress.setVisibility(View.VISIBLE);
        requestExistCheck(username, true, null);
    }

    /**
     * Callback that signup uses to chain its steps. It receives true only when the server replied
     * "0", and false after a taken reply or a request error.
     */
    interface OnRunNextListener {
        void onRunNext(boolean available);
    }

    /**
     * First cancels any pending request of the same kind, so only the latest username or email
     * check can deliver a reply. The value is URL-encoded as UTF-8 and appended to the check URL,
     * so "a b" becomes "a+b". A body of exactly "0" marks the value free and stores it; any other
     * body marks it taken with a toast. A request error shows the error message, marks the value
     * taken without that toast, and reports false.
     */
    protected void requestExistCheck(final String value, final boolean isUsername, final OnRunNextListener onRunNextListener) {
        String tag = isUsername?"checkUsername":"checkEmail";
        VolleyUtil.getRequestQueue().cancelAll(tag);

        String url;
        try {
            url = (isUsername ? Constant.URL_CHK_LOGIN_EXIST : Constant.URL_CHK_EMAIL_EXIST) + URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        Log.v("SignupActivity ::: ","url ::: " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("SignupActivity ::: ",".checkUsernameOrEmail ::: " + response);
                        boolean available = false;
                        if ("0".equals(response)) {
                            if (isUsername) {
                                // The value is stored only on a "0" reply, so the field holds a
                                // value the server accepted.
                                SignupActivity.this.username = value;
                                SignupActivity.this.checkStates[0] = true;
                                SignupActivity.this.usernameIcon.setImageResource(R.drawable.icon_check);
                            } else {
                                SignupActivity.this.email = value;
                                SignupActivity.this.checkStates[1] = true;
                                SignupActivity.this.emailIcon.setImageResource(R.drawable.icon_check);
                            }
                            available = true;
                        }else{
                            markTaken(isUsername,true);
                        }
                        // Runs before the listener so the flag-driven button state is refreshed
                        // first. In signup this can re-enable the button, which is why the chain
                        // disables it again.
                        hideProgress(isUsername);
                        if(onRunNextListener!=null){
                            onRunNextListener.onRunNext(available);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress(isUsername);
                        if (error != null) {
                            SignupActivity.this.toast(error.getMessage());
                        }

                        markTaken(isUsername, false);

                        if(onRunNextListener!=null){
                            onRunNextListener.onRunNext(false);
                        }
                    }
                }){
        };

        // The tag lets the next check cancel this one and lets onDestroy cancel it.
        stringRequest.setTag(tag);
        VolleyUtil.getInstance(this).addStringRequestToQueue(stringRequest);
    }

    /**
     * Hides the spinner for the checked field and recomputes the button from the current flags.
     */
    protected void hideProgress(boolean isUsername){
        if(isUsername){
            usernameProgress.setVisibility(View.INVISIBLE);
        }else{
            emailProgress.setVisibility(View.INVISIBLE);
        }
        checkSignupBut();
    }

    /**
     * Clears the flag and shows the wrong icon; the "already in use" toast appears only for a
     * server reply, not after a network error. A value stored by an earlier pass is left in place.
     */
    protected void markTaken(boolean isUsername,boolean showToast){
        if (isUsername) {
            if(showToast)toast("账号已被使用", Toast.LENGTH_LONG);
            checkStates[0] = false;
            usernameIcon.setImageResource(R.drawable.icon_wrong);
        } else {
            if(showToast)toast("邮箱已被使用", Toast.LENGTH_LONG);
            checkStates[1] = false;
            emailIcon.setImageResource(R.drawable.icon_wrong);
        }
    }

    /**
     * Cancels any earlier sign-up request, then posts the six stored values as form parameters
     * under the keys in getParams. Both the success path and the failure path end in
     * completeLoadingSignupData, which hides the spinner and recomputes the button.
     */
    protected void submitRegister(){
        VolleyUtil.getRequestQueue().cancelAll("signup");

        String url = Constant.URL_REGISTER;

        Log.v("SignupActivity ::: ","request ::: " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("SignupActivity ::: ",".signup ::: " + response);

                        // return : OK     -- success
                        // return : ****   -- failed
                        boolean success = false;
                        JsonParser parser = new JsonParser();
                        // Success requires a JSON object whose "return" member is "OK". Any other
                        // JSON shape, or a body that is no JSON, is reported as a failure.
                        JsonElement el;
                        try {
                            el = parser.parse(response);
                        } catch (JsonParseException e) {
                            el = JsonNull.INSTANCE;
                        }
                        if (el.isJsonObject()) {
                            JsonObject returnObject = el.getAsJsonObject();
                            JsonElement message = returnObject.get("return");
                            success = message != null && "OK".equals(message.getAsString());
                        }
                        // On success a dialog with one confirm button is shown, and the screen
                        // closes only when that button is pressed. Otherwise a toast reports the
                        // failure and asks the user to try again later.
                        if (success) {
                            DialogBuilder dialog = new DialogBuilder(SignupActivity.this);
                            dialog.setNotTitle();
                            dialog.setMessage("注册成功。\n感谢您注册 示例资讯 ！");
                            dialog.setButton("确认", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    SignupActivity.this.finish();
                                }
                            });
                            dialog.create().show();
                        } else {
                            SignupActivity.this.toast("注册失败，请稍后再试。");
                        }
                        // Runs even after success, so the button is re-enabled from the flags
                        // while the dialog is up.
                        completeLoadingSignupData();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("SignupActivity ::: ","signup onErrorResponse ::: " + error.toString());
                        toast(getString(R.string.click_retry_net));
                        completeLoadingSignupData();
                    }
                }) {

            // Volley calls this while building the request body, so the values are read at send
            // time, after the server checks in signup have run.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("LoginID", username);
                params.put("ConfirmPW", password);
                params.put("EMail", email);
                params.put("Company", companyName);
                params.put("Mobile", phone);
                params.put("RealName", realName);
                Log.v("SignupActivity ::: ","params ::: " + params.keySet());
                return params;
            }
        };
        stringRequest.setTag("signup");
        VolleyUtil.getInstance(this).addStringRequestToQueue(stringRequest);
    }

    /**
     * Shared end of both submission paths.
     */
    private void completeLoadingSignupData(){
        checkSignupBut();
        signupProgress.setVisibility(View.INVISIBLE);
    }

    PopupWindow toastPopupWindow;
    TextView toastContent;
    View toastView;
    /**
     * Does nothing for a null anchor or before onResume has run. The popup is built once and
     * reused; one that is already showing is dismissed before it is shown again with the new text.
     */
    protected void showTipPopup(View anchor, String text){
        if(anchor == null) return;
        if(resumed){
            if(toastPopupWindow!=null && toastPopupWindow.isShowing()){
                toastPopupWindow.dismiss();
            }
            if(toastPopupWindow == null){
                toastView = LayoutInflater.from(this).inflate(R.layout.v_toast_popup,null,false);
                toastContent = toastView.findViewById(R.id.vtp_content);
                toastPopupWindow = new PopupWindow(toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                toastPopupWindow.setAnimationStyle(R.style.toast_popup_animation);
                toastPopupWindow.setFocusable(true);
                toastPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                toastPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                toastPopupWindow.update();
            }
            if(toastContent!=null)toastContent.setText(text);

            // the vertical offset is computed once per view and cached in its tag
            int offset = 0;
            if(anchor.getTag()==null){
                if(toastView!=null)toastView.measure(0,0);
                // measure(0,0) measures the content with an unspecified size, giving its natural
                // height. With an anchor 100 px tall and a popup 60 px tall, the offset is -(100 +
                // 60 - 5) = -155, which places the popup above the anchor and overlaps it by 5 px.
                offset = -1*(anchor.getHeight() + toastPopupWindow.getContentView().getMeasuredHeight() - 5);
                anchor.setTag(offset);
            }else{
                // If the tag holds something other than an integer, the fallback is minus twice
                // the anchor height, for example -200 for a 100 px anchor.
                try{
                    offset = Integer.parseInt(anchor.getTag().toString());
                }catch (Exception e){
                    offset = -1*(anchor.getHeight()*2);
                }
            }
            toastPopupWindow.showAsDropDown(anchor,0,offset);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_but:
                finish();
                break;
            case R.id.as_sign_up:
                long currentTime = System.currentTimeMillis();
                // Ignores clicks within 500 ms of the last accepted one. Clicks at 1000 and 1300
                // ms run signup once, and a third click at 1600 ms runs it again.
                if(currentTime - lastClickTime > 500){
                    lastClickTime = currentTime;
                    signup();
                }
                break;
        }
    }

    /**
     * Re-checks the username on the server, then the email, then submits; a false result at either
     * step hides the spinner and stops. The button is turned off at each step because each check
     * reply calls checkSignupBut, which re-enables it when all flags are true.
     */
    private void signup(){
        signupButton.setEnabled(false);
        signupProgress.setVisibility(View.VISIBLE);
        requestExistCheck(username, true, new OnRunNextListener() {

            @Override
            public void onRunNext(boolean usernameAvailable) {
                if (usernameAvailable) {
                    signupButton.setEnabled(false);
                    requestExistCheck(email, false, new OnRunNextListener() {

                        @Override
                        public void onRunNext(boolean emailAvailable) {
                            if (emailAvailable) {
                                signupButton.setEnabled(false);
                                submitRegister();
                            }else{
                                signupProgress.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }else{
                    signupProgress.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing the popup here keeps a hint from staying attached while the screen is paused.
        if(toastPopupWindow!=null && toastPopupWindow.isShowing()){
            toastPopupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;
    }

    @Override
    protected void onDestroy() {
        // Cancels all three request tags so no reply reaches these listeners after the activity is
        // destroyed.
        super.onDestroy();
        VolleyUtil.getRequestQueue().cancelAll("checkUsername");
        VolleyUtil.getRequestQueue().cancelAll("checkEmail");
        VolleyUtil.getRequestQueue().cancelAll("signup");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows a hint only for username, password and phone; the other fields map
        // to an empty string and show nothing.
        if(hasFocus){
            String text = "";
            switch (v.getId()){
                case R.id.as_username:
                    text = "会员账号允许下划线与点，不支持空白。(支持中文)";
                    break;
                case R.id.as_password:
                    text = "密码由8个以上英文字母(区分大小写)或数字组成";
                    break;
                case R.id.as_phone:
                    text = "填写11位手机号码";
                    break;
            }
            if(!TextUtils.isEmpty(text)){
                showTipPopup(v,text);
            }

        }else{
            // Losing focus revalidates the field using trimmed text, then recomputes the button.
            switch (v.getId()){
                case R.id.as_username:
                    String userNameStr = usernameInput.getText().toString().trim();
                    checkStates[0] = false;
                    this.usernameIcon.setVisibility(View.VISIBLE);
                    // Trimmed input of 3 to 128 letters (Chinese included), digits, underscores or
                    // dots, so "ab" fails. Only a passing value is sent to the server check, and
                    // the flag stays false until the reply arrives.
                    if (!userNameStr.matches("[\\p{L}\\p{N}_.]{3,128}")) {
                        this.usernameIcon.setImageResource(R.drawable.icon_wrong);
                    }else{
                        checkUsernameExists(userNameStr);
                    }
                    break;
                case R.id.as_password:
                    checkPassword(passwordInput.getText().toString().trim());
                    break;
                case R.id.as_email:
                    String emailStr = emailInput.getText().toString().trim();
                    this.emailIcon.setVisibility(View.VISIBLE);
                    checkStates[1] = false;
                    if (!emailStr.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")) {
                        this.emailIcon.setImageResource(R.drawable.icon_wrong);
                    }else{
                        checkEmailExists(emailStr);
                    }
                    break;
                case R.id.as_company_name:
                    checkCompanyName(companyInput.getText().toString().trim());
                    break;
                case R.id.as_phone:
                    checkPhone(phoneInput.getText().toString().trim());
                    break;
                case R.id.as_real_name:
                    checkRealName(realNameInput.getText().toString().trim());
                    break;
            }
            // Needed for username and email, whose cases clear the flag without calling
            // checkSignupBut themselves.
            checkSignupBut();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the accepted values and the flags under the keys that initContentView reads back
        // on recreation.
        outState.putString("mUsername", username);
        outState.putString("mPassword", password);
        outState.putString("mEmail", email);
        outState.putString("mCompanyName", companyName);
        outState.putString("mPhone", phone);
        outState.putBooleanArray("mCheckState", checkStates);
        outState.putString("mRealName", realName);
        DRAMeXchangeApplication app = (DRAMeXchangeApplication) getApplication();
        Log.v("InstanceState ::: ", "SignupActivity :::" + app.getBundleSizeInBytes(outState));

        super.onSaveInstanceState(outState);
    }

    /**
     * Empty TextWatcher, so each anonymous watcher overrides only afterTextChanged.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
