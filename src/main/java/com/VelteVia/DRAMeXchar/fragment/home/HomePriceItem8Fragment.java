/*
 * Builds eight-column rows from price items: daily high and low, high, low, average, change with a
 * percent sign, weekly high and weekly low. Each row is keyed by the item id rather than the list
 * id. bindItems passes the list to the superclass, then, for non-empty input, replaces this.items
 * and calls refreshView; empty input keeps the rows bound last.
 */
package com.VelteVia.DRAMeXchar.fragment.home;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;

import java.util.List;

public abstract class HomePriceItem8Fragment extends HomePriceRootFragment<HomeItemRootEntity> {

    @Override
    protected int getColumnCount() {
        return 8;
    }

    @Override
    protected void onChartClick(int position) {
        // Chart taps show a toast carrying the tapped position.
        toast("到线图" + position);
    }

    @Override
    protected void bindItems(List<HomeItemEntity> items) {
        super.bindItems(items);

        if (items.isEmpty()) {
            return;
        }

        this.items.clear();

        // Read once before the loop because every row carries the same head item name; headItem
        // must be non-null whenever a non-empty list is bound.
        String layout_item_name = headItem.getLayout_item_name();

        for (HomeItemEntity item : items) {

            HomeItemRootEntity input = new HomeItemRootEntity();
            input.setLayout_item_id(item.getShow_itemid());
            input.setLayout_item_describe(item.getShow_name());
            input.setLayout_item_name(layout_item_name);
            input.setLayout_item_show_value1(item.getShow_dailyhi()+"");
            input.setLayout_item_show_value2(item.getShow_dailylo()+"");
            input.setLayout_item_show_value3(item.getShow_hi()+"");
            input.setLayout_item_show_value4(item.getShow_lo()+"");
            input.setLayout_item_show_value5(item.getShow_avg()+"");
            input.setLayout_item_show_value6(item.getShow_change()+"%");
            input.setLayout_item_show_value7(item.getShow_weekhi()+"");
            input.setLayout_item_show_value8(item.getShow_weeklo()+"");
            this.items.add(input);
        }

        refreshView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_home_price_eight;
    }
}
