/*
 * Plugs a PinnedSectionListView into the pull-to-refresh container, so section heads stay pinned
 * in the list while the header above it handles pulls.
 */
package com.VelteVia.DRAMeXchar.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.VelteVia.DRAMeXchar.ui.PinnedSectionListView;

/**
 * Pull-to-refresh around a PinnedSectionListView.
 */
public class PinnedSectionPullToRefreshListView extends PullToRefreshBase<PinnedSectionListView> {

    public PinnedSectionPullToRefreshListView(Context context) {
        super(context);
    }

    public PinnedSectionPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs) {
        // The layout's attributes go to the list itself, so list settings written in XML apply to
        // it.
        return new PinnedSectionListView(context, attrs);
    }
}
