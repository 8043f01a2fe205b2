/*
 * Shows eight header values instead of six, paired with a row layout that holds all eight value
 * views.
 */
package com.VelteVia.DRAMeXchar.fragment.home;

import com.VelteVia.DRAMeXchar.R;

/**
 * 线图详情页，上方显示该行的名称和 8 个值(现货价)。
 */
public abstract class LineChart8PagerFragment extends LineChart6PagerFragment {

    @Override
    protected int getValueCount() {
        return 8;
    }

    @Override
    protected int getRowLayoutId() {
        return R.layout.fra_home_item_eight;
    }
}
