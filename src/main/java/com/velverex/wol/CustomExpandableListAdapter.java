/*
 * Feeds an ExpandableListView with dictionary rows: group titles come from a list, and each
 * title's children come from the map under that same title string. Group and child views both go
 * through SetRow, which splits the record with the separator read at construction and fills in the
 * name, count, percent and PRO mark, so both levels share one record format. Views are recycled,
 * and every field and colour is set again on each bind. The dark flag, fixed at construction,
 * picks the night or day colours.
 */
package com.velverex.wol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Dictionary lists of DopActivity and MyDic. A title or a child is a record joined with
 * R.string.SEPAR: field 0 the name, 1 the item count, 2 the percent (or a blank), 5 the flag
 * (1 - a locked paid dictionary). A group title with children is a bare name. A title whose child
 * list is null has no children.
 */
@SuppressWarnings("deprecation")
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> expandableListTitle;
	/**
	 * Keyed by the exact title strings of expandableListTitle; a title missing from the map counts
	 * as having no children.
	 */
	private LinkedHashMap<String, List<String>> expandableListDetail;
	private boolean dark;
	private String separ;

	public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
			LinkedHashMap<String, List<String>> expandableListDetail, boolean dark) {
		this.context = context;
		this.expandableListTitle = expandableListTitle;
		this.expandableListDetail = expandableListDetail;
		this.dark = dark;
		// Read once here; String.split in SetRow treats it as a regular expression.
		this.separ = context.getString(R.string.SEPAR);
	}

	@Override
	public int getGroupCount() {
		return expandableListTitle.size();
	}

	@Override
	public int getChildrenCount(int listPosition) {
		List<String> children = expandableListDetail.get(expandableListTitle.get(listPosition));
		if (children == null)
			return 0;
		return children.size();
	}

	@Override
	public Object getGroup(int listPosition) {
		return expandableListTitle.get(listPosition);
	}

	@Override
	public Object getChild(int listPosition, int expandedListPosition) {
		// Reached only for groups whose child count is above zero, so the list is present here.
		return expandableListDetail.get(expandableListTitle.get(listPosition)).get(expandedListPosition);
	}

	@Override
	public long getGroupId(int listPosition) {
		return listPosition;
	}

	@Override
	public long getChildId(int listPosition, int expandedListPosition) {
		return expandedListPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are bare positions, which shift whenever the lists change.
		return false;
	}

	@Override
	public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.expandable_group, parent, false);
		SetRow(convertView, (String) getGroup(listPosition), R.id.listTitle, R.id.listCount,
				R.id.listPercent, R.id.listPro);
		return convertView;
	}

	@Override
	public View getChildView(int listPosition, int expandedListPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.expandable_item, parent, false);
		SetRow(convertView, (String) getChild(listPosition, expandedListPosition), R.id.expandedListItem,
				R.id.expandedListCount, R.id.expandedListPercent, R.id.expandedListPro);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int listPosition, int expandedListPosition) {
		return true;
	}

	// Shows name, count and percent of a record in the day or night colours, and the PRO mark for
	// flag 1
	private void SetRow(View row, String record, int idName, int idCount, int idPercent, int idPro) {
		TextView tvName = (TextView) row.findViewById(idName);
		TextView tvCount = (TextView) row.findViewById(idCount);
		TextView tvPercent = (TextView) row.findViewById(idPercent);
		TextView tvPro = (TextView) row.findViewById(idPro);

		// split drops trailing empty fields, so a record ending in blanks gives fewer fields; a
		// bare group title gives one field.
		String[] f = record.split(separ);
		tvName.setText(f[0]);
		tvCount.setText(f.length > 1 ? f[1].trim() : "");
		// With no count field, e.g. a group title that has children, the count view is removed
		// from the layout rather than left empty.
		tvCount.setVisibility(f.length > 1 ? View.VISIBLE : View.GONE);
		tvPercent.setText(f.length > 2 ? f[2].trim() : "");
		// A record with six fields whose field 5 is " 1 " shows the mark after trimming; with
		// fewer than six fields the mark is hidden.
		tvPro.setVisibility(f.length > 5 && f[5].trim().equals("1") ? View.VISIBLE : View.GONE);

		// Colours are applied on every bind along with the text, so rows of both levels follow the
		// adapter's mode.
		if (dark) {
			tvName.setTextColor(context.getResources().getColor(R.color.MainTxtColorNight));
			tvCount.setTextColor(context.getResources().getColor(R.color.HintTxtColorNight));
			tvPercent.setTextColor(context.getResources().getColor(R.color.GreenNight));
			tvPro.setTextColor(context.getResources().getColor(R.color.GoldNight));
		} else {
			tvName.setTextColor(context.getResources().getColor(R.color.MainTxtColorDay));
			tvCount.setTextColor(context.getResources().getColor(R.color.HintTxtColorDay));
			tvPercent.setTextColor(context.getResources().getColor(R.color.GreenDay));
			tvPro.setTextColor(context.getResources().getColor(R.color.GoldDay));
		}
	}
}
