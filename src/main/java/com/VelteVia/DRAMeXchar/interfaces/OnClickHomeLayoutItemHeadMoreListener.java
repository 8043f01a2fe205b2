/*
 * Declares two callbacks, more and chart button, each handed the HomeItemEntity involved.
 */
package com.VelteVia.DRAMeXchar.interfaces;

import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;

public interface OnClickHomeLayoutItemHeadMoreListener
{
    public void onClickMore(HomeItemEntity homeItemEntity);

    public void onClickChartBtn(HomeItemEntity homeItemEntity);
}
