/*
 * Shows a swipeable set of introduction pages, each a title and a text, with a "current / total"
 * indicator under the pager. beforeInit fills both arrays before initContentView builds the pager,
 * because the adapter's getCount and instantiateItem read them. The page-change listener and
 * afterInit keep the indicator in step with the current page.
 */
package com.VelteVia.DRAMeXchar.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;

/**
 * 关于: 左右滑动的几页介绍, 返回键关闭.
 */
public class AboutSliderActivity extends BaseActivity {

    ViewPager viewPager;
    TextView indicator;
    /**
     * titles and texts are parallel: entry i of each fills page i. getCount uses titles.length, so
     * texts must be at least as long or instantiateItem throws.
     */
    String[] titles;
    String[] texts;

    @Override
    protected void beforeInit() {
        titles = new String[]{
                getString(R.string.app_name),
                "价格行情",
                "市场研究"
        };
        texts = new String[]{
                "版本 " + getString(R.string.setting_title_app_ver),
                "DRAM、NAND Flash 现货价与合约价，每日更新。",
                "市场快讯、新闻与专题报告，随时掌握存储器市场动态。"
        };
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.act_about_slider);
        indicator = findViewById(R.id.aas_indicator);
        viewPager = findViewById(R.id.aas_pager);
        viewPager.setAdapter(new AboutPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    @Override
    protected void afterInit() {
        // Sets the indicator for the starting page, since the listener only reacts to later
        // selections.
        updateIndicator(viewPager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        // position is zero-based: with three titles, position 2 shows "3 / 3".
        indicator.setText((position + 1) + " / " + titles.length);
    }

    class AboutPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.v_about_page, container, false);
            ((TextView) page.findViewById(R.id.aas_page_title)).setText(titles[position]);
            ((TextView) page.findViewById(R.id.aas_page_text)).setText(texts[position]);
            // The page was inflated with attachToRoot false, so it is added here by hand;
            // destroyItem removes the same view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
