package com.VelteVia.DRAMeXchar.fragment.home.DRAMContractPrice;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.fragment.home.FlashContractPrice.DetailFlashContractPriceFragment;

/**
 * DRAM-合约价格子页: the FlashContract list with the DramContract data. Rows take the name
 * DramContract from the opened home row, so PriceAdapter and the chart pick DramContract.
 */
public class DetailDramContractPriceFragment extends DetailFlashContractPriceFragment {

    @Override
    protected String getUrl() {
        DRAMeXchangeApplication app = (DRAMeXchangeApplication) getActivity().getApplication();
        if (app.isLogin()) {
            String guid = app.getUserEntity().getGuid();
            if (!"".equals(guid)) {
                return Constant.URL_HOME_DRAMCONTRACT_LIST + "&userGUID=" + guid;
            }
        }
        return Constant.URL_HOME_DRAMCONTRACT_LIST;
    }
}
