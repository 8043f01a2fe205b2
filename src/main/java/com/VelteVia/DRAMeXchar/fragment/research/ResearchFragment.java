/*
 * Shows a paged list of research articles fetched over HTTP, with pull-to-refresh, a load-more
 * footer and read tracking. loadData requests a page from the URL in the fragment's arguments,
 * parses the JSON array into entities, and appends them to the list the adapter shares, or
 * replaces it on refresh; completeLoad then settles the spinner, footer and refresh state. Read
 * article IDs live in a static list trimmed to 50 as IDs are added; onCreate loads it from default
 * SharedPreferences, and onPause and onSaveInstanceState save it. onResume, returns from started
 * activities, and the login-state broadcast all run handleUserStatusChange, which reloads the list
 * or clears ad flags.
 */
package com.VelteVia.DRAMeXchar.fragment.research;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.activity.ResearchPostActivity;
import com.VelteVia.DRAMeXchar.adapter.ResearchAdapter;
import com.VelteVia.DRAMeXchar.entity.ResearchEntity;
import com.VelteVia.DRAMeXchar.fragment.BaseFragment;
import com.VelteVia.DRAMeXchar.ui.LoadMoreView;
import com.VelteVia.DRAMeXchar.ui.LoadingLayout;
import com.VelteVia.DRAMeXchar.ui.pulltorefresh.PullToRefreshBase;
import com.VelteVia.DRAMeXchar.ui.pulltorefresh.PullToRefreshListView;
import com.VelteVia.DRAMeXchar.utils.LogUtil;
import com.VelteVia.DRAMeXchar.utils.VolleyUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ResearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, LoadMoreView.OnLoadMoreClickListener {

	PullToRefreshListView pullToRefreshListView;
	ListView listView;

	ResearchAdapter adapter;
	LoadMoreView loadMoreView;

	/**
	 * Gates every LogUtil trace in this class; while it is false, none of them runs.
	 */
	boolean debug = false;
	/**
	 * Holds the last value passed to checkLoadMoreViewState; onCreateView passes it back in when
	 * the view is rebuilt.
	 */
	boolean loadMoreVisible = true;
	LoadingLayout loadingLayout;

	/**
	 * True until the first onCreateView, which starts a load; views rebuilt later keep the rows
	 * already held.
	 */
	boolean firstLoad = true;

	/**
	 * Next page number to request, not a page size; it starts at 1 and is appended to the URL. It
	 * moves on only when the requested page arrives.
	 */
	private int nextPage = 1;

	/**
	 * Read article IDs, oldest first. The list is static, so every instance and the static helpers
	 * share it; each onCreate replaces it with the saved copy.
	 */
	static ArrayList<String> didReadNewsID = new ArrayList<>();

	/**
	 * Marks an article read by moving its ID to the end, then drops the oldest at index 0 once
	 * there are more than 50. For example, with 50 IDs a new one makes 51 and the first is
	 * dropped; re-adding a stored ID only moves it, so the size stays 50.
	 */
	public static void addNewsToList(String id) {
		int existingIndex = indexOfTheReadNews(id);
		if (existingIndex >= 0) {
			didReadNewsID.remove(existingIndex);
		}
		didReadNewsID.add(id);

		if (didReadNewsID.size() > 50)
			didReadNewsID.remove(0);

		Log.v("Did Read ::: ", "addNewsToList ::: " + didReadNewsID.toString());
	}

	/**
	 * Answers by a linear search, so it is true only for IDs still kept in the read list.
	 */
	public static boolean estimateUserHasReadNewsID(String newsID) {
		return indexOfTheReadNews(newsID) >= 0;
	}

	/**
	 * Replaces the read list with the saved set only when that set has entries, so with nothing
	 * saved the list is left as it is. The rebuilt list follows the set's iteration order, not the
	 * order the IDs were read in.
	 */
	private void getNewsFromSharedPreferences() {
		SharedPreferences default_shared_preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		// The default set reports a size of 0, which the check below treats as nothing saved.
		Set<String> savedSet = default_shared_preferences.getStringSet("NEWS_DID_READ_STATUS", new Set<String>() {
			@Override
			public int size() {
				return 0;
			}

			@Override
			public boolean isEmpty() {
				return false;
			}

			@Override
			public boolean contains(Object o) {
				return false;
			}

			@NonNull
			@Override
			public Iterator<String> iterator() {
				return null;
			}

			@NonNull
			@Override
			public Object[] toArray() {
				return new Object[0];
			}

			@NonNull
			@Override
			public <T> T[] toArray(@NonNull T[] a) {
				return null;
			}

			@Override
			public boolean add(String s) {
				return false;
			}

			@Override
			public boolean remove(Object o) {
				return false;
			}

			@Override
			public boolean containsAll(@NonNull Collection<?> c) {
				return false;
			}

			@Override
			public boolean addAll(@NonNull Collection<? extends String> c) {
				return false;
			}

			@Override
			public boolean retainAll(@NonNull Collection<?> c) {
				return false;
			}

			@Override
			public boolean removeAll(@NonNull Collection<?> c) {
				return false;
			}

			@Override
			public void clear() {

			}
		});

		if (savedSet.size() > 0)
			didReadNewsID = new ArrayList<>(savedSet);
		Log.v("Did Read ::: ", "getNewsFromSharedPreferences ::: " + didReadNewsID.toString());
	}

	/**
	 * Registered in onResume and unregistered in onPause, so login-state broadcasts reach this
	 * list only while it is resumed.
	 */
	BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleUserStatusChange();
		}
	};

	/**
	 * Returns the ID's position in the read list, or -1 when the ID is absent or the list is
	 * empty.
	 */
	private static int indexOfTheReadNews(String newsID) {
		int index = didReadNewsID.indexOf(newsID);
		if (index >= 0) {
			return index;
		}
		return -1;
	}


	/**
	 * 这个广告的间距
	 */
	public boolean adShow(int position) {
		// True every tenth position starting at 2: position 2 gives 0 % 10 == 0, and 12 gives 10 %
		// 10 == 0, while 5 gives 3 and is false.
		return (position - 2) % 10 == 0;
	}

	/**
	 * Shows or drops the load-more footer. When it should show, it is inflated once and wired to
	 * this fragment, but only onRefresh attaches it to the list. When it should hide, it is
	 * detached and released, so a later true call inflates a new one.
	 */
	protected void checkLoadMoreViewState(boolean loadMoreVisible) {
		if(debug) LogUtil.log("===>ResearchFragment.checkLoadMoreViewState()判断是否需要显示'加载更多'" + loadMoreVisible + "=>" + (this.loadMoreView == null));
		this.loadMoreVisible = loadMoreVisible;
		if (loadMoreVisible) {
			if (null == this.loadMoreView) {
				this.loadMoreView = (LoadMoreView) getActivity().getLayoutInflater().inflate(R.layout.load_more, listView, false);
			}
			loadMoreView.setOnLoadMoreClickListener(this);
		} else {
			if (null != loadMoreView) {
				listView.removeFooterView(loadMoreView);
				this.loadMoreView = null;
			}
		}
	}

	/**
	 * Set by loadData and cleared by completeLoad; onDestroyView reads it to reset a footer whose
	 * request is being cancelled.
	 */
	boolean loading = false;

	/**
	 * onCreateView hands this same list object to the adapter, so it must be changed in place for
	 * rows to update; replacing it would leave the adapter on the old list.
	 */
	ArrayList<ResearchEntity> entities = new ArrayList<>();

	/**
	 * Requests one page: page 1 on refresh, otherwise nextPage. Old rows stay on screen until the
	 * response arrives, and only a successful response clears them on refresh or appends to them,
	 * so an error leaves the list unchanged.
	 */
	protected void loadData(final boolean isRefresh) {
		loading = true;
		final int page = isRefresh ? 1 : nextPage;
		if (null == entities) {
			entities = new ArrayList<>();
		}
		// 取消上次加载
		VolleyUtil.getRequestQueue().cancelAll(this);
		// 需要加载，且列表为空时才显示loading提示
		if (entities.isEmpty()) {
			loadingLayout.showLoading();
		}
		Bundle arguments = getArguments();
		String url = arguments.getString("RESEARCH_URL");
		// Appends the page. For example, the first call requests page=1, and its response leaves
		// the counter at 2; a failed or cancelled request leaves it as it was.
		url = url + page;
		if(debug) LogUtil.log("===>ResearchFragment.loadingData():" + url);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				DRAMeXchangeApplication app = (DRAMeXchangeApplication) getActivity().getApplicationContext();
				app.isSilverMembers();
				List<ResearchEntity> pageEntities = new ArrayList<>();
				JsonElement jsonElement;
				try {
					jsonElement = new JsonParser().parse(response);
				} catch (JsonParseException e) {
					// Not JSON, such as an error page: handled as a failed request.
					completeLoad();
					toast(getString(R.string.click_retry_net));
					return;
				}
				// A valid JSON value that is not an array gives an empty page, yet the steps below
				// still advance nextPage and, on refresh, clear the list.
				if (jsonElement.isJsonArray()) {
					JsonArray asJsonArray = jsonElement.getAsJsonArray();
					for (JsonElement element : asJsonArray) {
						ResearchEntity entity = new Gson().fromJson(element, ResearchEntity.class);
						pageEntities.add(entity);
					}
				}
				if(debug) LogUtil.log("===>ResearchFragment.loadingData(...).new StringRequest() {...}.loadingData():response.length:" + response.length());
				// Clearing here, rather than before the request, keeps the old rows visible while
				// waiting.
				if (isRefresh) {
					entities.clear();
				}
				// Derived from the page this request asked for, not from the current counter, so a
				// refresh response always leaves it at 2.
				nextPage = page + 1;
				entities.addAll(pageEntities);
				completeLoad();
				// Runs after the rows are in place so the adapter draws the merged list.
				adapter.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Runs the same closing steps as a success, so the spinner stops and the retry
				// text appears if the list is still empty.
				completeLoad();
				toast(getString(R.string.click_retry_net));
				if(debug) LogUtil.log("===>ResearchFragment.loadingData(...).new ErrorListener() {...}.onErrorResponse()" + error);
			}
		});
		// The tag lets cancelAll(this) in loadData and onDestroyView find this request.
		stringRequest.setTag(this);
		VolleyUtil.getInstance(getActivity()).addStringRequestToQueue(stringRequest);
		Log.v("view", " @Research ::: loading data");

	}

	/**
	 * Ends a load whatever its outcome: a success, an unparseable body and a network error all
	 * call it. With no rows it shows the tap-to-retry text, whose click reloads page 1; otherwise
	 * it hides the loading layout.
	 */
	protected void completeLoad() {
		loading = false;
		if (null != loadMoreView) {
			loadMoreView.reset();
		}
		// Uses the field that onCreateView assigns at its end.
		pullToRefreshListView.onRefreshComplete();
		if (entities.isEmpty()) {
			loadingLayout.showClickText();
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only when the application reports a status change for 2. A silver member with rows on
	 * screen keeps them and clears each row's ad flag. An empty list, or a user who is not a
	 * silver member, gets page 1 reloaded, which on success also resets nextPage to 2.
	 */
	protected void handleUserStatusChange() {
		if(debug) LogUtil.log("===>ResearchFragment.userStatusChange()0");
		DRAMeXchangeApplication app = (DRAMeXchangeApplication) getActivity().getApplication();
		if (app.isUserStatusChange(2)) {
			if(debug) LogUtil.log("===>ResearchFragment.userStatusChange()1");
			if (app.isSilverMembers()) {
				if(debug) LogUtil.log("===>ResearchFragment.userStatusChange()2");
				if (null == entities || entities.isEmpty()) {
					if(debug) LogUtil.log("===>ResearchFragment.userStatusChange()5");
					loadData(true);
				} else {
					if(debug) LogUtil.log("===>ResearchFragment.userStatusChange()3");
					// null!=entity 时一定带有数据
					for (int i = 0; i < entities.size(); i++) {
						ResearchEntity singleBean = entities.get(i);
						singleBean.setAd(false);
						entities.set(i, singleBean);
					}

					adapter.notifyDataSetChanged();
				}
			} else {
				if(debug) LogUtil.log("===>ResearchFragment.userStatusChange()6");
				loadData(true);
			}

		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(debug) LogUtil.log("=数据==>ResearchFragment.onActivityResult()" + requestCode + "==>" + resultCode);
		// Returning from a started activity may have changed the user's status, so it is checked
		// again.
		handleUserStatusChange();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(debug) LogUtil.log("===>ResearchFragment.onCreate()" + savedInstanceState);
		// Both lists are reset before the saved read IDs are loaded, so an empty saved set leaves
		// an empty read list.
		entities = new ArrayList<>();
		didReadNewsID = new ArrayList<>();
		getNewsFromSharedPreferences();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		Log.v("view", " @Research ::: onCreateView");
		View rootView = inflater.inflate(R.layout.fra_research, container, false);
		loadingLayout = rootView.findViewById(R.id.loading_root);
		loadingLayout.setOnClickTextOnListener(new LoadingLayout.OnClickTextListener() {
			@Override
			public void onClickText() {
				if(debug) LogUtil.log("===>ResearchFragment.onCreateView(...).new OnClickListener() {...}.onClick()");
				loadData(true);
			}
		});

		// Kept in a local variable and copied into the field only at the end, after the listeners
		// and the first load are set up.
		PullToRefreshListView pullToRefreshListView = rootView.findViewById(R.id.pull_refresh_list);
		listView = pullToRefreshListView.getRefreshableView();
		// Inflates the footer when it should show; onRefresh attaches it later.
		checkLoadMoreViewState(loadMoreVisible);
		listView.setDividerHeight(0);
		adapter = new ResearchAdapter(getActivity(), entities);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops on the last row and there are fewer than 200 entities, the
				// code simulates a tap on the footer unless it is already loading. At 200 or more
				// the footer is removed instead, and only a refresh re-adds it.
				if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
					int lastVisiblePosition = view.getLastVisiblePosition();
					if (lastVisiblePosition == view.getCount() - 1) {
						if (null != loadMoreView) {
							if (entities.size() < 200) {
								if(!loadMoreView.isLoading()) loadMoreView.onClick(null);
							} else {
								listView.removeFooterView(loadMoreView);
							}
						}
					}
				}
			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(View refreshView, int refreshDirection) {
				loadData(true);
				// Re-adds the footer after a refresh, since reaching 200 rows removes it; it is
				// removed first so a footer still attached is not added twice.
				listView.removeFooterView(loadMoreView);
				listView.addFooterView(loadMoreView);
			}
		});

		// The first view starts a load through the pull-to-refresh control. A recreated view keeps
		// the rows already loaded and shows the retry text only when there are none.
		if (firstLoad) {
			pullToRefreshListView.startLoad();
			firstLoad = false;
		} else {
			if (entities.isEmpty()) {
				loadingLayout.showClickText();
			}
		}
		this.pullToRefreshListView = pullToRefreshListView;
		return rootView;

	}

	@Override
	public void onDestroyView() {
		// Cancels pending requests so no response runs against a destroyed view. A cancelled
		// Volley request calls neither listener, so completeLoad never runs; a footer stuck in
		// loading is therefore reset here.
		VolleyUtil.getRequestQueue().cancelAll(this);
		if (null != loadMoreView && loading) {
			loadMoreView.reset();
		}
		if(debug) LogUtil.log("===>ResearchFragment.onDestroyView()");
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as an index into entities, so list rows and entities must
		// stay aligned; the check skips clicks on an empty list.
		if (entities.size() > 0) {
			ResearchEntity entity = entities.get(position);
			if(debug) LogUtil.log("===>ResearchFregment.onItemClick()getId:" + getId() + "===getTag>" + getTag() + "==position>" + position);
			Intent intent = new Intent(getActivity(), ResearchPostActivity.class);
			// The chosen entity goes to ResearchPostActivity as the "ResearchEntity" extra.
			intent.putExtra("ResearchEntity", entity);
			startActivity(intent);
		}
	}

	@Override
	public void onLoadMoreClick() {
		// A footer tap, real or simulated by the scroll listener, loads the next page and appends
		// it to the list.
		loadData(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		if(debug) LogUtil.log("===>ResearchFragment.onPause()");
		// Pairs with the registration in onResume; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(loginStateReceiver);
		// Articles are marked read while this list is paused; leaving the app by back never
		// saves instance state, so the read IDs are saved here too.
		saveNewsListToSharedPreferences();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws every row on return so the rows show any state that changed while the fragment
		// was paused.
		adapter.notifyDataSetChanged();

		handleUserStatusChange();

		// The receiver hears only this exact action string, so senders must use it unchanged.
		IntentFilter intentFilter = new IntentFilter("Broadcast_Login_State_action");
		getActivity().registerReceiver(loginStateReceiver, intentFilter);

		if(debug) LogUtil.log("===>ResearchFragment.onResume()");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		saveNewsListToSharedPreferences();
		super.onSaveInstanceState(outState);
	}

	/**
	 * Writes the read IDs as a set under the key that getNewsFromSharedPreferences reads, so
	 * duplicates collapse and order is lost. commit writes synchronously, so the IDs are stored
	 * before the fragment moves on.
	 */
	public void saveNewsListToSharedPreferences() {
		SharedPreferences default_shared_preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor editor = default_shared_preferences.edit();
		Set<String> set = new HashSet<>(didReadNewsID);
		editor.putStringSet("NEWS_DID_READ_STATUS", set);
		editor.commit();
		Log.v("Did Read ::: ", "saveNewsListToSharedPreferences ::: " + set.toString());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(debug) LogUtil.log("===>ResearchFragment.setUserVisibleHint()" + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
	}
}
