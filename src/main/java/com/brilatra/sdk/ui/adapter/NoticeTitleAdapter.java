/*
 * Gives a list one TextView per notice title and reuses recycled views. The owning screen calls
 * setSelectedPosition, which redraws every row so that only the chosen one is highlighted.
 */
package com.brilatra.sdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilatra.sdk.model.result.NoticeInfo;

import java.util.List;

/**
 * The notice titles; the selected row is drawn highlighted.
 */
public class NoticeTitleAdapter extends BaseAdapter {
    private final Context context;
    private final List<NoticeInfo.NoticeItem> notices;
    /**
     * -1 matches no row, so no row is highlighted at the start.
     */
    private int selectedPosition = -1;

    public NoticeTitleAdapter(Context context, List<NoticeInfo.NoticeItem> notices) {
        this.context = context;
        this.notices = notices;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Makes the list call getView again for each visible row, which applies the new highlight.
        notifyDataSetChanged();
    }

    public int getCount() {
        return notices.size();
    }

    public Object getItem(int position) {
        return notices.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Text, padding, colours and the selected state are set on every call, so a recycled view
        // loses the highlight of the row it showed before.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        boolean selected = position == selectedPosition;
        view.setText(notices.get(position).getTitle());
        // setPadding takes pixels, so the same values look smaller on denser screens.
        view.setPadding(16, 24, 16, 24);
        view.setSelected(selected);
        view.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        view.setBackgroundColor(selected ? 0xFFE65100 : Color.TRANSPARENT);
        return view;
    }
}
