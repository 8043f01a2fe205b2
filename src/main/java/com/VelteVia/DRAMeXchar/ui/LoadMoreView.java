/*
 * Shows a footer that switches between a "load more" text and a loading view. A tap on the text,
 * when a listener is set, marks the view as loading, shows the loading view and calls the
 * listener; reset() switches back. Both children are found in onFinishInflate, so the view must be
 * inflated from XML with load_more and loading inside it.
 */
package com.VelteVia.DRAMeXchar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;

public class LoadMoreView extends RelativeLayout implements View.OnClickListener
{
    public LoadMoreView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    OnLoadMoreClickListener loadMoreClickListener;

    LinearLayout loadingView;

    TextView loadMoreText;

    private boolean isLoading;

    public boolean isLoading()
    {
        return isLoading;
    }

    @Override
    public void onClick(View v)
    {
        // Without a listener the tap does nothing and the text stays visible.
        if (loadMoreClickListener != null)
        {
            // The state changes before the callback, so a listener that calls reset() right away
            // is not overwritten.
            isLoading = true;
            loadMoreText.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            loadMoreClickListener.onLoadMoreClick();
        }
    }

    @Override
    protected void onFinishInflate()
    {
        loadMoreText = findViewById(R.id.load_more);
        loadMoreText.setOnClickListener(this);

        loadingView = findViewById(R.id.loading);
        loadingView.setOnClickListener(null);
    }

    /**
     * Callers invoke this once loading ends, clearing isLoading so the text is clickable again.
     */
    public void reset()
    {
        isLoading = false;
        loadMoreText.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    public void setOnLoadMoreClickListener(OnLoadMoreClickListener listener)
    {
        this.loadMoreClickListener = listener;
    }

    public static interface OnLoadMoreClickListener
    {
        public void onLoadMoreClick();
    }
}
