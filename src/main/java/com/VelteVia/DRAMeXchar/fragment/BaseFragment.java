/*
 * Serves as a base fragment that can trace each lifecycle callback through LogUtil when
 * debugLogging is true. Creation-side callbacks (onAttach, onCreate, onActivityCreated,
 * onDestroyView) call super first and then log. The others log first and then call super.
 * onSaveInstanceState also logs the outgoing bundle's size through the application on every call,
 * whether tracing is on or not. Subclasses also get a membership gate, checkSilverAccess, which
 * shows a dialog to non-members, and a toast helper that accepts either a resource id or a string.
 */
package com.VelteVia.DRAMeXchar.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.ui.DialogBuilder;
import com.VelteVia.DRAMeXchar.utils.LogUtil;

public class BaseFragment extends Fragment {

	/**
	 * Starts false, so every LogUtil call below is skipped. It has package access and no setter,
	 * so only code in this package can turn tracing on.
	 */
	boolean debugLogging = false;

	/**
	 * @return 是否有权限访问动态线图
	 */
	protected boolean checkSilverAccess() {
		// Needs the fragment attached, since getActivity() is dereferenced and its Application is
		// cast to DRAMeXchangeApplication.
		boolean accessable = true;
		if(!((DRAMeXchangeApplication) getActivity().getApplication()).isSilverMembers()){
			accessable = false;
			// The dialog has no title and two buttons, and the listener acts only when which is 1.
			new DialogBuilder(getActivity())
			.setNotTitle()
			.setMessage("此动态线图限集邦付费会员使用")
			.setButtons("了解，谢谢", "联系销售", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// second button: show sales contact
					if(which==1){
						DialogBuilder builder = new DialogBuilder(getActivity());
						builder.setTitle("联络我们");
						builder.setMessage("Ms.Jane Doe :\nTel：000-00000000-0000\nEmail：sales@company.example\n\n商务合作微信号 : example_id");
						builder.create().show();
					}

				}
			})
			.create().show();
		}


		// Returns as soon as the dialog is shown, without waiting for a button press. The value
		// reflects only membership, so callers should skip the protected view when it is false.
		return accessable;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The log notes whether a saved state bundle was passed (空 means null, 非空 means present).
		if (debugLogging)
			LogUtil.log("===>" + this.toString() + ".onActivityCreated(Bundle savedInstanceState): ==savedInstanceState=>" + (savedInstanceState == null ? "空" : "非空"));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (debugLogging)
			LogUtil.log("===>" + this.toString() + ".onAttach(Activity activity)");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (debugLogging)
			LogUtil.log("===>" + this.toString() + ".onCreate(Bundle savedInstanceState): ==savedInstanceState=>" + (savedInstanceState == null ? "空" : "非空"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (debugLogging)
			LogUtil.log("===>" + this.toString() + ".onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState): ==savedInstanceState=>" + (savedInstanceState == null ? "空" : "非空"));

		// Support Fragment's default implementation returns null, so a subclass that wants a view
		// must override this method.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {

		if (debugLogging)
			LogUtil.log("===>" + this.toString() + ".onDestroy()");

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (debugLogging)
			LogUtil.log("===>" + this.toString() + ".onDestroyView()");
	}

	@Override
	public void onDetach() {

		if (debugLogging)
			LogUtil.log("===>" + this.toString() + ".onDetach()");

		super.onDetach();
	}

	@Override
	public void onPause() {

		if (debugLogging)
			LogUtil.log("===>" + this.toString() + ".onPause():");

		super.onPause();
	}

	@Override
	public void onResume() {

		if (debugLogging)
			LogUtil.log("===>" + this.toString() + ".onResume():");

		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (debugLogging)
			LogUtil.log("===>" + this.toString() + ".onSaveInstanceState(Bundle outState): ==outState=>" + (outState == null ? "空" : "非空"));

		// Unlike the other traces, this runs on every save and needs an attached activity. It
		// measures outState before super adds the fragment's own saved state.
		Log.v("InstanceState ::: ", "BaseFragment :::" + ((DRAMeXchangeApplication) this.getActivity().getApplication()).getBundleSizeInBytes(outState));
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {

		if (debugLogging)
			LogUtil.log("===>" + this.toString() + ".onStart():");

		super.onStart();
	}

	@Override
	public void onStop() {

		if (debugLogging)
			LogUtil.log("===>" + this.toString() + ".onStop():");

		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (debugLogging)
			LogUtil.log("===>" + this.toString() + ".onViewCreated(View view, Bundle savedInstanceState):onSaveInstanceState: ==savedInstanceState=>" + (savedInstanceState == null ? "空" : "非空"));

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		if (debugLogging)
			LogUtil.log("===>" + this.toString() + ".onViewStateRestored(Bundle savedInstanceState):savedInstanceState: ==savedInstanceState=>" + (savedInstanceState == null ? "空" : "非空"));

		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * An Integer is treated as a string resource id, and a String is shown as text. Anything else,
	 * including null, is ignored without showing a toast.
	 */
	public void toast(Object object) {
		Toast t = null;
		if (object instanceof Integer)
			t = Toast.makeText(getActivity(), (Integer) object, Toast.LENGTH_SHORT);
		else if (object instanceof String)
			t = Toast.makeText(getActivity(), "" + object, Toast.LENGTH_SHORT);
		else
			return;
		// t is non-null here, because every other type returned above.
		t.show();
	}

}
