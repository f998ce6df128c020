/*
 * Binds a list of route note pictures to rows, each showing a rounded image and a delete control.
 * A picture with a positive ID is loaded from the server by prefixing the server address to
 * picUrl. Any other picture is treated as a local path and loaded through a file URI. The adapter
 * keeps the caller's list rather than a copy, so removals through delItem or the delete control
 * also shrink that list, and each change calls notifyDataSetChanged to redraw.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.RouteNotePicModel;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RouteNotePicAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<RouteNotePicModel> mNotePicLst;

    public interface DelPicCallBack{
        void onDelPic(int pos);
    }

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public RouteNotePicAdapter(List<RouteNotePicModel> list, Context c) {
        mNotePicLst = list;
        mInflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be created before any data arrives.
        int count = 0;
        if(mNotePicLst != null) {
            count = mNotePicLst.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return mNotePicLst.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void refresh(List<RouteNotePicModel> picList){
        // A null argument is ignored and the current list stays bound.
        if(picList != null) {
            this.mNotePicLst = picList;
            notifyDataSetChanged();
        }
    }

    public void delItem(int pos){
        // Removes by index from the shared list; pos must be within 0 to size-1 or List.remove
        // throws.
        mNotePicLst.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // holder stored in its tag.
        if(convertView == null){
            convertView  = mInflater.inflate(R.layout.picture_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (RoundImageView) convertView.findViewById(R.id.image);
            viewHolder.delPhoto = (TextView)convertView.findViewById(R.id.delPhoto);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        RouteNotePicModel picModel = mNotePicLst.get(position);
        // Uploaded pictures have a server ID; local ones are loaded from the file system
        if(picModel.ID > 0) {
            imageLoader.displayImage("http://api.example:12306" + picModel.picUrl, viewHolder.image, BaseApplication.options);
        }else{
            imageLoader.displayImage("file:///" + picModel.picUrl, viewHolder.image, BaseApplication.options);
        }
        viewHolder.delPhoto.setTag(picModel);
        viewHolder.delPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the entry at the position this row was bound with, then redraws the
                // list; position is final so the anonymous listener can capture it.
                mNotePicLst.remove(position);
                RouteNotePicAdapter.this.notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public RoundImageView image;
        public TextView delPhoto;
    }
}
