/*
 * Shows each NotePraiseModel's content as one text row in the want-label item layout, reusing rows
 * through a tagged ViewHolder. refreshData replaces the list and clear empties it in place, and
 * both then request a redraw.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltelix.travel.model.NotePraiseModel;
import com.veltelix.travel2.ui.R;

import java.util.List;

public class NotePraiseAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<NotePraiseModel> npmList;
    private Context mContext;

    private class ViewHolder {
        TextView wantLabelTxt;
        View splitView;
    }

    public NotePraiseAdapter(Context context, List<NotePraiseModel> npmList) {
        this.mContext = context;
        this.npmList = npmList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views without a ViewHolder tag are inflated again; splitView is looked up but left as
        // the layout defines it.
        if ((view == null) || (view.getTag() == null)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.want_label_item, null);
            viewHolder = new ViewHolder();
            viewHolder.wantLabelTxt = (TextView) view.findViewById(R.id.wantLabelTxt);
            viewHolder.splitView = view.findViewById(R.id.splitView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.wantLabelTxt.setText(npmList.get(pos).content);
        return view;
    }

    /**
     * 
     * @Description 刷新数据
     * @param npmList
     */
    public void refreshData(List<NotePraiseModel> npmList) {
        // The list is used as given, so it must not be null, because getCount calls size on it.
        this.npmList = npmList;
        notifyDataSetChanged();
    }

    /**
     * 
     * @Description 清空数据
     */
    public void clear() {
        npmList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return npmList.size();
    }

    @Override
    public Object getItem(int pos) {
        return npmList.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Appends without notifyDataSetChanged, so the new row appears only after a later
     * notification.
     */
    public void addItem(NotePraiseModel wm) {
        npmList.add(wm);
        
    }
}
