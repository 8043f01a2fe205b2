/*
 * Overlays a loading view or a clickable text, showing one and hiding the other. showLoading and
 * showClickText also make the layout itself visible; hiding it is left to the caller through
 * setVisibility. The child views are looked up in onFinishInflate, so setClickText and both show
 * methods need the layout inflated with click_text and loading as children; with the code-only
 * constructor and no inflation those fields stay null.
 */
package com.VelteVia.DRAMeXchar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;

public class LoadingLayout extends RelativeLayout implements View.OnClickListener
{
    public LoadingLayout(Context context)
    {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    OnClickTextListener clickTextListener;

    View loadingView;

    TextView clickTextView;

    @Override
    public void onClick(View v)
    {
        // A tap on the text is forwarded only when a listener has been set through
        // setOnClickTextOnListener.
        if (clickTextListener != null)
            clickTextListener.onClickText();
    }

    @Override
    protected void onFinishInflate()
    {
        clickTextView = findViewById(R.id.click_text);
        clickTextView.setOnClickListener(this);

        loadingView = findViewById(R.id.loading);
    }

    /**
     * Changes only the text; call showClickText to make it visible.
     */
    public void setClickText(CharSequence text)
    {
        clickTextView.setText(text);
    }

    public void setOnClickTextOnListener(OnClickTextListener listener)
    {
        this.clickTextListener = listener;
    }

    public void showClickText()
    {
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        clickTextView.setVisibility(VISIBLE);
    }

    public void showLoading()
    {
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        clickTextView.setVisibility(GONE);
    }

    public static interface OnClickTextListener
    {
        public void onClickText();
    }
}
