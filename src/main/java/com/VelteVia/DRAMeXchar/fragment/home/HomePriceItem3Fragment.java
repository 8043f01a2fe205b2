/*
 * Turns price items into three-column rows of daily high, daily low and average, built on
 * HomePriceRootFragment, and is completed by concrete subclasses. bindItems first passes the list
 * to the superclass. For non-empty input it then rebuilds this.items and calls refreshView; empty
 * input returns early and keeps the rows bound last.
 */
package com.VelteVia.DRAMeXchar.fragment.home;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;

import java.util.List;

public abstract class HomePriceItem3Fragment extends HomePriceRootFragment<HomeItemRootEntity> {

    @Override
    protected int getColumnCount() {
        return 3;
    }

    /**
     * Chart taps are ignored for this layout.
     */
    @Override
    protected void onChartClick(int position) {

    }

    @Override
    protected void bindItems(List<HomeItemEntity> items) {
        super.bindItems(items);

        if (items.isEmpty()) {
            return;
        }

        this.items.clear();

        for (HomeItemEntity item : items) {

            HomeItemRootEntity input = new HomeItemRootEntity();
            input.setLayout_item_id(item.getShow_listid());
            input.setLayout_item_describe(item.getShow_name());
            input.setLayout_item_show_value1(item.getShow_dailyhi()+"");
            input.setLayout_item_show_value2(item.getShow_dailylo()+"");
            input.setLayout_item_show_value3(item.getShow_avg()+"");
            this.items.add(input);
        }

        refreshView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_home_price_three;
    }
}
