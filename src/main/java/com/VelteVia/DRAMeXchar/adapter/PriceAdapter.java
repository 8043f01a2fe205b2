/*
 * Renders price rows for a list, choosing one of six row layouts from the column count fixed at
 * construction. getView inflates and binds a row only when it is given no recycled view, caching
 * the column TextViews in a ViewHelper stored as the view's tag. It then fills the description and
 * the shown values for that column count and colors certain change columns by their sign. Which
 * columns get colored depends on the column count and on the layout item name of the homeItem
 * passed to the constructor. Text size comes from the application's font size setting and is
 * applied when a row view is first created.
 */
package com.VelteVia.DRAMeXchar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.entity.HomeItemEntity;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;

import java.util.ArrayList;

/**
 * T can be any HomeItemRootEntity subtype. getView reads the description and show values 1 to 9
 * from it.
 */
public class PriceAdapter<T extends HomeItemRootEntity> extends  BaseAdapter {

    ArrayList<T> entities;
    Context context;
    /**
     * Decides which layout is inflated, which TextViews are bound and filled, and which coloring
     * branch runs. A value outside the COLUMN_COUNT constants inflates the nine-column layout, but
     * the later switches have no case for it, so only home_item_describe is bound and set.
     */
    int columnCount;
    public static final int COLUMN_COUNT_3 = 3;
    public static final int COLUMN_COUNT_5 = 5;
    public static final int COLUMN_COUNT_6 = 6;
    public static final int COLUMN_COUNT_7 = 7;
    public static final int COLUMN_COUNT_8 = 8;
    public static final int COLUMN_COUNT_9 = 9;
    /**
     * Its layout item name selects the coloring branch in drawChangeColor whenever columnCount is
     * not 8.
     */
    HomeItemEntity homeItem;

    public PriceAdapter( Context context , int columnCount ,ArrayList<T> entities  , HomeItemEntity homeItem) {
        this.entities = entities;
        this.context = context;
        this.columnCount = columnCount;
        this.homeItem = homeItem;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows. getItem and getView index entities directly.
        return entities != null ? entities.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Only fresh views are inflated and bound. columnCount never changes within an adapter, so
        // a recycled view always has the right layout and a ViewHelper with the right fields
        // bound.
        if (view == null) {
            ViewHelper viewHelper = new ViewHelper();
            switch (columnCount){
                case COLUMN_COUNT_3:
                    view = LayoutInflater.from(context).inflate( R.layout.fra_home_item_three, viewGroup, false);
                    break;
                case COLUMN_COUNT_5:
                    view = LayoutInflater.from(context).inflate( R.layout.fra_home_item_five, viewGroup, false);
                    break;
                case COLUMN_COUNT_6:
                    view = LayoutInflater.from(context).inflate( R.layout.fra_home_item_six, viewGroup, false);
                    break;
                case COLUMN_COUNT_7:
                    view = LayoutInflater.from(context).inflate( R.layout.fra_home_item_seven, viewGroup, false);
                    break;
                case COLUMN_COUNT_8:
                    view = LayoutInflater.from(context).inflate( R.layout.fra_home_item_eight, viewGroup, false);
                    break;
                case COLUMN_COUNT_9:
                    view = LayoutInflater.from(context).inflate( R.layout.fra_home_item_nine, viewGroup, false);
                    break;
                default:
                    view = LayoutInflater.from(context).inflate( R.layout.fra_home_item_nine, viewGroup, false);
                    break;
            }

            viewHelper.home_item_describe = view.findViewById(R.id.home_item_describe);

            // Falls through: each column count also binds all columns of the smaller layouts
            switch (columnCount){
                // Trace for columnCount 6: entry at COLUMN_COUNT_6 binds tv6, then tv4 and tv5,
                // then tv1 to tv3, which is exactly six columns. Each case's entry point gives a
                // total equal to its own number.
                case COLUMN_COUNT_9:
                    viewHelper.fhis_tv9 = view.findViewById(R.id.fhis_tv9);
                    updateFontSize(viewHelper.fhis_tv9);
                case COLUMN_COUNT_8:
                    viewHelper.fhis_tv8 = view.findViewById(R.id.fhis_tv8);
                    updateFontSize(viewHelper.fhis_tv8);
                case COLUMN_COUNT_7:
                    viewHelper.fhis_tv7 = view.findViewById(R.id.fhis_tv7);
                    updateFontSize(viewHelper.fhis_tv7);
                case COLUMN_COUNT_6:
                    viewHelper.fhis_tv6 = view.findViewById(R.id.fhis_tv6);
                    updateFontSize(viewHelper.fhis_tv6);
                case COLUMN_COUNT_5:
                    viewHelper.fhis_tv4 = view.findViewById(R.id.fhis_tv4);
                    viewHelper.fhis_tv5 = view.findViewById(R.id.fhis_tv5);
                    updateFontSize(viewHelper.fhis_tv4);
                    updateFontSize(viewHelper.fhis_tv5);
                case COLUMN_COUNT_3:
                    viewHelper.fhis_tv1 = view.findViewById(R.id.fhis_tv1);
                    viewHelper.fhis_tv2 = view.findViewById(R.id.fhis_tv2);
                    viewHelper.fhis_tv3 = view.findViewById(R.id.fhis_tv3);
                    updateFontSize(viewHelper.fhis_tv1);
                    updateFontSize(viewHelper.fhis_tv2);
                    updateFontSize(viewHelper.fhis_tv3);
                    break;
            }
            // Stores the helper so that later calls with this recycled view skip the findViewById
            // lookups.
            view.setTag(viewHelper);
        }
        ViewHelper viewHelper = (ViewHelper) view.getTag();
        T homeItemEntity = entities.get(i);
        viewHelper.home_item_describe.setText(homeItemEntity.getLayout_item_describe());
        // Uses the same fall-through as the binding switch, so every TextView set here was bound
        // above. Each column is rewritten for every row, which replaces the old values a recycled
        // view still shows.
        switch (columnCount){
            case COLUMN_COUNT_9:
                viewHelper.fhis_tv9.setText(homeItemEntity.getLayout_item_show_value9());
            case COLUMN_COUNT_8:
                viewHelper.fhis_tv8.setText(homeItemEntity.getLayout_item_show_value8());
            case COLUMN_COUNT_7:
                viewHelper.fhis_tv7.setText(homeItemEntity.getLayout_item_show_value7());
            case COLUMN_COUNT_6:
                viewHelper.fhis_tv6.setText(homeItemEntity.getLayout_item_show_value6());
            case COLUMN_COUNT_5:
                viewHelper.fhis_tv5.setText(homeItemEntity.getLayout_item_show_value5());
                viewHelper.fhis_tv4.setText(homeItemEntity.getLayout_item_show_value4());
            case COLUMN_COUNT_3:
                viewHelper.fhis_tv3.setText(homeItemEntity.getLayout_item_show_value3());
                viewHelper.fhis_tv2.setText(homeItemEntity.getLayout_item_show_value2());
                viewHelper.fhis_tv1.setText(homeItemEntity.getLayout_item_show_value1());
                break;
        }

        // Runs for every row, so the columns it handles get colors for the new data rather than
        // keeping the previous row's colors.
        drawChangeColor(viewHelper , homeItemEntity);
        return view;
    }

    /**
     * 渲染變色資料的顯示
     * @param viewHelper viewHelper view物件
     * @param homeItemEntity item物件
     */
    private void drawChangeColor(ViewHelper viewHelper , T homeItemEntity){
        Float   change;

        // With eight columns the change value is always value6, whatever the item name. Every
        // other count branches on homeItem's name.
        if (columnCount  == COLUMN_COUNT_8) {
            // The "%" is stripped before parsing. Example: "-1.25%" becomes -1.25, which gives
            // white text on green. Text that is still not a number, such as "", makes
            // Float.parseFloat throw NumberFormatException.
            change = Float.parseFloat(homeItemEntity.getLayout_item_show_value6().replace("%",""));
            // Comparing the Float unboxes it, so "-0.00%" parses to -0.0, counts as zero and gets
            // the neutral colors.
            if (change == 0){
                viewHelper.fhis_tv6.setTextColor(Color.parseColor("#1f2b63"));
                viewHelper.fhis_tv6.setBackgroundColor(Color.TRANSPARENT);
            }else if (change > 0){
                viewHelper.fhis_tv6.setTextColor(Color.WHITE);
                viewHelper.fhis_tv6.setBackgroundColor(Color.parseColor("#E10000"));
            }else {
                viewHelper.fhis_tv6.setTextColor(Color.WHITE);
                viewHelper.fhis_tv6.setBackgroundColor(Color.parseColor("#39B54A"));
            }
        }else {

            // For CNDram, value4 is colored by sign and tv6 is always set to the neutral colors.
            if (homeItem.getLayout_item_name().equals("CNDram")){

                 change = Float.parseFloat(homeItemEntity.getLayout_item_show_value4().replace("%",""));
                if (change == 0){
                    viewHelper.fhis_tv4.setTextColor(Color.parseColor("#1f2b63"));
                    viewHelper.fhis_tv4.setBackgroundColor(Color.TRANSPARENT);
                }else if (change > 0){
                    viewHelper.fhis_tv4.setTextColor(Color.WHITE);
                    viewHelper.fhis_tv4.setBackgroundColor(Color.parseColor("#E10000"));
                }else {
                    viewHelper.fhis_tv4.setTextColor(Color.WHITE);
                    viewHelper.fhis_tv4.setBackgroundColor(Color.parseColor("#39B54A"));
                }
                viewHelper.fhis_tv6.setTextColor(Color.parseColor("#1f2b63"));
                viewHelper.fhis_tv6.setBackgroundColor(Color.TRANSPARENT);
            } else if(!homeItem.getLayout_item_name().equals("SSD")) {
                if(homeItem.getLayout_item_name().equals("FlashContract") || homeItem.getLayout_item_name().equals("DramContract")) {

                    change = Float.parseFloat(homeItemEntity.getLayout_item_show_value4().replace("%",""));
                    if (change == 0) {
                        viewHelper.fhis_tv4.setTextColor(Color.parseColor("#1f2b63"));
                        viewHelper.fhis_tv4.setBackgroundColor(Color.TRANSPARENT);
                    } else if (change > 0) {
                        viewHelper.fhis_tv4.setTextColor(Color.WHITE);
                        viewHelper.fhis_tv4.setBackgroundColor(Color.parseColor("#E10000"));
                    } else {
                        viewHelper.fhis_tv4.setTextColor(Color.WHITE);
                        viewHelper.fhis_tv4.setBackgroundColor(Color.parseColor("#39B54A"));
                    }

                    change = Float.parseFloat(homeItemEntity.getLayout_item_show_value5().replace("%",""));
                    if (change == 0) {
                        viewHelper.fhis_tv5.setTextColor(Color.parseColor("#1f2b63"));
                        viewHelper.fhis_tv5.setBackgroundColor(Color.TRANSPARENT);
                    } else if (change > 0) {
                        viewHelper.fhis_tv5.setTextColor(Color.WHITE);
                        viewHelper.fhis_tv5.setBackgroundColor(Color.parseColor("#E10000"));
                    } else {
                        viewHelper.fhis_tv5.setTextColor(Color.WHITE);
                        viewHelper.fhis_tv5.setBackgroundColor(Color.parseColor("#39B54A"));
                    }

                    change = Float.parseFloat(homeItemEntity.getLayout_item_show_value6().replace("%",""));
                    if (change == 0) {
                        viewHelper.fhis_tv6.setTextColor(Color.parseColor("#1f2b63"));
                        viewHelper.fhis_tv6.setBackgroundColor(Color.TRANSPARENT);
                    } else if (change > 0) {
                        viewHelper.fhis_tv6.setTextColor(Color.WHITE);
                        viewHelper.fhis_tv6.setBackgroundColor(Color.parseColor("#E10000"));
                    } else {
                        viewHelper.fhis_tv6.setTextColor(Color.WHITE);
                        viewHelper.fhis_tv6.setBackgroundColor(Color.parseColor("#39B54A"));
                    }

                }
            }else {
                // SSD colors only value6.
                change = Float.parseFloat(homeItemEntity.getLayout_item_show_value6().replace("%",""));
                if (change == 0) {
                    viewHelper.fhis_tv6.setTextColor(Color.parseColor("#1f2b63"));
                    viewHelper.fhis_tv6.setBackgroundColor(Color.TRANSPARENT);
                } else if (change > 0) {
                    viewHelper.fhis_tv6.setTextColor(Color.WHITE);
                    viewHelper.fhis_tv6.setBackgroundColor(Color.parseColor("#E10000"));
                } else {
                    viewHelper.fhis_tv6.setTextColor(Color.WHITE);
                    viewHelper.fhis_tv6.setBackgroundColor(Color.parseColor("#39B54A"));
                }
            }
        }

    }

    /**
     * Reads the setting on each call: "小" gives font_size_px_15, "中" gives font_size_px_17, and
     * anything else gives font_size_px_19. getDimension returns pixels, and setTextSize(float)
     * reads that number as scaled pixels.
     */
    private void updateFontSize(TextView textView) {
        DRAMeXchangeApplication application = (DRAMeXchangeApplication) context.getApplicationContext();
        if (application.getFontSize().equals("小")){
            textView.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_15));
        }else if (application.getFontSize().equals("中")) {
            textView.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_17));
        }else{
            textView.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_19));
        }
    }



    /**
     * Per-row cache of the column TextViews. Fields not bound for the current column count stay
     * null.
     */
    class ViewHelper {
        public TextView home_item_describe;
        public TextView fhis_tv1;
        public TextView fhis_tv2;
        public TextView fhis_tv3;
        public TextView fhis_tv4;
        public TextView fhis_tv5;
        public TextView fhis_tv6;
        public TextView fhis_tv7;
        public TextView fhis_tv8;
        public TextView fhis_tv9;
    }

}
