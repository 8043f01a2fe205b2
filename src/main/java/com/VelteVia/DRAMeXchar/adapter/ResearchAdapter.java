/*
 * Binds a list of research entries to list rows, inflating one item layout and caching its child
 * views in a holder stored as the row's tag. Each bind reads the app-wide font size setting to
 * size three text fields. It then fills non-ad rows with catalog, subject, summary and a date, and
 * greys the subject and summary of posts that the research fragment reports as read. Ad entries
 * have their own view type, so their rows are recycled only among themselves and keep the layout's
 * defaults apart from text sizes.
 */
package com.VelteVia.DRAMeXchar.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.entity.ResearchEntity;
import com.VelteVia.DRAMeXchar.fragment.research.ResearchFragment;
import com.VelteVia.DRAMeXchar.utils.LogUtil;
import com.VelteVia.DRAMeXchar.utils.TimeUtils;

import java.util.List;

public class ResearchAdapter extends BaseAdapter {

	/**
	 * Controls the per-bind log call in getView; while false nothing is logged.
	 */
	private boolean	isDebug = false;
	boolean enabled = true;

	Context context;
	/**
	 * Held by reference, not copied, and may be null; getCount then reports zero, so the list asks
	 * for no rows and getItem and getView are not reached.
	 */
	List<ResearchEntity> entities;

	public ResearchAdapter(Context context, List<ResearchEntity> entities) {
		this.context = context;
		this.entities = entities;
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it does not stay with an entry when the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two recycling pools keep ad and non-ad rows apart, matching the 0 and 1 returned by
		// getItemViewType.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Ads map to type 0 and all other entries to type 1, so the list only hands a non-ad row a
		// convertView that was bound as a non-ad row.
		return !entities.get(position).isAd() ? 1 : 0 ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResearchEntity entity = entities.get(position);
		if (isDebug) LogUtil.log("===>ResearchAdapter.getView()"+entity);

		DRAMeXchangeApplication app = ((DRAMeXchangeApplication)context.getApplicationContext());
		ViewHelper helper;
		// Finds the child views once, when the row is first inflated; recycled rows take the same
		// holder back from the tag instead.
		if (convertView == null) {
			helper = new ViewHelper();
			convertView = LayoutInflater.from(context).inflate(R.layout.fra_research_item, parent, false);
			
			helper.fri_catalog = convertView.findViewById(R.id.fri_catalog);
			helper.fri_subject = convertView.findViewById(R.id.fri_subject);
			helper.fri_conspectus = convertView.findViewById(R.id.fri_conspectus);
			helper.fri_time = convertView.findViewById(R.id.fri_time);
			helper.fri_timezone = convertView.findViewById(R.id.fri_timezone);
			
			helper.fri_content_root = convertView.findViewById(R.id.fri_content_root);
			helper.fri_progressBar = convertView.findViewById(R.id.fri_progressBar);


			convertView.setTag(helper);
		}else {
			helper = (ViewHelper) convertView.getTag();
		}
		// Sizes are applied on every bind, not only at inflation, so a changed font setting also
		// reaches recycled rows. "小" and "中" pick the two smaller size sets, and any other value
		// falls through to the largest.
		if (app.getFontSize().equals("小")) {
			helper.fri_subject.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_22));
			helper.fri_catalog.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_15));
			helper.fri_conspectus.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_15));

		}else if (app.getFontSize().equals("中")) {
			helper.fri_subject.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_24));
			helper.fri_catalog.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_17));
			helper.fri_conspectus.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_17));

		}else {
			helper.fri_subject.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_26));
			helper.fri_catalog.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_20));
			helper.fri_conspectus.setTextSize(context.getResources().getDimension(R.dimen.font_size_px_20));

		}

		if (!entity.isAd()) {
			helper.fri_timezone.setText("(GMT+8)");
			helper.fri_content_root.setVisibility(View.VISIBLE);
			helper.fri_progressBar.setVisibility(View.GONE);
			helper.fri_catalog.setText(entity.getCatalog());
			helper.fri_conspectus.setText(entity.getConspectus());
			helper.fri_subject.setText(entity.getSubject());

			String postDate = entity.getPostDate();
			// With no post date, the entry's timestamp is formatted instead; if that also gives
			// null, the time view is hidden.
			if (postDate == null) {
				postDate = TimeUtils.parsePHPTimestampStringFormat4yMd(entity.getTimestamp());
			}
			if (postDate == null) {
				helper.fri_time.setVisibility(View.GONE);
			}else {
				helper.fri_time.setText(postDate);
				// Visibility is set back to visible because the row may be recycled from an entry
				// whose time view was hidden.
				helper.fri_time.setVisibility(View.VISIBLE);
			}


			// Both branches set colours, since a recycled row otherwise keeps its previous entry's
			// colours. Read posts get grey subject and summary, unread ones a black subject and
			// dark grey summary.
			if (ResearchFragment.estimateUserHasReadNewsID(Long.toString(entity.getPostID()))) {
				String color = "#999999";
				helper.fri_subject.setTextColor(Color.parseColor(color));
				helper.fri_conspectus.setTextColor(Color.parseColor(color));
				Log.v("Did Read ::: ",Long.toString(entity.getPostID())+" ::: "+color);
			}else {
				String color = "#000000";
				helper.fri_subject.setTextColor(Color.parseColor(color));
				color = "#4c4c4c";
				helper.fri_conspectus.setTextColor(Color.parseColor(color));
				Log.v("Did Read ::: ",Long.toString(entity.getPostID())+" ::: "+"BLACK");
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so binding skips the findViewById lookups.
	 */
	class ViewHelper{
		public TextView fri_catalog;
		public TextView fri_subject;
		public TextView fri_conspectus;
		public TextView fri_time;
		public TextView fri_timezone;
		
		public View fri_content_root;
		public View fri_progressBar;
	}

}
