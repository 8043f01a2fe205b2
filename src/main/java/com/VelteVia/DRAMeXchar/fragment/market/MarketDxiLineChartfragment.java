/*
 * Labels the chart series DXI, MA30 and MA60 only while the list is empty, then shows the date
 * row.
 */
package com.VelteVia.DRAMeXchar.fragment.market;

import com.VelteVia.DRAMeXchar.fragment.LineChartFragment;

public class MarketDxiLineChartfragment extends LineChartFragment{

	@Override
	protected void initYValueLabels(){
		if(yValueLabels.size() <= 0 ) {
	        yValueLabels.add("DXI");
	        yValueLabels.add("MA30");
	        yValueLabels.add("MA60");
		}
        setDateRootVisibility(true);
	}
}
