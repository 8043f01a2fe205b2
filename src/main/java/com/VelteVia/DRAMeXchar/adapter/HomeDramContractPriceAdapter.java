/*
 * Builds the rows of a pinned-section price list that has one fixed shape: section heads show a
 * name over a six-column header, and every other item fills a six-value row. getView inflates a
 * layout only when no view is recycled and keeps the found views in a holder stored as the tag. It
 * then rebinds the text on each call. getItemViewType splits heads from rows, so a recycled view
 * always carries the holder its branch expects.
 */
package com.VelteVia.DRAMeXchar.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.entity.HomeItemRootEntity;
import com.VelteVia.DRAMeXchar.ui.PinnedSectionListView;

import java.util.List;

public class HomeDramContractPriceAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {
    private static final boolean isDebug = false;

	List<HomeItemRootEntity> items;
	Activity activity;
	FragmentManager fragmentManager;

	public HomeDramContractPriceAdapter(Activity activity,
			List<HomeItemRootEntity> items, FragmentManager fragmentManager) {
		this.items = items;
		this.activity = activity;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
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
		// Two types, 0 for heads and 1 for rows, matching getItemViewType; ListView reuses a
		// convertView only within one type, so the tag casts below always find the right holder.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		HomeItemRootEntity item = items.get(position);
		if (item.isLayout_item_head())
			return 0;
		return 1;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		final HomeItemRootEntity item = items.get(position);

		ViewHelper4Head holderHead = null;
		ViewHelper holder = null;

		if (item.isLayout_item_head()) {
			if (convertView == null) {
				// Only the head's name and frame are looked up here, because its columns are
				// rebuilt on each bind.
				holderHead = new ViewHelper4Head();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.fra_home_dram_contract_price_item_head,
						parent, false);
				holderHead.fhih_item_name = convertView
						.findViewById(R.id.fhih_item_name);
				holderHead.fhih_frame_root = convertView
						.findViewById(R.id.fhih_frame_root);
				convertView.setTag(holderHead);
			} else {
				holderHead = (ViewHelper4Head) convertView.getTag();
			}
		} else {
			if (convertView == null) {
				holder = new ViewHelper();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.fra_home_item_six, parent, false);

				holder.home_item_describe = convertView
						.findViewById(R.id.home_item_describe);
				holder.tv1 = convertView.findViewById(R.id.fhis_tv1);
				holder.tv2 = convertView.findViewById(R.id.fhis_tv2);
				holder.tv3 = convertView.findViewById(R.id.fhis_tv3);
				holder.tv4 = convertView.findViewById(R.id.fhis_tv4);
				holder.tv5 = convertView.findViewById(R.id.fhis_tv5);
				holder.tv6 = convertView.findViewById(R.id.fhis_tv6);

				convertView.setTag(holder);
			} else {
				holder = (ViewHelper) convertView.getTag();
			}
		}

		if (item.isLayout_item_head()) {
			final String title = item.getLayout_item_aliasName();
			holderHead.fhih_item_name.setText(title);

			// Every head uses the same six-column header layout, whatever the item. A recycled head
			// already holds one, so it is dropped first.
			holderHead.fhih_frame_root.removeAllViews();
			LayoutInflater.from(activity).inflate(
					R.layout.fra_home_item_head_six, holderHead.fhih_frame_root,
					true);
		} else {
			// Every row binds all six values and the description, so a recycled row never shows
			// text from the item it held before.
			holder.home_item_describe.setText(item.getLayout_item_describe());
			holder.tv1.setText(item.getLayout_item_show_value1());
			holder.tv2.setText(item.getLayout_item_show_value2());
			holder.tv3.setText(item.getLayout_item_show_value3());
			holder.tv4.setText(item.getLayout_item_show_value4());
			holder.tv5.setText(item.getLayout_item_show_value5());
			holder.tv6.setText(item.getLayout_item_show_value6());
		}

		return convertView;
	}

	@Override
	public boolean isItemViewTypePinned(int position) {
		// True only when the argument is 0, the value getItemViewType returns for heads.
		if (position == 0)
			return true;
		return false;
	}

	/**
	 * Views of one six-value row, found once and reused through the view's tag.
	 */
	class ViewHelper {
		public TextView home_item_describe;

		public TextView tv1;

		public TextView tv2;

		public TextView tv3;

		public TextView tv4;

		public TextView tv5;

		public TextView tv6;

	}

	/**
	 * Views of a head: its title and the frame that receives the six-column header.
	 */
	class ViewHelper4Head {
		public TextView fhih_item_name;

		public FrameLayout fhih_frame_root;
	}

}
