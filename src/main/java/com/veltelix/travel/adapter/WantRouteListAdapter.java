/*
 * Binds a mixed list of "want" posts and travel routes to rows of one shared layout,
 * want_list_item, hiding the half that does not match each item's type. getView resets every
 * optional view to hidden, then turns parts back on from the item. It draws a wide separator where
 * the type changes between neighbours and a thin one elsewhere. It can show a network-state bar
 * above the first row. Taps on an avatar go to the HeadCallBack, and the data list is swapped or
 * emptied through refreshData and clear.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.db.WantLabelDBUtils;
import com.veltelix.travel.model.RouteAddrModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantLabelModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.model.WantRouteModel;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Item ids are positions, and every row uses the same layout with both halves, so recycled views
 * need no type check.
 */
public class WantRouteListAdapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * When false, row 0 shows the network-state bar. Set through insertNetStateBar.
     */
    private boolean bNetState = true;

    private Context mContext;
    /**
     * Initialised to 2, so route rows show the departure city. Any other value shows the join
     * count instead.
     */
    int mStartDest = 2;// 1:是目的地；2:是出发地

    /**
     * The list handed in by the caller, not a copy, so clear and addItem change the caller's list
     * too.
     */
    private List<WantRouteModel> mWantRouteLst;

    /**
     * Receives the publisher's user id when an avatar is tapped. It must be non-null before any
     * avatar can be clicked.
     */
    private HeadCallBack mCallback;

    public interface HeadCallBack {
        public void showUserHomeInfo(long userId);
    }

    /**
     * Caches the views of one inflated row so that rebinding a recycled row skips the findViewById
     * lookups. It is stored as the row's tag.
     */
    private class ViewHolder {
        // 网络状态条
        LinearLayout netStateBarLayout;

        // 需求布局
        LinearLayout wantLayout;
        RoundImageView userIcon;// 用户头像
        TextView nickName;// 用户昵称
        TextView want;// 想干什么事
        TextView distance;// 所在距离
        ImageView authIcon;// 认证徽章
        ImageView wantImg;// 想干什么事对应的图片
        ImageView genderImg;// 性别图片

        TextView wantDesc;// 想干什么事的文字描述

        TextView timeTxt;// 时间
        LinearLayout joinLayout;
        TextView joinCount;// 参加数量
        // 行程布局
        LinearLayout routeLayout;
        RoundImageView route_userIcon;// 发布者头像
        ImageView route_genderImg;// 性别
        TextView route_nickName;// 发布者昵称
        TextView route_destOrJoinText;// 出发到哪里或者几人加入

        TextView route_toCityTxt;// 目的地城市显示
        TextView route_placeTxt;// 去哪玩

        TextView route_DetailTxt;// 4月1日出发/限女性/3天行程

        LinearLayout bigSplitView;// 区分类型的大的分隔栏

        View wantSplitView;// 需求的细的分隔线
        View routeSplitView;// 行程的细的分隔线
    }

    /**
     * The list must be non-null, because getCount calls size on it straight away.
     */
    public WantRouteListAdapter(Context ctx, List<WantRouteModel> lst, HeadCallBack callback) {
        super();
        this.mContext = ctx;
        this.mWantRouteLst = lst;
        mCallback = callback;
    }

    /**
     * 是否要显示类型大的分隔线
     * 
     * @param position
     * @return
     */
    boolean showBigSplitView(int position) {
        // The last row never gets the wide separator because it has no next item. For example,
        // types [1,1,2] give a wide separator only after position 1.
        if (position < mWantRouteLst.size() - 1) {
            WantRouteModel wrm = mWantRouteLst.get(position);
            WantRouteModel nextWrm = mWantRouteLst.get(position + 1);

            if (wrm.type != nextWrm.type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row without a tag is inflated again, because the holder cast below needs the
        // tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.want_list_item, parent, false);

            holder.netStateBarLayout = (LinearLayout) convertView.findViewById(R.id.netStateBarLayout);

            holder.wantLayout = (LinearLayout) convertView.findViewById(R.id.wantLayout);

            holder.userIcon = (RoundImageView) convertView.findViewById(R.id.want_userIcon);
            holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.want = (TextView) convertView.findViewById(R.id.want);
            holder.genderImg = (ImageView) convertView.findViewById(R.id.genderImg);
            holder.wantDesc = (TextView) convertView.findViewById(R.id.wantDesc);
            holder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
            holder.authIcon = (ImageView) convertView.findViewById(R.id.authIcon);
            holder.wantImg = (ImageView) convertView.findViewById(R.id.wantImg);
            holder.joinLayout = (LinearLayout) convertView.findViewById(R.id.joinLayout);
            holder.joinCount = (TextView) convertView.findViewById(R.id.joinCountTxt);

            holder.routeLayout = (LinearLayout) convertView.findViewById(R.id.routeLayout);
            holder.route_userIcon = (RoundImageView) convertView.findViewById(R.id.route_userIcon);
            holder.route_genderImg = (ImageView) convertView.findViewById(R.id.route_genderImg);
            holder.route_nickName = (TextView) convertView.findViewById(R.id.route_nickNameTxt);
            holder.route_destOrJoinText = (TextView) convertView.findViewById(R.id.route_destOrJoinText);

            holder.route_toCityTxt = (TextView) convertView.findViewById(R.id.route_toCityTxt);
            holder.route_placeTxt = (TextView) convertView.findViewById(R.id.route_placeTxt);
            holder.route_DetailTxt = (TextView) convertView.findViewById(R.id.route_DetailTxt);

            // 区分类型的大分隔符
            holder.bigSplitView = (LinearLayout) convertView.findViewById(R.id.bigSplitView);
            holder.wantSplitView = convertView.findViewById(R.id.wantSplitView);
            holder.routeSplitView = convertView.findViewById(R.id.routeSplitView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows keep the state of the item they last showed, so everything optional is
        // hidden first and turned on again only when this item needs it.
        final WantRouteModel wantRouteModel = mWantRouteLst.get(position);

        // 网络状态条布局
        holder.netStateBarLayout.setVisibility(View.GONE);

        holder.wantLayout.setVisibility(View.GONE);
        holder.routeLayout.setVisibility(View.GONE);

        // The bar is part of the first row's layout, not a separate list entry, so the item count
        // does not change when it appears.
        if (position == 0 && bNetState == false) {
            holder.netStateBarLayout.setVisibility(View.VISIBLE);
            holder.netStateBarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system settings screen using the context given to the constructor.
                    Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
                    mContext.startActivity(wifiSettingsIntent);
                }
            });
        }

        holder.bigSplitView.setVisibility(View.GONE);
        holder.wantSplitView.setVisibility(View.GONE);
        holder.routeSplitView.setVisibility(View.GONE);

        // ======先设置大的分隔符是否显示=========
        boolean bigSplitView = showBigSplitView(position);
        // The wide separator and a thin one are never shown together. Each branch below shows its
        // thin line only when the wide one is hidden.
        if (bigSplitView) {
            holder.bigSplitView.setVisibility(View.VISIBLE);
        }
        // =========================
        // 1:需求 2:行程
        if (1 == wantRouteModel.type) {
            if (bigSplitView == false) {
                holder.wantSplitView.setVisibility(View.VISIBLE);
            }
            holder.wantLayout.setVisibility(View.VISIBLE);
            final WantModel want = wantRouteModel.want;
            // The icon path is relative, so the fixed server prefix is put in front of it before
            // loading.
            imageLoader.displayImage("http://api.host.example:12306" + want.um.iconURL, holder.userIcon, BaseApplication.options);// 发布人头像
            holder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.showUserHomeInfo(want.um.userID);
                }
            });
            holder.nickName.setText(want.um.nickName + "");
            holder.want.setText(want.name);

            // StringUtil.getDistance turns the raw distance value into the shown text.
            holder.distance.setText(StringUtil.getDistance(want.distance));

            // The label image stays hidden unless a stored label has exactly the same name as this
            // want.
            holder.wantImg.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(want.name)) {
                // The label table is read from the database again on each bind of a named want
                // row. The public field then holds the latest copy.
                wantLabelList = WantLabelDBUtils.getInstance().getAllWantLabel();
                if (wantLabelList.size() > 0) {
                    // The first label whose name matches wins, and the loop stops there.
                    for (int w = 0; w < wantLabelList.size(); w++) {
                        if (wantLabelList.get(w).labelName.equals(want.name)) {
                            imageLoader.displayImage(
                                    "http://api.host.example:12306" + wantLabelList.get(w).labelIconPath,
                                    holder.wantImg, BaseApplication.options);
                            holder.wantImg.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }

            // Any value other than GENDER_MAN shows the female flag.
            if (want.um.gender == UserModel.GENDER_MAN) {
                holder.genderImg.setImageResource(R.drawable.manflag);
            } else {
                holder.genderImg.setImageResource(R.drawable.womanflag);
            }
            // 想干什么事的文字描述
            if (StringUtil.isNotEmpty(want.describe)) {
                holder.wantDesc.setVisibility(View.VISIBLE);
                holder.wantDesc.setText("");
                holder.wantDesc.setText(want.rootDesc + " " + want.describe);
            } else {
                holder.wantDesc.setVisibility(View.GONE);
            }

            // 认证徽章
            if (want.um.auth_type > 0) {
                holder.authIcon.setVisibility(View.VISIBLE);
                // Only types 1 to 4 set a badge background. The badge is shown for any positive
                // type.
                switch (want.um.auth_type) {
                    case 1:
                        holder.authIcon.setBackgroundResource(R.drawable.user_auth_type_1);

                        break;
                    case 2:
                        holder.authIcon.setBackgroundResource(R.drawable.user_auth_type_2);
                        break;
                    case 3:
                        holder.authIcon.setBackgroundResource(R.drawable.user_auth_type_3);
                        break;
                    case 4:
                        holder.authIcon.setBackgroundResource(R.drawable.user_auth_type_4);
                        break;
                }
            } else {
                holder.authIcon.setVisibility(View.GONE);
            }

            // 当天就显示时间，否则显示月日
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // Today is formatted as yyyy-MM-dd, and publishTime is checked for containing that
            // string.
            Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
            String str = formatter.format(curDate);
            if (want.publishTime.contains(str)) {
                // This assumes publishTime has the shape "yyyy-MM-dd HH:mm…". Characters 11 to 15
                // are then the HH:mm part.
                holder.timeTxt.setText(want.publishTime.substring(11, 16));
            } else {
                // Characters 5 to 9 are the "MM-dd" part. The separator at index 2 of that piece
                // becomes 月, and 日 is added at the end.
                String publishTime = want.publishTime.substring(5, 10);
                holder.timeTxt.setText(publishTime.replace(publishTime.charAt(2), '月') + "日");
            }

            // 参加人数
            holder.joinLayout.setVisibility(View.GONE);
            // A zero or negative count keeps the join block hidden.
            if (want.joinCount > 0) {
                holder.joinCount.setText(want.joinCount + "");
                holder.joinLayout.setVisibility(View.VISIBLE);
            }

        } else if (2 == wantRouteModel.type) {
            if (bigSplitView == false) {
                holder.routeSplitView.setVisibility(View.VISIBLE);
            }
            // The route half is shown even if the route or publisher is null. Its fields are
            // filled only when both exist.
            holder.routeLayout.setVisibility(View.VISIBLE);

            final RouteModelEx rm = wantRouteModel.route;
            if (rm != null) {
                if (rm.publisher != null) {
                    imageLoader.displayImage("http://api.host.example:12306" + rm.publisher.iconURL, holder.route_userIcon,
                            BaseApplication.options);// 发布人头像
                    holder.route_userIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.showUserHomeInfo(rm.publisher.userID);
                        }
                    });
                    // 性别
                    if (rm.publisher.gender == UserModel.GENDER_MAN) {
                        holder.route_genderImg.setImageResource(R.drawable.gender_man);
                    } else {
                        holder.route_genderImg.setImageResource(R.drawable.gender_woman);
                    }

                    holder.route_nickName.setText(rm.publisher.nickName);

                    // Cleared first so that no text from a recycled row stays when startFrom is
                    // null.
                    holder.route_destOrJoinText.setText("");
                    if (mStartDest == 2) {
                        if (rm.startFrom != null) {
                            holder.route_destOrJoinText.setText(rm.startFrom.city + "出发");
                        }
                    } else {
                        holder.route_destOrJoinText.setText(rm.joinCount + "人加入");
                    }

                    // Each destination adds "city place ", and the trailing space is trimmed. Two
                    // stops give "c1 p1 c2 p2".
                    String csStr = "";
                    if (rm.destLst != null) {
                        for (int j = 0; j < rm.destLst.size(); j++) {
                            RouteAddrModel ram = rm.destLst.get(j);
                            csStr += ram.city + " " + ram.place + " ";
                        }
                    }
                    holder.route_toCityTxt.setText(csStr.trim());

                    // Builds a detail line such as "<getMMdd result>出发/限女性/3天行程". Without a start
                    // time it begins at the gender part, for example "性别不限/3天行程".
                    String startTime = "";
                    if (StringUtil.isNotEmpty(rm.startTime)) {
                        startTime = DateTimeUtil.getMMdd(rm.startTime) + "出发";
                    }
                    // The slash is added only after a non-empty start part, so the line never
                    // begins with "/".
                    if (StringUtil.isNotEmpty(startTime)) {
                        startTime += "/";
                    }
                    // Any genderLimit that is neither GENDER_MAN nor GENDER_WOMAN counts as no
                    // limit.
                    if (RouteModelEx.GENDER_MAN == rm.genderLimit) {
                        startTime += "限男性";
                    } else if (RouteModelEx.GENDER_WOMAN == rm.genderLimit) {
                        startTime += "限女性";
                    } else {
                        startTime += "性别不限";
                    }

                    if (StringUtil.isNotEmpty(rm.predictDays)) {
                        startTime += "/" + rm.predictDays + "天行程";
                    }

                    holder.route_DetailTxt.setText(startTime);
                }

            }
        }
        return convertView;
    }

    /**
     * Written on each want-row bind and read only inside getView.
     */
    public List<WantLabelModel> wantLabelList; // 想干什么事的标签

    /**
     * Replaces the list reference, so later edits through clear and addItem go to this new list.
     */
    public void refreshData(List<WantRouteModel> routeLst) {
        mWantRouteLst = routeLst;
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, which also empties the caller's list, then redraws.
     */
    public void clear() {
        mWantRouteLst.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The network bar does not add to the count, because it lives inside row 0.
        return mWantRouteLst.size();
    }

    @Override
    public Object getItem(int position) {
        return mWantRouteLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay fixed when the list is replaced or changed.
        return position;
    }

    /**
     * No redraw is triggered here. The caller must call notifyDataSetChanged or refreshData
     * afterwards.
     */
    public void addItem(WantRouteModel model) {
        mWantRouteLst.add(model);
    }

    /**
     * Passing false shows the bar on the next redraw, and true hides it. Neither adds nor removes
     * a row.
     */
    public void insertNetStateBar(boolean bConnect) {
        this.bNetState = bConnect;
        notifyDataSetChanged();
    }
}
