/*
 * Serves a fixed array of fragments as pager pages through the support library's state-saving
 * pager adapter. The page count is the array length, and getItem returns the existing instance for
 * a position rather than building a new one. The remaining overrides pass straight to the base
 * class, adding only optional debug logging.
 */
package com.VelteVia.DRAMeXchar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.VelteVia.DRAMeXchar.utils.LogUtil;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
    boolean debug = false;
    FragmentManager fragmentManager;
    /**
     * Must be non-null, since getCount reads its length directly.
     */
    Fragment[] fragments = null;

    public SectionsPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (debug) LogUtil.log("===>MainActivity.SectionsPagerAdapter.destroyItem()=container>" + (container!=null?container.getChildCount():0)+"==position=>"+position+"===>"+object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    /**
     * Advances only while debug is on, because the increment sits inside the logged expression.
     */
    int tagCounter = 0;

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments[position];
        if (debug) LogUtil.log("===>MainActivity.SectionsPagerAdapter.getItem()position:" + position + "--tag>" + tagCounter++);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
