/*
 * Builds the detail page for one price row. The header reuses the list's row layout to show the
 * row's name and its first getValueCount() values, and the charts come from LineChartPagerAdapter
 * under a tab strip. Subclasses change the header by overriding getValueCount and getRowLayoutId
 * together, because the chosen layout must hold that many value views. Tabs and pager stay in sync
 * both ways: a tab click selects the page stored in its tag, and a page change recolours the tabs.
 */
package com.VelteVia.DRAMeXchar.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.adapter.LineChartPagerAdapter;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;
import com.VelteVia.DRAMeXchar.fragment.BaseFragment;

/**
 * 线图详情页：上方是该行的名称和 6 个值，下方是 5 个时段的线图(ViewPager)，每个时段一个标签。
 * 参数 "HomeItemRootEntity" 是那一行；关闭按钮调用 onClick，由子类决定返回还是结束。
 */
public abstract class LineChart6PagerFragment extends BaseFragment implements View.OnClickListener {

    protected HomeItemRootEntity rowItem;
    ViewPager viewPager;
    ViewGroup tabBar;

    /**
     * Must not exceed 8, the length of ids and values in onCreateView.
     */
    protected int getValueCount() {
        return 6;
    }

    protected int getRowLayoutId() {
        return R.layout.fra_home_item_six;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rowItem = (HomeItemRootEntity) getArguments().getSerializable("HomeItemRootEntity");
        View root = inflater.inflate(R.layout.fra_line_chart_pager, container, false);
        root.findViewById(R.id.flcp_close).setOnClickListener(this);
        ((TextView) root.findViewById(R.id.flcp_title)).setText(rowItem.getLayout_item_describe());

        // 名称和各个值，用列表的行布局显示
        View row = inflater.inflate(getRowLayoutId(), (ViewGroup) root.findViewById(R.id.flcp_item_root), true);
        ((TextView) row.findViewById(R.id.home_item_describe)).setText(rowItem.getLayout_item_describe());
        // ids and values are index-aligned: the view ids[i] shows values[i] for i from 0 to
        // getValueCount() - 1.
        int[] ids = {R.id.fhis_tv1, R.id.fhis_tv2, R.id.fhis_tv3, R.id.fhis_tv4, R.id.fhis_tv5, R.id.fhis_tv6, R.id.fhis_tv7, R.id.fhis_tv8};
        String[] values = {rowItem.getLayout_item_show_value1(), rowItem.getLayout_item_show_value2(),
                rowItem.getLayout_item_show_value3(), rowItem.getLayout_item_show_value4(),
                rowItem.getLayout_item_show_value5(), rowItem.getLayout_item_show_value6(),
                rowItem.getLayout_item_show_value7(), rowItem.getLayout_item_show_value8()};
        for (int i = 0; i < getValueCount(); i++) {
            ((TextView) row.findViewById(ids[i])).setText(values[i]);
        }

        viewPager = root.findViewById(R.id.flcp_view_pager);
        viewPager.setAdapter(new LineChartPagerAdapter(getChildFragmentManager(), getActivity(), rowItem));

        // 合约价按期(3~36期)，现货价按日(10~366日)，与 LineChartPagerAdapter 的 lastn 对应
        String name = rowItem.getLayout_item_name();
        // A name containing "Contract" gets period labels. Any other name, including null, gets
        // day labels.
        String[] labels = name != null && name.contains("Contract")
                ? new String[]{"3期", "6期", "12期", "24期", "36期"}
                : new String[]{"10日", "33日", "99日", "183日", "366日"};
        tabBar = root.findViewById(R.id.flcp_tabs);
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem((Integer) v.getTag());
            }
        };
        // Every tab child must be a TextView, and there can be at most five, because labels has
        // five entries. The tag stores the page index that tabListener reads.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            TextView tab = (TextView) tabBar.getChildAt(i);
            tab.setText(labels[i]);
            tab.setTag(i);
            tab.setOnClickListener(tabListener);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Colours the tabs for the starting page, since the listener only reacts to later
        // selections.
        selectTab(viewPager.getCurrentItem());
        return root;
    }

    void selectTab(int position) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            TextView tab = (TextView) tabBar.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.WHITE : Color.parseColor("#18225A"));
            // The selected tab is inverted to white text on navy; the others show navy text on a
            // clear background.
            tab.setBackgroundColor(i == position ? Color.parseColor("#18225A") : Color.TRANSPARENT);
        }
    }
}
