/*
 * Shows SSD street prices in a six-column table. bindItems maps each fetched entry to a
 * HomeItemRootEntity that holds the brand as its description, with series, capacity, high, low,
 * average and change as its six values, and then refreshes the view. getUrl picks the request
 * address, appending the user's GUID when logged in. Tapping a row only shows a short notice that
 * no chart is offered.
 */
package com.VelteVia.DRAMeXchar.fragment.home.SSDStreetPrice;

import android.widget.Toast;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;
import com.VelteVia.DRAMeXchar.fragment.home.HomePriceRootFragment;

import java.util.List;

public class HomeSSDStreetPriceFragment extends HomePriceRootFragment<HomeItemRootEntity> {


    @Override
    protected int getLayoutId() {
        return R.layout.fra_home_price_ssd;
    }

    @Override
    protected int getColumnCount() {
        // Matches the six value fields, value1 to value6, filled in bindItems.
        return 6;
    }

    @Override
    protected void onChartClick(int position) {

        Toast.makeText(getActivity(),"此线图目前暂无提供",Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void bindItems(List<HomeItemEntity> items) {
        super.resetState();

        // An empty list returns after resetState without clearing, so the previous rows stay and
        // the view is not refreshed.
        if (items.isEmpty()) {
            return;
        }
        this.items.clear();
        for (HomeItemEntity subItem : items) {
            HomeItemRootEntity newItem = new HomeItemRootEntity();
            newItem.setLayout_item_id(subItem.getSsd_id());
            newItem.setLayout_item_describe(subItem.getBrand());
            newItem.setLayout_item_show_value1(subItem.getSeries() + "");
            newItem.setLayout_item_show_value2(subItem.getCapacity() + "");
            newItem.setLayout_item_show_value3(subItem.getHigh() + "");
            newItem.setLayout_item_show_value4(subItem.getLow() + "");
            newItem.setLayout_item_show_value5(subItem.getAvg() + "");
            // The change gets a percent sign, so a change of 1.5 shows as 1.5%.
            newItem.setLayout_item_show_value6(subItem.getChange() + "%");

            this.items.add(newItem);
        }

        refreshView();
    }

    @Override
    protected String getUrl() {
        // 使用代码得到当前登录的用户
        DRAMeXchangeApplication app =
                (DRAMeXchangeApplication) getActivity().getApplication();
        //先判断是否已经登录
        if (app.isLogin()) {
            // 已登录且有GUID时，请求地址带上userGUID
            String userGuid = app.getUserEntity().getGuid();
            // With GUID abc the address ends in &userGUID=abc.
            if (!"".equals(userGuid)) {
                return Constant.URL_HOME_SSD_LIST + "&userGUID=" + userGuid;
            }
        }
        return Constant.URL_HOME_SSD_LIST;
    }

}
