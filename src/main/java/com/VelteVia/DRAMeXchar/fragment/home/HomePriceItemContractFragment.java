/*
 * Builds six-column contract rows: high, low and average, then the change of each as text with a
 * percent sign, all tagged with the head item's name. bindItems logs the list and passes it to the
 * superclass. For non-empty input it replaces this.items and calls refreshView; empty input
 * returns early and keeps the rows bound last. Chart taps are ignored.
 */
package com.VelteVia.DRAMeXchar.fragment.home;

import android.util.Log;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;

import java.util.List;

public abstract class HomePriceItemContractFragment extends HomePriceRootFragment<HomeItemRootEntity> {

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
        Log.v("PRICE ::: " , "HomePriceItemContractFragment data ::: " + items.toString());
        if (items.isEmpty()) {
            return;
        }

        this.items.clear();

        for (HomeItemEntity item : items) {

            HomeItemRootEntity input = new HomeItemRootEntity();

            // headItem must be non-null whenever a non-empty list is bound, since its name is read
            // for every row.
            String layout_item_name = headItem.getLayout_item_name();

            input.setLayout_item_id(item.getShow_listid());
            input.setLayout_item_describe(item.getShow_name());
            input.setLayout_item_name(layout_item_name);
            input.setLayout_item_show_value1(item.getShow_hi() + "");
            input.setLayout_item_show_value2(item.getShow_lo() + "");
            input.setLayout_item_show_value3(item.getShow_avg() + "");

            // The three change values follow the same high, low, average order as the first three
            // columns, so columns four to six line up with one to three, each with "%" appended.
            input.setLayout_item_show_value4(item.getShow_hi_change() + "%");
            input.setLayout_item_show_value5(item.getShow_lo_change() + "%");
            input.setLayout_item_show_value6(item.getShow_avg_change() + "%");

            this.items.add(input);

            Log.v("PRICE ::: " , "HomePriceItemContractFragment ::: " + layout_item_name);
        }

        refreshView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_home_price_contract;
    }
}
