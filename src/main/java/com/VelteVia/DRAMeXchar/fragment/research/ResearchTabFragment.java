/*
 * Supplies newInstance, which builds a ResearchFragment whose arguments carry the tab position and
 * the URL that fragment pages through. The class's own view is a full-size frame holding one
 * empty, centered text view on a white background.
 */
package com.VelteVia.DRAMeXchar.fragment.research;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.constant.Constant;

public class ResearchTabFragment extends Fragment {

    /**
     * Key under which newInstance stores the URL; ResearchFragment.loadData reads the same key.
     */
    public static final String RESEARCH_URL = "RESEARCH_URL";
    private static final String ARG_POSITION = "position";

    private int position;

    public static ResearchFragment newInstance(int position) {
        ResearchFragment f = new ResearchFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        String serverURL;
        // Position 0 gets the news URL, and any other position, negative ones included, gets the
        // topic URL.
        if (position == 0)
            serverURL = Constant.URL_RESEARCH_NEWS;
        else
            serverURL = Constant.URL_RESEARCH_TOPIC;

        b.putString(RESEARCH_URL, serverURL);
        f.setArguments(b);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments carrying a position, because getArguments returns null when none were
        // set.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout fl = new FrameLayout(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fl.setLayoutParams(params);

        TextView v = new TextView(getActivity());
        v.setLayoutParams(params);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundResource(R.color.white);

        fl.addView(v);
        return fl;
    }
}
