/*
 * Builds six-column rows from price items: high, low, average, change with a percent sign, weekly
 * high and weekly low, each tagged with the head item's name. bindItems passes the list to the
 * superclass first. For non-empty input it rebuilds this.items and calls refreshView; empty input
 * returns early and keeps the rows bound last. Chart taps do nothing.
 */
package com.VelteVia.DRAMeXchar.fragment.home;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;

import java.util.List;

public abstract class HomePriceItem6Fragment extends HomePriceRootFragment<HomeItemRootEntity> {

    @Override
    protected int getColumnCount() {
        return 6;
    }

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

            // The head item's name is read inside the loop but is the same for every row; headItem
            // must be non-null whenever a non-empty list is bound.
            String layout_name = headItem.getLayout_item_name();

            input.setLayout_item_id(item.getShow_listid());
            input.setLayout_item_describe(item.getName());
            input.setLayout_item_name(layout_name);
            input.setLayout_item_show_value1(item.getShow_hi()+"");
            input.setLayout_item_show_value2(item.getShow_lo()+"");
            input.setLayout_item_show_value3(item.getShow_avg()+"");
            // The change value is turned into text and "%" is appended, so the cell shows the
            // value exactly as the getter gives it, followed by a percent sign.
            input.setLayout_item_show_value4(item.getShow_change() + "%");
            input.setLayout_item_show_value5(item.getShow_weekhi() + "");
            input.setLayout_item_show_value6(item.getShow_weeklo() + "");

            this.items.add(input);
        }

        refreshView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_home_price_six;
    }
}
