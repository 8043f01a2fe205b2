/*
 * Supplies page mode 1 to the shared DXI pager base class.
 */
package com.VelteVia.DRAMeXchar.fragment.market;

/**
 * 包含MA30及MA60的DXI线图Fragment
 *
 */
public class MarketDXIAndMAFragment extends MarketDXIBaseFragment{

	@Override
	public int getPageMode() {
		return 1;
	}
}
