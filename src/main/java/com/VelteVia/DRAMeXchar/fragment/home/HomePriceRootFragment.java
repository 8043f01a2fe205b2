/*
 * Rows live on the fragment instance and survive view rebuilds, so onCreateView fetches only when
 * the list is empty and otherwise just ends the loading state. Each request is tagged with the
 * fragment itself, which lets a reload or onDestroyView cancel any earlier one still in flight.
 * LoadingLayout is the only status shown: a spinner while the first fetch runs, tap-to-retry when
 * there are no rows, and hidden once rows exist.
 */
package com.VelteVia.DRAMeXchar.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.adapter.PriceAdapter;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;
import com.VelteVia.DRAMeXchar.fragment.BaseFragment;
import com.VelteVia.DRAMeXchar.interfaces.OnClickBackListener;
import com.VelteVia.DRAMeXchar.ui.LoadingLayout;
import com.VelteVia.DRAMeXchar.utils.VolleyUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格分类列表的基类：读取参数 "HomeItemEntity"(首页被点开的那一行)，请求 getUrl()，
 * 把 JSON 数组交给 bindItems，再用 PriceAdapter 显示 items。点一行调用 onChartClick。
 */
public abstract class HomePriceRootFragment<T extends HomeItemRootEntity> extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * 首页被点开的那一行：layout_item_name 决定颜色和线图，alias 是标题。
     */
    protected HomeItemEntity headItem;
    /**
     * 列表显示的行，由子类在 bindItems 里填充。PriceAdapter 持有同一个对象。
     */
    protected ArrayList<T> items = new ArrayList<>();
    protected PriceAdapter<T> adapter;
    protected LoadingLayout loadingLayout;
    protected ListView listView;
    /**
     * Starts at 0, so the first click always passes the 500 ms check.
     */
    long lastClickTime;

    protected abstract int getLayoutId();

    protected abstract int getColumnCount();

    protected abstract String getUrl();

    /**
     * 点了第 position 行。
     */
    protected abstract void onChartClick(int position);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // headItem is read here, before onCreateView uses it for the title and the adapter, so the
        // "HomeItemEntity" argument must be present.
        headItem = (HomeItemEntity) getArguments().getSerializable("HomeItemEntity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        ((TextView) root.findViewById(R.id.fhp_title)).setText(headItem.getLayout_item_aliasName());
        root.findViewById(R.id.fhp_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A host implementing OnClickBackListener decides what Back does; any other host
                // is simply finished.
                if (getActivity() instanceof OnClickBackListener) {
                    ((OnClickBackListener) getActivity()).onClickBack();
                } else {
                    getActivity().finish();
                }
            }
        });
        loadingLayout = root.findViewById(R.id.loading_root);
        loadingLayout.setOnClickTextOnListener(new LoadingLayout.OnClickTextListener() {
            @Override
            public void onClickText() {
                loadData();
            }
        });
        listView = root.findViewById(R.id.fhp_list);
        adapter = new PriceAdapter<>(getActivity(), getColumnCount(), items, headItem);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // When the view is rebuilt on the same instance, the kept rows are shown again without a
        // new request.
        if (items.isEmpty()) {
            loadData();
        } else {
            resetState();
        }
        return root;
    }

    /**
     * 请求本分类的列表。出错、空数组或无法解析时显示“点击重试”(已有的行保留)。
     */
    protected void loadData() {
        VolleyUtil volley = VolleyUtil.getInstance(getActivity());
        // Cancelling by this fragment's tag first means a response from an older request is not
        // delivered after a newer one starts.
        VolleyUtil.getRequestQueue().cancelAll(this);
        // When rows are already shown, a reload keeps them visible instead of covering them with
        // the spinner.
        if (items.isEmpty()) {
            loadingLayout.showLoading();
        }
        StringRequest request = new StringRequest(Request.Method.GET, getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<HomeItemEntity> newItems = new ArrayList<>();
                try {
                    JsonElement json = new JsonParser().parse(response);
                    // A body that parses but is not an array, such as an object, leaves newItems
                    // empty and is treated like a failure.
                    if (json.isJsonArray()) {
                        Gson gson = new Gson();
                        for (JsonElement element : json.getAsJsonArray()) {
                            newItems.add(gson.fromJson(element, HomeItemEntity.class));
                        }
                    }
                } catch (JsonParseException e) {
                    // A parse error partway through drops the elements already converted, so a
                    // partial list is never bound.
                    newItems.clear();
                }
                // An empty result goes to resetState: with no rows it offers tap-to-retry, with
                // rows it leaves them in place.
                if (newItems.isEmpty()) {
                    resetState();
                } else {
                    bindItems(newItems);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                resetState();
            }
        });
        // This tag is what cancelAll matches in loadData and onDestroyView.
        request.setTag(this);
        volley.addStringRequestToQueue(request);
    }

    /**
     * 收到数据。子类先调用 super，再把 newItems 转成 items 并调用 refreshView。
     */
    protected void bindItems(List<HomeItemEntity> newItems) {
        resetState();
    }

    /**
     * 结束加载状态：有行时隐藏加载层，没有行时显示“点击重试”。
     */
    protected void resetState() {
        // loadingLayout is still null before the first onCreateView.
        if (loadingLayout == null) {
            return;
        }
        if (items.isEmpty()) {
            loadingLayout.showClickText();
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * items 改变后刷新列表。
     */
    protected void refreshView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        resetState();
    }

    /**
     * 防连点：距上一次被接受的点击不超过 500 ms 时返回 false。
     */
    protected boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        // Example: a click accepted at t=1000 makes a click at 1500 rejected (difference 500) and
        // one at 1501 accepted. Rejected clicks do not move lastClickTime.
        if (now - lastClickTime <= 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onChartClick(position);
    }

    @Override
    public void onDestroyView() {
        // Guards against a queue that was never created.
        if (VolleyUtil.getRequestQueue() != null) {
            VolleyUtil.getRequestQueue().cancelAll(this);
        }
        super.onDestroyView();
    }
}
