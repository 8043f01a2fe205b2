/*
 * Sends a login as a form POST on the shared Volley queue and reports the outcome through an
 * OnLoginTaskListener, which may be null. loginRequest tags the request "loginRequest", and
 * cancelRequest cancels by that same tag, so the two strings must stay equal. When a reply
 * arrives, onComplete fires first. A JSON object reply is passed on as a server message. A JSON
 * array reply is turned into UserEntity records and scanned until one is inactive or one is stored
 * in DRAMeXchangeApplication. A network error calls onComplete and then onErrorResponse.
 */
package com.VelteVia.DRAMeXchar.engine;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.entity.UserEntity;
import com.VelteVia.DRAMeXchar.interfaces.OnLoginTaskListener;
import com.VelteVia.DRAMeXchar.utils.LogUtil;
import com.VelteVia.DRAMeXchar.utils.VolleyUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginRequestTask {
	/**
	 * Static and false by default; it gates only the LogUtil traces, while the Log.v calls always
	 * run.
	 */
	static boolean logEnabled;

	public static void cancelRequest(Activity activity) {
		// Nothing is cancelled unless VolleyUtil reports itself prepared.
		if (VolleyUtil.getInstance(activity).prepared()) {
			VolleyUtil.getRequestQueue().cancelAll("loginRequest");
		}
	}

	public static void loginRequest(final Activity activity, final String username,
			final String password, final OnLoginTaskListener listener) {
		StringRequest loginRequest = new StringRequest(Request.Method.POST,
				Constant.URL_LOGIN,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// onComplete comes before parsing, so it fires for every response,
						// including ones that then take the parse-error path or match no user.
						if (listener != null)
							listener.onComplete();
						JsonParser jsonParser = new JsonParser();
						JsonElement jsonRoot;
						try {
							jsonRoot = jsonParser.parse(response);
						} catch (JsonParseException e) {
							// A body that is no JSON (an error page) is a failed request.
							if (listener != null)
								listener.onErrorResponse();
							return;
						}
						Log.v("SignupActivity ::: ", "LoginRequestTask ::: " + jsonRoot.toString());
						if (jsonRoot.isJsonObject()) {
							JsonObject jsonRootObject = jsonRoot
									.getAsJsonObject();
							// An object reply is expected to hold a string Message member, which
							// is handed to onRequestReturnMessage unchanged.
							String memo = jsonRootObject.get("Message").getAsString();
							if (logEnabled)
								LogUtil.log("====>LoginRequestTask.loginRequest(...).new StringRequest() {...}.loginRequest():isJsonObject:"
										+ memo);
							if (listener != null)
								listener.onRequestReturnMessage(memo);
						} else if (jsonRoot.isJsonArray()) {
							List<UserEntity> userList = new ArrayList<UserEntity>();
							JsonArray jsonArray = jsonRoot.getAsJsonArray();
							for (JsonElement jsonElement : jsonArray) {
								UserEntity user = new Gson().fromJson(jsonElement,
										UserEntity.class);
								userList.add(user);
							}
							if (logEnabled)
								LogUtil.log("====>LoginRequestTask.loginRequest(...).new StringRequest() {...}.loginRequest():isJsonArray:"
										+ userList);
							for (UserEntity user : userList) {
								if (logEnabled)
									LogUtil.log("====>LoginRequestTask.loginRequest(...).new StringRequest() {...}.loginRequest().user--:>"
											+ user);

								// The first inactive user ends the scan with onNonactivated, and
								// entries after it are not examined.
								if (!user.isIsValid()) {
									if (listener != null)
										listener.onNonactivated(user.getEmail());
									break;
								}

								Application application = activity.getApplication();
								// If the Application is not DRAMeXchangeApplication, the user is
								// skipped and the loop goes on; when every entry is skipped,
								// onComplete is the only callback made.
								if (application instanceof DRAMeXchangeApplication) {
									DRAMeXchangeApplication drameXchangeApplication = (DRAMeXchangeApplication) application;
									// The typed username and password and the current time in
									// milliseconds are set on the entity before putUser stores it.
									user.setPassword(password);
									user.setUsername(username);
									user.setTime(System.currentTimeMillis());
									drameXchangeApplication.putUser(user);
									if (listener != null)
										listener.onSuccess(user.getLogin());
									break;
								}

							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.v("SignupActivity ::: ", "login onErrorResponse ::: " + error.toString());
						if (listener != null) {
							listener.onComplete();
							listener.onErrorResponse();
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("login", username);
				params.put("Password", password);
				return params;
			}

		};
		// cancelRequest matches on this tag.
		loginRequest.setTag("loginRequest");		
		VolleyUtil.getInstance(activity).addStringRequestToQueue(loginRequest);
	}
}
