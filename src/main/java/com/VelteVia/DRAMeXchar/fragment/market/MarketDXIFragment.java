/*
 * Supplies page mode 0 to the shared DXI pager base class.
 */
package com.VelteVia.DRAMeXchar.fragment.market;

public class MarketDXIFragment extends MarketDXIBaseFragment{
	@Override
	public int getPageMode() {
		return 0;
	}
}
