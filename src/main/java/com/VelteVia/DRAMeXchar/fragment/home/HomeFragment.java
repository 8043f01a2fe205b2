/*
 * Shows one price category, chosen by the HOME_PRICE_TYPE argument (spot, contract or other), in a
 * pinned-section pull-to-refresh list, and routes taps to dialogs, the login screen, the price
 * screen or the chart screen. loadingData fills the shared items list in one of two ways. It reads
 * from the static sets in HomeDataFactory when the spot set is non-empty, or it sends a tagged
 * Volley GET whose JSON array is formatted and cached back into those sets. completeLoad ends each
 * load path. Resume, login broadcasts and returns from login go through reloadOnUserChange, which
 * clears the caches and reloads only after a user change.
 */
package com.VelteVia.DRAMeXchar.fragment.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.activity.LoginActivity;
import com.VelteVia.DRAMeXchar.activity.PriceActivity;
import com.VelteVia.DRAMeXchar.activity.PriceChartActivity;
import com.VelteVia.DRAMeXchar.adapter.HomeAdapter;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.db.HomeDataFactory;
import com.VelteVia.DRAMeXchar.entity.HomeEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.fragment.BaseFragment;
import com.VelteVia.DRAMeXchar.interfaces.OnClickHomeLayoutItemHeadMoreListener;
import com.VelteVia.DRAMeXchar.ui.DialogBuilder;
import com.VelteVia.DRAMeXchar.ui.LoadingLayout;
import com.VelteVia.DRAMeXchar.ui.PinnedSectionListView;
import com.VelteVia.DRAMeXchar.ui.pulltorefresh.PinnedSectionPullToRefreshListView;
import com.VelteVia.DRAMeXchar.ui.pulltorefresh.PullToRefreshBase;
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

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Acts as both the row-click listener and the adapter's more/chart callback, so row taps, "more"
 * taps and chart taps are all handled here.
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnClickHomeLayoutItemHeadMoreListener {
    PinnedSectionListView pinnedListView;

    HomeAdapter adapter;
    LoadingLayout loadingLayout;
    PinnedSectionPullToRefreshListView pullToRefreshList;
    /**
     * True until the first automatic load is started in onCreateView, then false; it is saved and
     * restored under "isRefresh" so a recreated view does not start that load again.
     */
    boolean needRefresh = true;

    /**
     * Time of the last accepted tap in milliseconds, shared by openPriceDetail and
     * onClickChartBtn, so a tap within 500 ms of an accepted tap on either path is dropped.
     */
    long lastClickTime;
    /**
     * The same list instance is given to HomeAdapter, so loads edit it in place with clear and
     * addAll and then call notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    ArrayList<HomeItemEntity> items = new ArrayList<>();
    /**
     * Static and false, so every debug-only log branch below is skipped.
     */
    private static boolean isDebug = false;

    /**
     * Registered in onResume and removed in onPause, so login-state broadcasts are handled only
     * while the fragment is resumed.
     */
    BroadcastReceiver loginStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("===>HomeFragment.receiver.new BroadcastReceiver() {...}.onReceive()");

            reloadOnUserChange();
        }
    };

    /**
     * Marks the home price as changed on the application, then runs the user-change check; called
     * on each resume before the receiver is registered.
     */
    private void onPriceChange() {
        DRAMeXchangeApplication application = (DRAMeXchangeApplication) getActivity().getApplication();
        application.setHomePriceChange();
        reloadOnUserChange();
    }

    @Override
    public void onResume() {
        super.onResume();

        onPriceChange();

        IntentFilter filter = new IntentFilter("Broadcast_Login_State_action");
        // Must stay paired with the unregister in onPause, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(loginStateReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().unregisterReceiver(loginStateReceiver);
    }

    /**
     * Names containing "Flash Wafer" or "Mobile DRAM" get a dialog instead of the price screen,
     * and these two branches skip the tap throttle. Any other item is throttled, then sent to
     * login when signed out or to PriceActivity when signed in.
     */
    protected void openPriceDetail(HomeItemEntity item) {
        if (item.getLayout_item_aliasName().contains("Flash Wafer")) {
            new DialogBuilder(getActivity())
                    .setNotTitle()
                    .setMessage("此价格限定NAND Flash Wafer合约价格会员观看")
                    .setButtons("取消", "前往 示例研究", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 1 is the second button, which opens a research list page in a
                            // browser; the first button does nothing here.
                            if (which == 1) {
                                Uri uri = Uri.parse("https://research.example/research/researchList?type=6&category=2");
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            }
                        }
                    })
                    .create()
                    .show();
        } else if (item.getLayout_item_aliasName().contains("Mobile DRAM")) {
            new DialogBuilder(getActivity())
                    .setNotTitle()
                    .setMessage("此价格限定Mobile套餐会员观看")
                    .setButtons("取消", "前往 示例研究", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 1) {
                                Uri uri = Uri.parse("https://research.example/research/researchList?type=6&category=4");
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            }
                        }
                    })
                    .create()
                    .show();
        } else {
            long now = System.currentTimeMillis();
            long sinceLastClick = now - lastClickTime;
            if (sinceLastClick <= 500) {
                return;
            }
            // Only accepted taps move the stamp. For example, with taps at 0, 400 and 800 ms, the
            // second is dropped (400 <= 500) and the third passes (800 > 500).
            lastClickTime = now;
            DRAMeXchangeApplication application = (DRAMeXchangeApplication) getActivity().getApplication();
            // A signed-out user goes to login with the item attached, using request code 0;
            // onActivityResult then reloads if the user status changed.
            if (!application.isLogin()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("Extra_Data", item);
                startActivityForResult(intent, 0);
                return;
            }

            Intent intent = new Intent(getActivity(), PriceActivity.class);
            intent.putExtra("HomeItemEntity", item);
            startActivity(intent);
        }
    }

    /**
     * With no rows, the loading layout shows its click text, whose listener set in onCreateView
     * calls loadingData again. With rows, the layout is hidden. The pull-to-refresh indicator is
     * stopped in both cases.
     */
    protected void completeLoad() {
        if (items.isEmpty()) {
            loadingLayout.showClickText();
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
        pullToRefreshList.onRefreshComplete();
    }

    /**
     * All three cached sets are emptied only when isUserStatusChange(0) returns true. An empty
     * spot set makes loadingData fetch from the network instead of reusing rows formatted before
     * the change.
     */
    protected void reloadOnUserChange() {
        boolean isChange = ((DRAMeXchangeApplication) getActivity().getApplication()).isUserStatusChange(0);
        if (isChange) {
            HomeDataFactory.setSpotSet(new ArrayList<HomeItemEntity>());
            HomeDataFactory.setContractSet(new ArrayList<HomeItemEntity>());
            HomeDataFactory.setOtherSet(new ArrayList<HomeItemEntity>());
            loadingData();
        }
    }

    /**
     * Needs HOME_PRICE_TYPE in the arguments, since a null type would throw in the string switch.
     * Requests tagged with this fragment are cancelled first so an older response cannot overwrite
     * this load.
     */
    public void loadingData() {
        String price_type = getArguments().getString("HOME_PRICE_TYPE");

        VolleyUtil.getRequestQueue().cancelAll(this);
        if (items != null) {
            // The spinner appears only when no rows are shown yet; a refresh over existing rows
            // keeps them visible.
            if (items.isEmpty()) {
                loadingLayout.showLoading();
            }
        }

        // The cache counts as filled when the spot set is non-empty, whatever type this fragment
        // shows; the matching set is then copied into items and no request is made.
        if (HomeDataFactory.getSpotSet().size() > 0) {
            items.clear();

            ArrayList<HomeItemEntity> data = new ArrayList<>();

            // A type that matches no case leaves items empty, so completeLoad shows the click
            // text.
            switch (price_type) {
                case "TYPE_SPOT":
                    data = HomeDataFactory.getSpotSet();
                    items.addAll(data);
                    break;
                case "TYPE_OTHER":
                    data = HomeDataFactory.getOtherSet();
                    items.addAll(data);
                    break;
                case "TYPE_CONTRACT":
                    data = HomeDataFactory.getContractSet();
                    items.addAll(data);
                    break;
            }
            Log.v("MI ::: " , "requestPrice loadingData ::: " );
            completeLoad();
            adapter.notifyDataSetChanged();
        } else {
            // For a signed-in user with a non-empty GUID, the GUID is appended as the userGUID
            // query parameter; otherwise the base URL is used as is.
            String url = Constant.URL_HOME;

            DRAMeXchangeApplication application = (DRAMeXchangeApplication) getActivity().getApplication();
            if (application.isLogin()){
                String guid = application.getUserEntity().getGuid();
                if (!"".equals(guid)){
                    url = url + "&userGUID=" + guid;
                }
            }

            VolleyUtil.getRequestQueue().cancelAll(this);

            // Membership is read once, before the request, and captured for the response; each
            // formatter receives its negation.
            final boolean isSilver = application.isSilverMembers();

            Log.v("PRICE ::: " , "HomeFragment url ::: " + url );

            // The request is tagged with this fragment before it is queued, so cancelAll(this) in
            // loadingData and onDestroyView drops its callbacks.
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            ArrayList<HomeEntity> entities = new ArrayList<HomeEntity>();

                            JsonParser parser = new JsonParser();
                            // Malformed text, such as an error page, ends the load as a failed
                            // request does. A non-array top-level value yields an empty list.
                            JsonElement jsonElement;
                            try {
                                jsonElement = parser.parse(response);
                            } catch (JsonParseException e) {
                                completeLoad();
                                return;
                            }
                            if (jsonElement.isJsonArray()) {
                                JsonArray jsonArray = jsonElement.getAsJsonArray();
                                for (JsonElement element : jsonArray) {
                                    HomeEntity entity = new Gson().fromJson(element, HomeEntity.class);
                                    entities.add(entity);
                                }
                            }

                            Log.v("PRICE ::: " , "HomeFragment loadingData ::: " + entities + "\n ::: " + entities.size());

                            // An empty result leaves items as they were; completeLoad still ends
                            // the spinner and the refresh indicator.
                            if (entities.size() > 0){
                                // Only a non-empty result replaces items. The formatted list is
                                // cached in HomeDataFactory under its own type and also shown, so
                                // a later load can read it back without a request.
                                items.clear();
                                ArrayList<HomeItemEntity> data = new ArrayList<>();
                                switch (price_type) {
                                    case "TYPE_SPOT":
                                        data = HomeDataFactory.formatSpotData(!isSilver, entities);
                                        HomeDataFactory.setSpotSet(data);

                                        break;
                                    case "TYPE_OTHER":
                                        data = HomeDataFactory.formatOtherData(!isSilver, entities);
                                        HomeDataFactory.setOtherSet(data);
                                        break;
                                    case "TYPE_CONTRACT":
                                        data = HomeDataFactory.formatContractData(!isSilver, entities);
                                        HomeDataFactory.setContractSet(data);
                                        break;
                                }

                                // Items must be filled before completeLoad, which checks isEmpty
                                // to choose between hiding the loading layout and showing the
                                // click text.
                                items.addAll(data);
                                completeLoad();
                                adapter.notifyDataSetChanged();

                                Log.v("view" , " @Home ::: loading data" );
                            } else {
                                completeLoad();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Items are left unchanged; the load ends, with the retry text if no rows show.
                    Log.v("MI ::: " , "requestPriceAPI ErrRes (@HomeFragment) ::: " + error.getMessage() );
                    completeLoad();
                }
            }) ;

            // Set the tag on the request.
            request.setTag(this);
            // Add the request to the RequestQueue.
            VolleyUtil.getInstance(getActivity()).addStringRequestToQueue(request);
        }
    }

    /**
     * Runs when the login screen started with request code 0 returns, whatever the result code; a
     * reload happens only if the user status changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isDebug) System.out.println("=数据==>HomeFragment.onActivityResult()" + requestCode + "==>" + resultCode);

        reloadOnUserChange();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * After the normal detach, sets the support Fragment's private mChildFragmentManager field to
     * null by reflection. If the field is missing or not accessible, the checked exception is
     * rethrown unchecked and the detach fails.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("view" , " @Home ::: onCreateView" );

        // needRefresh defaults to true; a restored bundle supplies the value written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            needRefresh = savedInstanceState.getBoolean("isRefresh");
        }
        View root = inflater.inflate(R.layout.fra_home, container, false);
        loadingLayout = root.findViewById(R.id.loading_root);

        loadingLayout.setOnClickTextOnListener(new LoadingLayout.OnClickTextListener() {
            @Override
            public void onClickText() {
                if (isDebug) LogUtil.log("===>HomeFragment.onCreateView(...).new OnClickListener() {...}.onClick()");

                loadingData();
            }
        });

        PinnedSectionPullToRefreshListView pullToRefreshListView = root.findViewById(R.id.pinnedsectionlist);
        PinnedSectionListView pinnedListView = pullToRefreshListView.getRefreshableView();

        pinnedListView.setFastScrollEnabled(false);
        pinnedListView.setShadowVisible(false);

        pinnedListView.setDividerHeight(0);
        // Create and set the list adapter...
        adapter = new HomeAdapter(getActivity(), getContext(), items, getChildFragmentManager());
        adapter.setClickHomeLayoutItemHeadMoreListener(this);
        pinnedListView.setAdapter(adapter);
        pinnedListView.setOnItemClickListener(this);

        this.pinnedListView = pinnedListView;
        this.pullToRefreshList = pullToRefreshListView;

        // A pull on the spot page empties all three caches, so the next spot fetch refills them.
        // On the other pages the spot set stays filled, so loadingData serves their rows from the
        // cache without a request.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(View view, int state) {
                String price_type = getArguments().getString("HOME_PRICE_TYPE");
                if (price_type.equals("TYPE_SPOT")) {
                    HomeDataFactory.setSpotSet(new ArrayList<HomeItemEntity>());
                    HomeDataFactory.setContractSet(new ArrayList<HomeItemEntity>());
                    HomeDataFactory.setOtherSet(new ArrayList<HomeItemEntity>());
                }
                loadingData();
            }
        });

        // startLoad runs only while needRefresh is true; the flag is then cleared and saved as
        // false, so views rebuilt from a saved state skip it.
        if (needRefresh) {
            pullToRefreshListView.startLoad();
            needRefresh = false;
        }

        return root;
    }

    @Override
    public void onClickChartBtn(final HomeItemEntity item) {
        long now = System.currentTimeMillis();
        long sinceLastClick = now - lastClickTime;
        if (sinceLastClick <= 500) {
            return;
        }
        lastClickTime = now;

        DRAMeXchangeApplication application = (DRAMeXchangeApplication) getActivity().getApplication();
        if (!application.isLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("Extra_Data", item);
            startActivityForResult(intent, 0);
            return;
        }

        if (checkSilverAccess()) {
            Intent intent = new Intent(getActivity(), PriceChartActivity.class);
            intent.putExtra("HomeItemEntity", item);
            startActivity(intent);

        }
    }

    @Override
    public void onClickMore(HomeItemEntity item) {
        if (isDebug) LogUtil.log("===>HomeFragment.onClickMore()");
        openPriceDetail(item);
    }

    @Override
    public void onDestroyView() {
        // Cancel all pending requests tagged with this fragment.
        VolleyUtil.getRequestQueue().cancelAll(this);

        if (isDebug) LogUtil.log("===>HomeFragment.onDestroyView()");

        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isDebug) LogUtil.log("===>HomeFragment.onItemClick()");

        HomeItemEntity item = items.get(position);
        Log.v("PRICE ::: " , "onItemClick ::: " + item.toString());
        openPriceDetail(item);
    }

    /**
     * Saves needRefresh under the key that onCreateView reads back, and logs the bundle size
     * reported by the application.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isRefresh", needRefresh);
        if (isDebug) LogUtil.log("===>HomeFragment.onSaveInstanceState()");

        Log.v("InstanceState ::: " , "HomeFragment :::" + ((DRAMeXchangeApplication) getActivity().getApplication()).getBundleSizeInBytes(outState));

        super.onSaveInstanceState(outState);
    }
}
