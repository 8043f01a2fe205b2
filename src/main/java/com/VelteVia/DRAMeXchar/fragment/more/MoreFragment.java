/*
 * Builds the page that shows the signed-in user, the font-size choice and the version, and routes
 * taps on its rows through one onClick. Login state and font size live in the application object
 * held in app, which onCreateView sets. onResume re-reads both, and updateUsername and
 * updateFontSize push them into the labels. Logging out sends a device check to the push server
 * through requestPushAPI, whose reply may chain a token update. A failed update is stored in the
 * application so that the next device-check reply resends it.
 */
package com.VelteVia.DRAMeXchar.fragment.more;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.activity.AboutSliderActivity;
import com.VelteVia.DRAMeXchar.activity.LoginActivity;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.fragment.BaseFragment;
import com.VelteVia.DRAMeXchar.ui.DialogBuilder;
import com.VelteVia.DRAMeXchar.utils.VolleyUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
	TextView aboutButton;
	TextView fontSizeButton;
	TextView contactUsButton;
	TextView websiteButton;
	TextView versionLabel;
	TextView privacyButton;
	TextView usernameText;
	TextView hintText;
	TextView fontSizeText;
	TextView versionText;
	DRAMeXchangeApplication app;
	/**
	 * Hint text shown to a signed-in user; loginHintText is shown instead when the login name is
	 * blank.
	 */
	String logoutText = "退出";
	String loginHintText = "点击登录";

	/**
	 * Posts body as the raw request body to url under tag. Queued requests with the same tag are
	 * cancelled first, so only the newest request per tag stays pending. The tag also selects how
	 * the reply is handled: any tag other than "CheckDevice" follows the token-clearing branch.
	 */
	private void requestPushAPI(final String tag, String url, final String body) {
		VolleyUtil.getRequestQueue().cancelAll(tag);
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Log.v("MI ::: ", "requestPushAPI res (@More) ::: " + response);

							JSONObject json = new JSONObject(response);
							// The code is parsed before the tag is checked, so a reply without an
							// integer code throws JSONException and skips every branch, including
							// the stored-data resend.
							int code = json.getInt("code");
							// 使用tag作为判断依据，要保持一致
							if (tag.equals("CheckDevice")) {
								String data = app.getTokenData();
								// Data saved by an earlier failed update takes priority: it is
								// resent as the body of an UpdateToken request, and the code is
								// then ignored.
								if (data.length() > 0) {
									Log.d("LOOK_", " ::: requestPushAPI app.getTokenData ::: " + data);
									requestPushAPI("UpdateToken", Constant.URL_PUSH_TOKEN_UPDATE, data);
								}
								else if (code == 20002) {
									String token = app.getToken();
									String uuid = app.getPreferenceUUID();
									int mi = app.getUserEntity().getPackage() > 0 ? 1 : 0;
									String post = "uuid=" + uuid + "&token=" + URLEncoder.encode(token, "utf-8") + "&device_type=1&mi=" + mi + "&third_party=" + app.getPushThirdParty();
									Log.d("LOOK_", " ::: requestPushAPI code == 20002 ::: " + post);
									requestPushAPI("UpdateToken", Constant.URL_PUSH_TOKEN_UPDATE, post);
								}
							}
							else {
								// Any other tag, in practice an UpdateToken reply, clears the
								// saved token data so it is not sent again.
								app.saveTokenData("", getContext());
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
				Log.v("MI ::: ", "requestPushAPI ErrRes (@More) ::: " + error.getMessage());
				// Only a failed UpdateToken keeps its body; the next CheckDevice reply finds it
				// through getTokenData and retries it. Failed CheckDevice requests are only
				// logged.
				if (tag.equals("UpdateToken")) {
					app.saveTokenData(body, getContext());
				}
			}
		}) {
			@Override
			public byte[] getBody() {
				Log.v("MI ::: ", "requestPushAPI post (@More) ::: " + body);
				try {
					return body.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}
			}
		};
		// cancelAll matches on this tag the next time requestPushAPI is called with the same tag.
		request.setTag(tag);
		VolleyUtil.getInstance(getActivity()).addStringRequestToQueue(request);
	}

	private void toContactUs() {
		DialogBuilder builder = new DialogBuilder(getActivity()).setTitle("联络我们");
		builder.setMessage("Ms.Jane Doe :\n" +
				"Tel：000-00000000-0000\n" +
				"Email：contact@company.example\n" +
				"\n" +
				"商务合作微信号 : example_id");
		builder.create().show();
	}

	private void updateUsername() {
		// app is declared as DRAMeXchangeApplication, so this test fails only while app is still
		// null. That branch resets the name label but leaves the hint as it was.
		if (app instanceof DRAMeXchangeApplication) {
			String username = app.getUserEntity().getLogin();
			// A blank or all-space login means no signed-in user: the name label shows a
			// placeholder and the hint invites a login. Otherwise the name is shown and the hint
			// offers logout.
			if ("".equals(username.trim())) {
				usernameText.setText("用户名");
				usernameText.setTextColor(Color.parseColor("#B4B4B4"));
				hintText.setText(loginHintText);
				hintText.setTextColor(Color.parseColor("#FFA803"));
			} else {
				usernameText.setText(username);
				usernameText.setTextColor(Color.parseColor("#1f2b63"));
				hintText.setText(logoutText);
				hintText.setTextColor(Color.parseColor("#FFA803"));
			}
		} else {
			usernameText.setText("用户名");
			usernameText.setTextColor(Color.parseColor("#B4B4B4"));
		}
	}

	private void updateFontSize() {
		float fontSize;
		int usernameFontSize;
		// The stored size is compared with 小 and 中; any other value falls to the large branch.
		// Each dimension is resolved by getDimension before being passed to setTextSize.
		if (app.getFontSize().equals("小")) {
			fontSizeText.setText("小");
			fontSize = getResources().getDimension(R.dimen.font_size_px_20);
			usernameFontSize = R.dimen.font_size_px_20;
			versionLabel.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
			versionText.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
			aboutButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
			fontSizeButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
			contactUsButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
			websiteButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_20));
		} else if (app.getFontSize().equals("中")) {
			fontSizeText.setText("中");
			fontSize = getResources().getDimension(R.dimen.font_size_22);
			usernameFontSize = R.dimen.font_size_px_22;
			versionLabel.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
			versionText.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
			aboutButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
			fontSizeButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
			contactUsButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
			websiteButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_22));
		} else {
			fontSizeText.setText("大");
			fontSize = getResources().getDimension(R.dimen.font_size_26);
			usernameFontSize = R.dimen.font_size_px_26;
			versionLabel.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
			versionText.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
			aboutButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
			fontSizeButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
			contactUsButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
			websiteButton.setTextSize(getResources().getDimension(R.dimen.font_size_px_26));
		}

		// The privacy row uses fontSize, which in the medium and large cases comes from
		// font_size_22 and font_size_26 rather than the px resources used above. The three labels
		// below resolve usernameFontSize, which holds a resource id, not a size.
		privacyButton.setTextSize(fontSize);
		usernameText.setTextSize(getResources().getDimension(usernameFontSize));
		hintText.setTextSize(getResources().getDimension(usernameFontSize));
		fontSizeText.setTextSize(getResources().getDimension(usernameFontSize));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request and result code. The local app shadows the field and is read from
		// the activity directly.
		DRAMeXchangeApplication app = (DRAMeXchangeApplication) getActivity().getApplication();
		app.setHomePriceChange();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		int viewId = v.getId();
		Dialog dialog;
		switch (viewId) {
			case R.id.fmo_tap_to_login:
				// When signed in, a confirmation is asked before logging out. When signed out,
				// LoginActivity opens, and onResume refreshes the labels when the user comes back.
				if (app.isLogin()) {
					dialog = new DialogBuilder(getActivity())
							.setNotTitle()
							.setMessage("确定要退出吗?")
							.setButtons("否", "是", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The logout work runs only when the listener receives which
									// == 1.
									if (which == 1) {

										// 向推送服务器检查设备
										String uuid = app.getPreferenceUUID();
										String os_ver = Build.VERSION.RELEASE;
										String app_ver = getResources().getString(R.string.setting_title_app_ver);
										String post = "uuid=" + uuid + "&app_ver=" + app_ver + "&os_ver=" + os_ver + "&mi=0&device_type=1&brand=" + Build.BRAND;
										// The device check is only queued here. Its reply handler
										// runs later, after putUser(null) below, and reads the
										// user entity and token from the application at that
										// point.
										requestPushAPI("CheckDevice", Constant.URL_CHECK_DEVICE, post);

										app.putUser(null);
										updateUsername();

										// 清除订阅信息
										final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
										// The stored subscription status in the default
										// preferences is set to an empty string rather than
										// removed.
										prefs.edit().putString("PUSH_SUBSCRIBE_STATUS_R", "").apply();

									}
								}
							})
							.create();
					dialog.show();


				} else {
					intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.fmo_about_but:
				intent = new Intent(getActivity(), AboutSliderActivity.class);
				startActivity(intent);
				break;
			case R.id.fmo_set_fontsize_but:
				final BottomSheetDialog d;
				// A new sheet is built on each tap. Its three buttons are highlighted from the
				// stored size, using the same 小 / 中 / other split as updateFontSize.
				d = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
				View view = LayoutInflater.from(getContext()).inflate(R.layout.v_sheet, null, false);
				d.setContentView(view);
				d.setCanceledOnTouchOutside(true);

				final Button bSmall = view.findViewById(R.id.btn_s);
				final Button bMedium = view.findViewById(R.id.btn_m);
				final Button bLarge = view.findViewById(R.id.btn_b);
				if (app.getFontSize().equals("小")) {
					bSmall.setBackground(getResources().getDrawable(R.drawable.but_mazarine_selector));
					bMedium.setBackground(getResources().getDrawable(R.drawable.but_gray_selector));
					bLarge.setBackground(getResources().getDrawable(R.drawable.but_gray_selector));
				} else if (app.getFontSize().equals("中")) {
					bSmall.setBackground(getResources().getDrawable(R.drawable.but_gray_selector));
					bMedium.setBackground(getResources().getDrawable(R.drawable.but_mazarine_selector));
					bLarge.setBackground(getResources().getDrawable(R.drawable.but_gray_selector));
				} else {
					bSmall.setBackground(getResources().getDrawable(R.drawable.but_gray_selector));
					bMedium.setBackground(getResources().getDrawable(R.drawable.but_gray_selector));
					bLarge.setBackground(getResources().getDrawable(R.drawable.but_mazarine_selector));
				}
				bSmall.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Each size button saves its value first, so updateFontSize reads the new
						// size when it restyles the labels.
						app.saveFontSize("小", getContext());
						bSmall.setBackground(getResources().getDrawable(R.drawable.but_mazarine_selector));
						bMedium.setBackground(getResources().getDrawable(R.drawable.but_gray_selector));
						bLarge.setBackground(getResources().getDrawable(R.drawable.but_gray_selector));
						fontSizeText.setText("小");
						updateFontSize();
					}
				});
				bMedium.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						app.saveFontSize("中", getContext());
						bSmall.setBackground(getResources().getDrawable(R.drawable.but_gray_selector));
						bMedium.setBackground(getResources().getDrawable(R.drawable.but_mazarine_selector));
						bLarge.setBackground(getResources().getDrawable(R.drawable.but_gray_selector));
						fontSizeText.setText("中");
						updateFontSize();
					}
				});
				bLarge.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						app.saveFontSize("大", getContext());
						bSmall.setBackground(getResources().getDrawable(R.drawable.but_gray_selector));
						bMedium.setBackground(getResources().getDrawable(R.drawable.but_gray_selector));
						bLarge.setBackground(getResources().getDrawable(R.drawable.but_mazarine_selector));
						fontSizeText.setText("大");
						updateFontSize();
					}
				});


				if (!d.isShowing()) {
					d.show();
				} else {
					d.dismiss();
				}
				break;
			case R.id.fmo_contact_us_but:
				toContactUs();
				break;
			case R.id.fmo_visit_website_but:
				// Both web rows hand a fixed address to whatever app handles ACTION_VIEW; if no
				// such app exists, startActivity throws ActivityNotFoundException.
				Uri uriWebsite = Uri.parse("https://www.service.example");
				Intent intentWebsite = new Intent(Intent.ACTION_VIEW);
				intentWebsite.setData(uriWebsite);
				startActivity(intentWebsite);
				break;
			case R.id.fmo_privacy_but:
				Uri uriPrivacy = Uri.parse("https://www.service.example/Service/privacyPolicy");
				Intent intentPrivacy = new Intent(Intent.ACTION_VIEW,uriPrivacy);
				intentPrivacy.setData(uriPrivacy);
				startActivity(intentPrivacy);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.v("view", " @More ::: onCreateView");

		View view = inflater.inflate(R.layout.fra_more, container, false);

		// Every clickable row uses this fragment as its listener, so onClick tells the rows apart
		// by view id.
		View loginBut = view.findViewById(R.id.fmo_tap_to_login);
		loginBut.setOnClickListener(this);
		aboutButton = view.findViewById(R.id.fmo_about_but);
		aboutButton.setOnClickListener(this);
		fontSizeButton = view.findViewById(R.id.fmo_set_fontsize_but);
		fontSizeButton.setOnClickListener(this);
		contactUsButton = view.findViewById(R.id.fmo_contact_us_but);
		contactUsButton.setOnClickListener(this);
		websiteButton = view.findViewById(R.id.fmo_visit_website_but);
		websiteButton.setOnClickListener(this);
		privacyButton = view.findViewById(R.id.fmo_privacy_but);
		privacyButton.setOnClickListener(this);
		versionLabel = view.findViewById(R.id.fmo_ver_lbl);
		versionText = view.findViewById(R.id.fmo_ver);
		fontSizeText = view.findViewById(R.id.fmo_fontsize);
		usernameText = view.findViewById(R.id.fmo_username);
		hintText = view.findViewById(R.id.fmo_hint);
		// app must be set before updateUsername, and before any click or onResume, all of which
		// dereference it.
		app = (DRAMeXchangeApplication) getActivity().getApplication();
		updateUsername();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Login state and font size are re-read each time the page returns, which picks up a login
		// made in LoginActivity.
		updateUsername();
		updateFontSize();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The size is logged before super writes its state into the bundle.
		Log.v("InstanceState ::: ", "MoreFragment :::" + ((DRAMeXchangeApplication)getActivity().getApplication()).getBundleSizeInBytes(outState));
		super.onSaveInstanceState(outState);
	}
}
