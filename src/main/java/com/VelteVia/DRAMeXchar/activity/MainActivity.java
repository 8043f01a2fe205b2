/*
 * Hosts the main sections in one pager of seven fragments: three home price lists told apart by
 * their "HOME_PRICE_TYPE" argument, the market page, two research tabs and the more page. Child i
 * of the tab bar selects page i, so the bar's children must stay in the same order as the fragment
 * array. Tab clicks jump without animation. The page-change listener and afterInit repaint the tab
 * colours, and the title-bar button opens push settings.
 */
package com.VelteVia.DRAMeXchar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.adapter.SectionsPagerAdapter;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.fragment.home.HomeFragment;
import com.VelteVia.DRAMeXchar.fragment.market.MarketFragment;
import com.VelteVia.DRAMeXchar.fragment.more.MoreFragment;
import com.VelteVia.DRAMeXchar.fragment.research.ResearchTabFragment;
import com.VelteVia.DRAMeXchar.ui.NoScrollViewPager;

/**
 * 主页: 现货 / 合约 / 其他 (HomeFragment), 市场, 新闻 / 专题 (ResearchFragment), 更多.
 * Pages change only through the bottom tabs; the title bar opens the push settings.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    NoScrollViewPager viewPager;
    ViewGroup tabBar;

    /**
     * The price type goes through setArguments, not a constructor, so the framework can restore it
     * when it recreates the fragment.
     */
    private static HomeFragment newHomeFragment(String priceType) {
        HomeFragment f = new HomeFragment();
        Bundle b = new Bundle();
        b.putString("HOME_PRICE_TYPE", priceType);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void beforeInit() {
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.act_main);
        // Array order defines the page indices that the tab bar children map to.
        Fragment[] fragments = new Fragment[]{
                newHomeFragment(Constant.HOME_PRICE_TYPE_SPOT),
                newHomeFragment(Constant.HOME_PRICE_TYPE_CONTRACT),
                newHomeFragment(Constant.HOME_PRICE_TYPE_OTHER),
                new MarketFragment(),
                ResearchTabFragment.newInstance(0),
                ResearchTabFragment.newInstance(1),
                new MoreFragment()
        };
        viewPager = findViewById(R.id.am_pager);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager(), fragments));

        tabBar = findViewById(R.id.am_tab_bar);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setOnClickListener(this);
        }
        findViewById(R.id.am_push_setting_but).setOnClickListener(this);
        // 页面恢复 (例如旋转后) 时标签也跟着切换
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
    }

    @Override
    protected void afterInit() {
        // Colours the tabs for the starting page, since the listener only reacts to later
        // selections.
        updateTabs(viewPager.getCurrentItem());
    }

    private void updateTabs(int position) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            TextView tab = (TextView) tabBar.getChildAt(i);
            tab.setSelected(i == position);
            // The selected tab turns orange and the rest grey. Every child is cast to TextView, so
            // the bar may hold only TextViews.
            tab.setTextColor(i == position ? Color.parseColor("#FFA803") : Color.parseColor("#666666"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.am_push_setting_but) {
            startActivity(new Intent(this, PushSettingActivity.class));
            return;
        }
        // indexOfChild returns -1 for a view that is not a child of the tab bar, and such clicks
        // are ignored.
        int position = tabBar.indexOfChild(v);
        if (position >= 0) {
            viewPager.setCurrentItem(position, false);
        }
    }
}
