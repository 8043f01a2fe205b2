/*
 * Shows PC client contract prices as rows of three values: high, low and average. bindItems copies
 * each fetched HomeItemEntity into a HomeItemRootEntity and then refreshes the view. getUrl
 * chooses the request address, adding the user's GUID when logged in. Tapping a row only shows a
 * short notice that no line chart is offered.
 */
package com.VelteVia.DRAMeXchar.fragment.home.PCClientContractPrice;

import android.widget.Toast;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;
import com.VelteVia.DRAMeXchar.fragment.home.HomePriceItem3Fragment;

import java.util.List;

public class HomePCClientContractPriceFragment extends HomePriceItem3Fragment {

    @Override
    protected void onChartClick(int position) {
        Toast.makeText(getActivity(),"此线图目前暂无提供",Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void bindItems(List<HomeItemEntity> items) {
        // State is reset before the empty check, so an empty list leaves the old rows in items and
        // skips refreshView.
        super.resetState();

        if (items.isEmpty()) {
            return;
        }
        this.items.clear();
        for (HomeItemEntity subItem : items) {
            HomeItemRootEntity newItem = new HomeItemRootEntity();
            newItem.setLayout_item_id(subItem.getShow_listid());
            newItem.setLayout_item_describe(subItem.getShow_name());
            // Adding an empty string turns the number into its text form for display.
            newItem.setLayout_item_show_value1(subItem.getShow_hi() + "");
            newItem.setLayout_item_show_value2(subItem.getShow_lo() + "");
            newItem.setLayout_item_show_value3(subItem.getShow_avg() + "");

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
            if (!"".equals(userGuid)) {
                return Constant.URL_HOME_PCC_LIST + "&userGUID=" + userGuid;
            }
        }
        return Constant.URL_HOME_PCC_LIST;
    }
}
