/*
 * Builds the rows of the home price list, a pinned-section list in which each item is either a
 * section head or a price row whose layout_item_type picks one of several row layouts. getView
 * inflates a row once, finds its views into a holder kept as the view's tag, then on every bind
 * fills text, colors the change columns by sign and hooks up buttons. Head "more" taps and row
 * chart taps both go to the one OnClickHomeLayoutItemHeadMoreListener set through
 * setClickHomeLayoutItemHeadMoreListener. Font sizes come from the application's font setting,
 * read through the app field that getView refreshes before any view is sized.
 */
package com.VelteVia.DRAMeXchar.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;
import com.VelteVia.DRAMeXchar.interfaces.OnClickHomeLayoutItemHeadMoreListener;
import com.VelteVia.DRAMeXchar.ui.PinnedSectionListView;

import java.util.List;

/**
 * Acts as the click listener for every chart button, so one adapter instance serves all rows.
 */
public class HomeAdapter extends BaseAdapter implements
        PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener {
    private static final boolean isDebug = false;
    private DRAMeXchangeApplication app;

    /**
     * Receives both head "more" taps and chart button taps; "more" taps check it for null before
     * calling it.
     */
    protected OnClickHomeLayoutItemHeadMoreListener headMoreListener;

    /**
     * ListView expects getItemViewType to return values from 0 up to this count minus one; heads
     * return 0 and rows return their layout type, so 11 leaves room for types up to 10.
     */
    int viewTypeCount = 11;
    boolean stableIds = true;
    List<HomeItemEntity> items;
    Activity activity;
    Context context;
    FragmentManager fragmentManager;

    View[] views = new View[4];

    public HomeAdapter(Activity activity, Context context, List<HomeItemEntity> items, FragmentManager fragmentManager) {
        this.items = items;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every head shares type 0 whatever its section, while each row type keeps its own number;
        // ListView reuses a convertView only for a row of the same type, which is what lets
        // getView cast the tag to the right holder.
        HomeItemRootEntity entity = items.get(position);
        if (entity.isLayout_item_head())
            return 0;

        return entity.getLayout_item_type();
    }

    /**
     * Colors a row's change columns by sign: the text has "%" removed and is parsed, zero keeps
     * dark text on a transparent background, a positive value gets white text on "#E10000" and a
     * negative one white text on "#39B54A". For example "-1.25%" parses to -1.25 and takes
     * "#39B54A". Text that is still not a number after "%" is removed makes parseFloat throw
     * NumberFormatException, which is not caught here. Types 1 and 4 match no case and stay
     * uncolored.
     */
    private void drawChangeColor(ViewHelper holder, HomeItemEntity item, int layout_item_type) {

        Float val = null;
        String temp;

        switch (layout_item_type) {
            case 6:
                //SSD view , 只需要处理最后一个
                temp = item.getLayout_item_show_value6().replace("%", "");
                val = Float.parseFloat(temp);
                if (val == 0f) {
                    holder.tv6.setTextColor(Color.parseColor("#1f2b63"));
                    holder.tv6.setBackgroundColor(Color.alpha(0));
                } else {
                    /// 正值 负值 0
                    if (val > 0) {
                        holder.tv6.setTextColor(Color.WHITE);
                        holder.tv6.setBackgroundColor(Color.parseColor("#E10000"));
                    } else {
                        holder.tv6.setTextColor(Color.WHITE);
                        holder.tv6.setBackgroundColor(Color.parseColor("#39B54A"));
                    }

                }
                break;

            case 2:
            case 7:
            case 9:
                //处理 MCOB Spot,DRAM Spot 第一个tv
                temp = item.getLayout_item_show_value4().replace("%", "");
                val = Float.parseFloat(temp);
                if (val == 0f) {
                    holder.tv4.setTextColor(Color.parseColor("#1f2b63"));
                    holder.tv4.setBackgroundColor(Color.alpha(0));
                } else {
                    /// 正值 负值 0
                    if (val > 0) {
                        holder.tv4.setTextColor(Color.WHITE);
                        holder.tv4.setBackgroundColor(Color.parseColor("#E10000"));
                    } else {
                        holder.tv4.setTextColor(Color.WHITE);
                        holder.tv4.setBackgroundColor(Color.parseColor("#39B54A"));
                    }

                }
                break;
            // DRAM contract rows show two change columns, tv4 and tv5, and both follow the same
            // sign rule.
            case 8:
                //处理DRAM ，第一个和第二个Tv
                temp = item.getLayout_item_show_value4().replace("%", "");
                val = Float.parseFloat(temp);
                if (val == 0f) {
                    holder.tv4.setTextColor(Color.parseColor("#1f2b63"));
                    holder.tv4.setBackgroundColor(Color.alpha(0));
                } else {
                    /// 正值 负值 0
                    if (val > 0) {
                        holder.tv4.setTextColor(Color.WHITE);
                        holder.tv4.setBackgroundColor(Color.parseColor("#E10000"));
                    } else {
                        holder.tv4.setTextColor(Color.WHITE);
                        holder.tv4.setBackgroundColor(Color.parseColor("#39B54A"));
                    }

                }
                temp = item.getLayout_item_show_value5().replace("%", "");
                val = Float.parseFloat(temp);
                if (val == 0f) {
                    holder.tv5.setTextColor(Color.parseColor("#1f2b63"));
                    holder.tv5.setBackgroundColor(Color.alpha(0));
                } else {
                    /// 正值 负值 0
                    if (val > 0) {
                        holder.tv5.setTextColor(Color.WHITE);
                        holder.tv5.setBackgroundColor(Color.parseColor("#E10000"));
                    } else {
                        holder.tv5.setTextColor(Color.WHITE);
                        holder.tv5.setBackgroundColor(Color.parseColor("#39B54A"));
                    }

                }
                break;
        }

    }

    //应用当前选择的字体大小
    private void updateFontSize(TextView tv) {
        //根据应用的配置的字体大小来显示字体效果
        if (app.getFontSize().equals("小")) {
            // Any setting other than "小" or "中" falls to the 19 dimension, while heads use 20 for
            // that case; app must already be set by getView before this runs.
            tv.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_15));
        } else if (app.getFontSize().equals("中")) {
            tv.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_17));
        } else {
            tv.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_19));
        }
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        final HomeItemEntity item = items.get(position);

        int layout_item_type = item.getLayout_item_type();

        // app is read again on every bind because updateFontSize and the head sizing below both
        // depend on it, and it is assigned nowhere else.
        app = (DRAMeXchangeApplication) context.getApplicationContext();

        ViewHelper4Head holderHead = null;
        ViewHelper holderCell = null;

        // Heads all come from one layout; their column area is filled later on each bind, because
        // a recycled head may belong to another section.
        if (item.isLayout_item_head()) {
            if (convertView == null) {
                holderHead = new ViewHelper4Head();
                convertView = LayoutInflater.from(activity).inflate(R.layout.fra_home_item_head, parent, false);
                holderHead.fhih_item_name = convertView.findViewById(R.id.fhih_item_name);
                holderHead.fhih_item_time = convertView.findViewById(R.id.fhih_item_time);
                holderHead.fhih_more = convertView.findViewById(R.id.fhih_more);
                holderHead.fhih_frame_root = convertView.findViewById(R.id.fhih_frame_root);
                holderHead.gmt_lbl = convertView.findViewById(R.id.gmt_lbl);
                convertView.setTag(holderHead);
                // Head text sizes are set only when the head is inflated, so a recycled head keeps
                // the sizes it was built with.
                int headTextSize;
                if (app.getFontSize().equals("小")) {
                    headTextSize = R.dimen.font_size_px_15;
                } else if (app.getFontSize().equals("中")) {
                    headTextSize = R.dimen.font_size_px_17;
                } else {
                    headTextSize = R.dimen.font_size_px_20;
                }
                holderHead.fhih_item_name.setTextSize(context.getResources().getDimension(headTextSize));
                holderHead.fhih_item_time.setTextSize(context.getResources().getDimension(headTextSize));
                holderHead.gmt_lbl.setTextSize(context.getResources().getDimension(headTextSize));
            } else {
                holderHead = (ViewHelper4Head) convertView.getTag();
            }

        } else {
            if (convertView == null) {
                holderCell = new ViewHelper();

                // Cases fall through: each case inflates only while convertView is still null, so
                // the first matching case picks the layout and every later case just adds its
                // views to the holder. For type 8, the contract layout is inflated and tv5 is
                // found; cases 2, 7 and 9 skip inflating and find tv4; case 1 adds the description
                // and tv1 to tv3, then tags the view. Type 4 thus binds tv7 down to tv1.
                switch (layout_item_type) {
                    case 4:
                        if (convertView == null)
                            convertView = LayoutInflater.from(activity).inflate(R.layout.fra_home_item_seven, parent, false);
                        holderCell.tv7 = convertView.findViewById(R.id.fhis_tv7);
                        updateFontSize(holderCell.tv7);
                    case 6:
                        if (convertView == null)
                            convertView = LayoutInflater.from(activity).inflate(R.layout.fra_home_item_six, parent, false);
                        holderCell.tv6 = convertView.findViewById(R.id.fhis_tv6);
                        updateFontSize(holderCell.tv6);
                    case 8:
                        if (convertView == null)
                            convertView = LayoutInflater.from(activity).inflate(R.layout.fra_home_item_contract, parent, false);
                        holderCell.tv5 = convertView.findViewById(R.id.fhis_tv5);
                        updateFontSize(holderCell.tv5);
                    case 2:
                        if (convertView == null)
                            convertView = LayoutInflater.from(activity).inflate(R.layout.fra_home_item_spot, parent, false);
                    case 7:
                        if (convertView == null)
                            convertView = LayoutInflater.from(activity).inflate(R.layout.fra_home_item_cndram, parent, false);
                    case 9:
                        if (convertView == null)
                            convertView = LayoutInflater.from(activity).inflate(R.layout.fra_home_item_mcob_spot, parent, false);
                        holderCell.tv4 = convertView.findViewById(R.id.fhis_tv4);
                        updateFontSize(holderCell.tv4);
                    case 1:
                        if (convertView == null)
                            convertView = LayoutInflater.from(activity).inflate(R.layout.fra_home_item_three, parent, false);

                        holderCell.home_item_describe = convertView.findViewById(R.id.home_item_describe);
                        holderCell.tv1 = convertView.findViewById(R.id.fhis_tv1);
                        holderCell.tv2 = convertView.findViewById(R.id.fhis_tv2);
                        holderCell.tv3 = convertView.findViewById(R.id.fhis_tv3);

                        updateFontSize(holderCell.tv1);
                        updateFontSize(holderCell.tv2);
                        updateFontSize(holderCell.tv3);

                        convertView.setTag(holderCell);
                        break;
                }
                //处理统一查看图表的按钮bind
                switch (layout_item_type) {
                    case 2:
                        holderCell.btn_chart = convertView.findViewById(R.id.fhis_chart_btn_spot);
                        break;
                    case 7:
                        holderCell.btn_chart = convertView.findViewById(R.id.fhis_chart_btn_cndram);
                        break;
                    case 8:
                        holderCell.btn_chart = convertView.findViewById(R.id.fhis_chart_btn_contract);
                        break;
                    case 9:
                        holderCell.btn_chart = convertView.findViewById(R.id.fhis_chart_btn_mcobspot);
                        break;
                }

                holderHead = null;

            } else {
                holderCell = (ViewHelper) convertView.getTag();
            }
        }

        if (item.isLayout_item_head()) {
            final String title = item.getLayout_item_aliasName();
            holderHead.fhih_item_name.setText(title);

            //显示 更多按钮
            holderHead.fhih_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != headMoreListener) {
                        headMoreListener.onClickMore(item);
                    }
                }
            });

            holderHead.fhih_item_time.setText(item.getLayout_item_timestamp());
            // A recycled head may come from another section: drop its columns, show its GMT label.
            holderHead.fhih_frame_root.removeAllViews();
            holderHead.gmt_lbl.setVisibility(View.VISIBLE);
            // The columns added under the head follow the section's type; for type 5 the tag
            // layout depends on the alias name, and a name with neither "Flash Wafer" nor "Mobile
            // DRAM" gets no columns.
            switch (layout_item_type) {
                case 1:
                    LayoutInflater.from(activity).inflate(R.layout.fra_home_item_head_three, holderHead.fhih_frame_root, true);
                    break;
                case 2:
                    LayoutInflater.from(activity).inflate(R.layout.fra_home_item_head_spot, holderHead.fhih_frame_root, true);
                    break;
                case 4:
                    LayoutInflater.from(activity).inflate(R.layout.fra_home_item_head_seven, holderHead.fhih_frame_root, true);
                    break;
                case 5:
                    LinearLayout cell = null;
                    if (item.getLayout_item_aliasName().contains("Flash Wafer")) {
                        cell = LayoutInflater.from(activity).
                                inflate(R.layout.fra_home_item_head_fw_tag, holderHead.fhih_frame_root, true).findViewById(R.id.frame_home_fw);
                        cell.setMinimumHeight(30);
                    } else if (item.getLayout_item_aliasName().contains("Mobile DRAM")) {
                        LayoutInflater.from(activity).inflate(R.layout.fra_home_item_head_md_tag, holderHead.fhih_frame_root, true);
                    }
                    break;
                case 6:
                    LayoutInflater.from(activity).inflate(R.layout.fra_home_item_head_ssd, holderHead.fhih_frame_root, true);
                    break;
                case 7:
                    LayoutInflater.from(activity).inflate(R.layout.fra_home_item_head_cndram, holderHead.fhih_frame_root, true);
                    break;
                case 8:
                    LayoutInflater.from(activity).inflate(R.layout.fra_home_item_head_contract, holderHead.fhih_frame_root, true);
                    break;
                case 9:
                    LayoutInflater.from(activity).inflate(R.layout.fra_home_item_head_mcobspot, holderHead.fhih_frame_root, true);
                    break;
            }
        } else {
            holderCell.home_item_describe.setText(item.getLayout_item_describe());

            // Uses the same fall-through as the holder setup, so each type fills exactly the text
            // views its holder found: type 4 fills tv7 down to tv1, and type 8 fills tv5, tv4 and
            // tv1 to tv3.
            switch (layout_item_type) {
                case 4:
                    holderCell.tv7.setText(item.getLayout_item_show_value7());
                case 6:
                    holderCell.tv6.setText(item.getLayout_item_show_value6());
                case 8:
                    holderCell.tv5.setText(item.getLayout_item_show_value5());
                case 2:
                case 7:
                case 9:
                    holderCell.tv4.setText(item.getLayout_item_show_value4());
                case 1:
                    holderCell.tv1.setText(item.getLayout_item_show_value1());
                    holderCell.tv2.setText(item.getLayout_item_show_value2());
                    holderCell.tv3.setText(item.getLayout_item_show_value3());
                    break;
            }
            // Only row types with a chart button reach here; the item is stored as the button's
            // tag so onClick can pass it on without looking up a position.
            if (layout_item_type == 2 ||
                    layout_item_type == 7 ||
                    layout_item_type == 8 ||
                    layout_item_type == 9) {

                Log.v("PRICE ::: ", "btn_chart ::: " + item.toString());
                holderCell.btn_chart.setTag(item);
                holderCell.btn_chart.setOnClickListener(this);
            }

            // Coloring runs on every bind after the text is set, because each branch resets both
            // text and background colors, and a recycled row must lose the colors of the value it
            // showed before.
            drawChangeColor(holderCell, item, layout_item_type);
        }

        //如果是第五个 items 需要隐藏数据
        if (layout_item_type == 5) {
            holderHead.gmt_lbl.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // True only when the argument is 0, the value getItemViewType gives every head.
        if (position == 0)
            return true;
        return false;
    }

    @Override
    public void onClick(View v) {
        // These four ids are the chart buttons bound in getView; the item read from the tag goes
        // to onClickChartBtn.
        switch (v.getId()) {
            case R.id.fhis_chart_btn_spot:
            case R.id.fhis_chart_btn_cndram:
            case R.id.fhis_chart_btn_contract:
            case R.id.fhis_chart_btn_mcobspot:
                this.headMoreListener.onClickChartBtn((HomeItemEntity) v.getTag());
                break;
        }
    }

    public void setClickHomeLayoutItemHeadMoreListener(
            OnClickHomeLayoutItemHeadMoreListener listener) {
        // The same listener also receives chart taps through onClick, so setting it covers both
        // kinds of click.
        this.headMoreListener = listener;
    }

    /**
     * Views of one price row, found once at inflation and kept as the row's tag; which fields are
     * filled depends on the row's type, and the rest stay null.
     */
    class ViewHelper {
        public TextView home_item_describe;

        public TextView tv1;

        public TextView tv2;

        public TextView tv3;

        public TextView tv4;

        public TextView tv5;

        public TextView tv6;

        public TextView tv7;

        public TextView tv8;

        public ImageButton btn_chart;

    }

    /**
     * Views of a section head; fhih_frame_root is the container whose columns are replaced on
     * every bind.
     */
    class ViewHelper4Head {
        public TextView fhih_item_name;

        public TextView fhih_item_time;

        public ImageButton fhih_more;

        public FrameLayout fhih_frame_root;

        public TextView gmt_lbl;


    }
}
