/*
 * Lists push notification settings as checkable rows, one per map entry. Each row is titled with a
 * fixed label for its key and is checked unless the value is "0". The constructor removes the
 * WaferSpot entry from the passed map itself unless the user is logged in with package 35 or 39,
 * so the caller sees that change too. getView inflates a new row on every call and sizes its text
 * from the application's font size setting.
 */
package com.VelteVia.DRAMeXchar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;

import java.util.Map;

public class PushSettingAdapter extends BaseAdapter {

    Context context;
    /**
     * Row i is the i-th entry in the map's iteration order. getItem and getView pair keys and
     * values by index, relying on the map's views iterating in that same order.
     */
    Map<String, String> settings;

    public PushSettingAdapter(Context context,Map<String, String> settings) {
        this.context = context;
        this.settings = settings;

        // WaferSpot is only offered to logged-in users with package 35 or 39
        DRAMeXchangeApplication app = (DRAMeXchangeApplication) context.getApplicationContext();
        if(app.isLogin()){
            int pkg = app.getUserEntity().getPackage();
            Log.v("Push Set ::: ","pkg: "+pkg);
            if(pkg!=35&&pkg!=39) {
                settings.remove("WaferSpot");
            }
        }else {
            settings.remove("WaferSpot");
        }
    }

    /**
     * An unknown key returns "", so its row shows an empty title.
     */
    private String getHomePriceTitle(String key) {
        switch (key) {
            case "DramSpot":
                return "国际 DRAM 颗粒现货价格";
            case "FlashSpot":
                return "国际 Flash 颗粒现货价格";
            case "CNDram":
                return "国内内存条现货大盘价格";
            case "eMMCSpot":
                return "eMMC 现货价格";
            case "MemCard":
                return "国际闪存卡现货价格";
            case "eMMCContract":
                return "当期国际 eMMC 合约价格";
            case "DramContract":
                return "当期国际 DRAM 合约价格";
            case "FlashContract":
                return "当期国际 FLASH 合约价格";
            case "SSD":
                return "SSD 国际终端市场";
            case "PCC":
                return "PC-Client OEM SSD";
            case "WaferSpot":
                return "Wafer 现货价格";

        }
        return "";
    }

    @Override
    public int getCount() {
        return settings == null ? 0 : settings.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the i-th Map.Entry, rebuilding the array from the entry set on each call.
        return settings.entrySet().toArray()[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The convertView argument is ignored, so each call inflates and binds a new row.
        PushSettingViewHelper viewHelper = new PushSettingViewHelper();
        view = LayoutInflater.from(context).inflate(R.layout.act_push_setting_item, viewGroup, false);
        viewHelper.content_checkbox_view = view.findViewById(R.id.check1);

        // Any value other than "0", such as "1", checks the box.
        viewHelper.content_checkbox_view.setChecked(!settings.values().toArray()[i].equals("0"));
        viewHelper.content_checkbox_view.setText(getHomePriceTitle((String) settings.keySet().toArray()[i]));

        view.setTag(viewHelper);
        DRAMeXchangeApplication app = (DRAMeXchangeApplication) context.getApplicationContext();
        // "小" gives font_size_px_22, "中" gives font_size_px_24, and anything else gives
        // font_size_px_26. The value is a pixel dimension passed to setTextSize(float).
        if (app.getFontSize().equals("小")){
            viewHelper.content_checkbox_view.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_22));
        }else if  (app.getFontSize().equals("中")){
            viewHelper.content_checkbox_view.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_24));
        }else{
            viewHelper.content_checkbox_view.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_26));
        }

        return view;
    }

    class PushSettingViewHelper {
        public CheckedTextView content_checkbox_view;
    }
}
