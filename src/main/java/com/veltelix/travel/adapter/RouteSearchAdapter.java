/*
 * Binds route search results to list rows in one of two layouts, chosen once by the nearby flag
 * given to the constructor. getView sends every row to setNearByView or setSearchView. Both fill
 * the shared ViewHolder, load the publisher avatar and the first authentication badge through the
 * image loader, and build text from the route's destinations, gender limit, trip length and start
 * time. Only the nearby layout shows distance and opens the publisher's zone when the avatar is
 * tapped. The adapter keeps the list it is given; addItem appends without redrawing, while clear
 * and refreshData notify the view.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.AuthInfoModel;
import com.veltelix.travel.model.RouteAddrModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RouteSearchAdapter extends BaseAdapter {
    private Context mContext;

    private List<RouteModelEx> mList;

    /**
     * Set only in the constructor; decides which layout and binding method getView uses for every
     * row.
     */
    private boolean mIsNearbySearch;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public RouteSearchAdapter(Context context, List<RouteModelEx> list,boolean isNearbySearch) {
        this.mContext = context;
        this.mList = list;
        this.mIsNearbySearch = isNearbySearch;
    }

    @Override
    public int getCount() {
        return mList != null?mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Both layouts share this holder. The nearby layout looks up userIcon, genderImg,
     * nickNameTxt, authImg, joinCountTxt, toCityTxt and routeDetailTxt, and the other fields stay
     * null for it.
     */
    private class ViewHolder{
        RoundImageView userIcon;
        ImageView genderImg;
        TextView nickNameTxt;
        ImageView authImg;
        TextView joinCountTxt;
        TextView startCityTxt;
        TextView startTimeTxt;
        TextView toCityTxt;
        TextView routeDetailTxt;
    }

    /**
     * Binds one row of the nearby layout. A view is reused only when it carries a holder tag;
     * otherwise the nearby layout is inflated and its seven child views are cached. A null route
     * at the position leaves the row's previous content in place.
     */
    private View setNearByView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_nearby_route_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.userIcon = (RoundImageView) convertView.findViewById(R.id.userIcon);
            viewHolder.genderImg = (ImageView) convertView.findViewById(R.id.genderImg);
            viewHolder.nickNameTxt = (TextView) convertView.findViewById(R.id.nickNameTxt);
            viewHolder.authImg = (ImageView) convertView.findViewById(R.id.authImg);
            viewHolder.joinCountTxt = (TextView) convertView.findViewById(R.id.joinCountTxt);
            viewHolder.toCityTxt = (TextView)convertView.findViewById(R.id.toCityTxt);
            viewHolder.routeDetailTxt = (TextView)convertView.findViewById(R.id.routeDetailTxt);
            convertView.setTag(viewHolder);
        }
        final RouteModelEx rm = mList.get(position);
        if (rm != null ) {
            // Avatar paths from the server are relative, so the server base address is prefixed
            // before loading.
            imageLoader.displayImage("http://api.example:12306" + rm.publisher.iconURL, viewHolder.userIcon, BaseApplication.options);
            // The listener captures rm, so a tap opens the zone of the route this row was last
            // bound to, passing the publisher's user ID as the parameterUserID extra.
            viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ClassUtils.getAAClass(MySelfZone.class));
                    intent.putExtra("parameterUserID", rm.publisher.userID);
                    mContext.startActivity(intent);
                }
            });
            //显示用户性别
            if (rm.publisher.gender == UserModel.GENDER_MAN) {
                viewHolder.genderImg.setImageResource(R.drawable.gender_man);
            } else {
                viewHolder.genderImg.setImageResource(R.drawable.gender_woman);
            }

            viewHolder.nickNameTxt.setText(rm.publisher.nickName);

            //显示认证标志
            imageLoader.cancelDisplayTask(viewHolder.authImg);
            // Cancelling any pending load and clearing the badge first keeps a recycled row from
            // showing the previous route's badge or receiving its late download.
            viewHolder.authImg.setImageDrawable(null);
            if (rm.authInfoList != null) {
                // Only the first entry is used because the loop breaks after its first load; an
                // empty or null list leaves the badge blank.
                for (int i = 0; i < rm.authInfoList.size(); i++) {
                    AuthInfoModel aim = rm.authInfoList.get(i);
                    imageLoader.displayImage("http://api.example:12306"+aim.authIconPath, viewHolder.authImg,
                            BaseApplication.options);
                    break;
                }
            }
            // Distance is shown in metres followed by the join count, e.g. distance 350 and
            // joinCount 4 give 距离350米/4人加入.
            viewHolder.joinCountTxt.setText("距离" + rm.distance+"米/"+ rm.joinCount + "人加入");
            //目的地列表
            String destDesc = "";
            // Each destination adds its city, a space, its place and a trailing space; trim drops
            // the last space, so two destinations give cityA placeA cityB placeB.
            if (rm.destLst != null) {
                for (int i = 0; i < rm.destLst.size(); i++) {
                    RouteAddrModel ram = rm.destLst.get(i);
                    destDesc = destDesc + ram.city + " "+ram.place+" ";
                }
            }
            viewHolder.toCityTxt.setText(destDesc.trim());

            String startDesc = "";
            // The date part and the slash after it appear only when startTime is non-empty; the
            // gender part always follows.
            if(StringUtil.isNotEmpty(rm.startTime)){
                startDesc = DateTimeUtil.getMMdd(rm.startTime)+"出发";
            }
            if(StringUtil.isNotEmpty(startDesc)){
                startDesc += "/";
            }
            if (RouteModelEx.GENDER_MAN == rm.genderLimit) {
                startDesc += "限男性";
            } else if (RouteModelEx.GENDER_WOMAN == rm.genderLimit) {
                startDesc += "限女性";
            } else {
                startDesc += "性别不限";
            }
            if (StringUtil.isNotEmpty(rm.predictDays)) {
                startDesc += "/"+rm.predictDays +"天行程";
            }
            // Example: startTime empty, genderLimit equal to GENDER_WOMAN and predictDays 3 give
            // 限女性/3天行程, with no leading slash.
            viewHolder.routeDetailTxt.setText(startDesc);
        }
        return convertView;
    }

    /**
     * Binds one row of the plain search layout, which adds start city and start time fields. View
     * reuse and inflation follow setNearByView, but this avatar has no click handler.
     */
    private View setSearchView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_route_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.userIcon = (RoundImageView) convertView.findViewById(R.id.userIcon);
            viewHolder.genderImg = (ImageView) convertView.findViewById(R.id.genderImg);
            viewHolder.nickNameTxt = (TextView) convertView.findViewById(R.id.nickNameTxt);
            viewHolder.authImg = (ImageView) convertView.findViewById(R.id.authImg);
            viewHolder.joinCountTxt = (TextView) convertView.findViewById(R.id.joinCountTxt);
            viewHolder.startCityTxt = (TextView) convertView.findViewById(R.id.startCityTxt);
            viewHolder.startTimeTxt = (TextView) convertView.findViewById(R.id.startTimeTxt);
            viewHolder.toCityTxt = (TextView)convertView.findViewById(R.id.toCityTxt);
            viewHolder.routeDetailTxt = (TextView)convertView.findViewById(R.id.routeDetailTxt);
            convertView.setTag(viewHolder);
        }
        RouteModelEx rm = mList.get(position);
        if (rm != null ) {
            imageLoader.displayImage("http://api.example:12306" + rm.publisher.iconURL, viewHolder.userIcon, BaseApplication.options);
            //显示用户性别
            if (rm.publisher.gender == UserModel.GENDER_MAN) {
                viewHolder.genderImg.setImageResource(R.drawable.gender_man);
            } else {
                viewHolder.genderImg.setImageResource(R.drawable.gender_woman);
            }

            viewHolder.nickNameTxt.setText(rm.publisher.nickName);

            //显示认证标志
            imageLoader.cancelDisplayTask(viewHolder.authImg);
            viewHolder.authImg.setImageDrawable(null);
            if (rm.authInfoList != null) {
                for (int i = 0; i < rm.authInfoList.size(); i++) {
                    AuthInfoModel aim = rm.authInfoList.get(i);
                    imageLoader.displayImage("http://api.example:12306"+aim.authIconPath, viewHolder.authImg,
                            BaseApplication.options);
                    break;
                }
            }
            // Only the bare count is shown in this layout, turned into text by concatenation.
            viewHolder.joinCountTxt.setText(rm.joinCount+"");

            // Cleared first so that a recycled row does not keep the previous route's start city
            // when startFrom is null.
            viewHolder.startCityTxt.setText("");
            if(rm.startFrom != null){
                viewHolder.startCityTxt.setText(rm.startFrom.city);
            }
            // Unlike the nearby layout, the start date has its own field and is set without
            // checking startTime first.
            String strDate = DateTimeUtil.getMMdd(rm.startTime);
            viewHolder.startTimeTxt.setText(strDate);
            //目的地列表
            String destDesc = "";
            if (rm.destLst != null) {
                for (int i = 0; i < rm.destLst.size(); i++) {
                    RouteAddrModel ram = rm.destLst.get(i);
                    destDesc = destDesc + ram.city+" "+ram.place+" ";
                }
            }
            viewHolder.toCityTxt.setText(destDesc.trim());

            // Each separator below is appended only when the part after it is present.
            // genderLimit 0, predictDays "5" and predictCost "2000" give "性别不限/预计行程5天/预算2000".
            String startDesc = "";
            if (RouteModelEx.GENDER_MAN == rm.genderLimit) {
                startDesc += "限男性";
            } else if (RouteModelEx.GENDER_WOMAN == rm.genderLimit) {
                startDesc += "限女性";
            } else {
                startDesc += "性别不限";
            }
            if(StringUtil.isNotEmpty(rm.predictDays)){
                startDesc += "/";
            }
            if (StringUtil.isNotEmpty(rm.predictDays)) {
                startDesc += "预计行程"+ rm.predictDays+"天";
            }
            if(StringUtil.isNotEmpty(rm.predictCost)){
                startDesc += "/";
            }
            if (StringUtil.isNotEmpty(rm.predictCost)) {
                startDesc += "预算"+rm.predictCost;
            }
            viewHolder.routeDetailTxt.setText(startDesc);
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The flag cannot change after construction, so a recycled view always comes from the same
        // layout as the row being bound.
        if(this.mIsNearbySearch) {
            return setNearByView(position, convertView, parent);
        }
        return setSearchView(position, convertView, parent);
    }

    public void addItem(RouteModelEx rm){
        // Null routes are skipped. No notify is sent, so a caller adding items must call
        // notifyDataSetChanged afterwards for them to appear.
        if(rm != null){
            mList.add(rm);
        }
    }

    public void clear(){
        // Empties the list in place; because the adapter holds the caller's reference, the
        // caller's list is emptied too.
        if(mList != null){
            mList.clear();
            notifyDataSetChanged();
        }
    }

    public void refreshData(List<RouteModelEx> rmLst){
        // A null argument keeps the current data; otherwise the given list replaces it without
        // copying.
        if(rmLst != null) {
            mList = rmLst;
            notifyDataSetChanged();
        }
    }
}
