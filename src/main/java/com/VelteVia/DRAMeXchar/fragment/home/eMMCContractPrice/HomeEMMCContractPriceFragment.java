/*
 * Customises a HomePriceItem3Fragment list. Chart taps only show a short toast. getUrl appends
 * "&userGUID=" plus the user's GUID when the user is logged in and the GUID is non-empty, and
 * otherwise uses the bare list URL.
 */
package com.VelteVia.DRAMeXchar.fragment.home.eMMCContractPrice;

import android.widget.Toast;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.fragment.home.HomePriceItem3Fragment;

public class HomeEMMCContractPriceFragment extends HomePriceItem3Fragment{

	@Override
	protected void onChartClick(int position) {
		Toast.makeText(getActivity(), "此线图目前暂无提供", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected String getUrl() {
		DRAMeXchangeApplication app = (DRAMeXchangeApplication) getActivity().getApplication();
		if(app.isLogin()){
			String userID = app.getUserEntity().getGuid();
			if(!"".equals(userID)){
				return Constant.URL_HOME_EMMCCONTRACT_LIST+"&userGUID="+userID;
			}
		}
		return Constant.URL_HOME_EMMCCONTRACT_LIST;
	}
}
