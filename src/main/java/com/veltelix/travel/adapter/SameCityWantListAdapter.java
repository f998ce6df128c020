/*
 * Binds same-city want entries to list rows. Each entry is either a city-wide want (type 1, white
 * background) or a nearby want (type 2, cream background). Row 0 can carry a network-state bar,
 * shown only while insertNetStateBar has last reported no connection. showOnlineLayout places the
 * online layout on one row. getView takes the poster's avatar, nickname, gender, authentication
 * type, description, publish time and join count from the chosen WantModel, plus a label icon
 * matched from the local label database. Avatar taps reach the HeadCallBack with the poster's user
 * ID.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.db.WantLabelDBUtils;
import com.veltelix.travel.model.SameCityWantModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantLabelModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SameCityWantListAdapter extends BaseAdapter {

    private List<SameCityWantModel> mWantList;

    private Context mContext;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Reloaded from WantLabelDBUtils each time a row whose want has a name is bound.
     */
    public List<WantLabelModel> wantLabelList;

    private HeadCallBack mCallback;

    /**
     * Starts true; when insertNetStateBar sets it false, row 0 shows the network bar.
     */
    private boolean bNetState = true;

    public interface HeadCallBack{
        void showUserHomeInfo(long userID);
    }
    public SameCityWantListAdapter(Context context,List<SameCityWantModel> list, HeadCallBack callback) {
        mContext = context;
        mWantList = list;
        this.mCallback = callback;
    }

    // True at the index of the last nearby (type 2) entry
    private boolean showOnlineLayout(int pos){
        // Starts at -1 so that after counting it equals the number of type-2 entries minus one:
        // types 2, 2, 1 give 1, matching row 1. With no type-2 entries it stays -1 and no row
        // matches.
        int nearWant = -1;
        if (null != mWantList) {
            for (int i = 0; i < mWantList.size(); i++) {
                if(2 == mWantList.get(i).type) {
                    nearWant++;
                }
            }
        }
        return pos == nearWant;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A view without a holder tag is treated as new; inflating with parent and false gives it
        // layout params without attaching it.
        if (null == view || null == view.getTag()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.same_city_want_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.netStateBarLayout = (LinearLayout)view.findViewById(R.id.netStateBarLayout);
            viewHolder.wantLayout = (LinearLayout)view.findViewById(R.id.wantLayout);
            viewHolder.onlineLayout = (LinearLayout)view.findViewById(R.id.onlineLayout);
            viewHolder.splitLineView = view.findViewById(R.id.splitLineView);
            viewHolder.userIcon = (RoundImageView) view.findViewById(R.id.headImgBaseUserList);
            viewHolder.nickName = (TextView) view.findViewById(R.id.nickName);
            viewHolder.distance = (TextView) view.findViewById(R.id.distance);
            viewHolder.want = (TextView) view.findViewById(R.id.want);
            viewHolder.genderImg = (ImageView)view.findViewById(R.id.genderImg);
            viewHolder.wantDesc = (TextView)view.findViewById(R.id.wantDesc);
            viewHolder.timeTxt = (TextView)view.findViewById(R.id.timeTxt);
            viewHolder.authIcon = (ImageView)view.findViewById(R.id.authIcon);
            viewHolder.wantImg = (ImageView)view.findViewById(R.id.wantImg);
            viewHolder.joinLayout = (LinearLayout)view.findViewById(R.id.joinLayout);
            viewHolder.joinCount = (TextView)view.findViewById(R.id.joinCountTxt);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Each optional part is reset to its default first because rows are recycled; without the
        // reset a reused row would keep the previous row's bar, online layout or split-line state.
        viewHolder.netStateBarLayout.setVisibility(View.GONE);
        if(0 == pos && !this.bNetState) {
            viewHolder.netStateBarLayout.setVisibility(View.VISIBLE);
            viewHolder.netStateBarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 如果没有连接网络，可以进入系统设置界面
                    Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
                    // Opens the system settings screen through the android.settings.SETTINGS
                    // action.
                    mContext.startActivity(wifiSettingsIntent);
                }
            });
        }
        viewHolder.onlineLayout.setVisibility(View.GONE);
        viewHolder.splitLineView.setVisibility(View.VISIBLE);
        if(this.showOnlineLayout(pos)) {
            viewHolder.onlineLayout.setVisibility(View.VISIBLE);
            viewHolder.onlineLayout.setBackgroundColor(Color.rgb(254, 251, 242));
            viewHolder.splitLineView.setVisibility(View.GONE);
        }

        final SameCityWantModel sameCityWantModel = mWantList.get(pos);
        WantModel wantModel = null;
        // Any type other than 1 or 2 leaves wantModel null, so none of the bindings below run and
        // the row keeps the recycled view's content apart from the bars reset above.
        if(2 == sameCityWantModel.type) {
            viewHolder.wantLayout.setBackgroundColor(Color.rgb(254, 251, 242));
            wantModel = sameCityWantModel.nearWant;
        }else if(1 == sameCityWantModel.type) {
            viewHolder.wantLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            wantModel = sameCityWantModel.want;
        }

        if (wantModel != null){
            if(wantModel.um != null) {
                imageLoader.displayImage("http://api.example:12306" + wantModel.um.iconURL, viewHolder.userIcon, BaseApplication.options);
            }
            // The listener picks the want again at tap time: type 1 uses want and every other type
            // uses nearWant; the callback runs only when that want and its user are both non-null.
            viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WantModel want = null;
                    if(sameCityWantModel.type == 1){
                        want = sameCityWantModel.want;
                    }else {
                        want = sameCityWantModel.nearWant;
                    }
                    if (want != null && want.um != null){
                        mCallback.showUserHomeInfo(want.um.userID);
                    }
                }
            });
            viewHolder.nickName.setText(wantModel.um != null ? wantModel.um.nickName+"" : "");
            viewHolder.want.setText(wantModel.name);
            viewHolder.distance.setText(StringUtil.getDistance(wantModel.distance));
            // Hidden first; shown again only when a stored label's name equals the want name
            // exactly, and only the first matching label's icon is loaded.
            viewHolder.wantImg.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(wantModel.name)) {
                wantLabelList = WantLabelDBUtils.getInstance().getAllWantLabel();
                if (wantLabelList.size() > 0) {
                    for (int i = 0; i < wantLabelList.size(); i++) {
                        if (wantLabelList.get(i).labelName.equals(wantModel.name)) {

                            imageLoader.displayImage("http://api.example:12306" + wantLabelList.get(i).labelIconPath, viewHolder.wantImg,
                                    BaseApplication.options);
                            viewHolder.wantImg.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                }
            }

            //显示用户性别
            if (wantModel.um != null && wantModel.um.gender == UserModel.GENDER_MAN) {
                // Reached only when the user exists and is male; a null user or any other gender
                // value takes the else branch and shows the woman flag.
                viewHolder.genderImg.setImageResource(R.drawable.manflag);
            } else {
                viewHolder.genderImg.setImageResource(R.drawable.womanflag);
            }

            // The description row appears only when describe is non-empty, and then shows
            // rootDesc, a space and describe.
            if(StringUtil.isNotEmpty(wantModel.describe)) {
                viewHolder.wantDesc.setVisibility(View.VISIBLE);
                viewHolder.wantDesc.setText("");
                viewHolder.wantDesc.setText(wantModel.rootDesc+" "+wantModel.describe);
            } else{
                viewHolder.wantDesc.setVisibility(View.GONE);
            }

            // auth_type 1 to 4 each map to their own drawable; a larger value matches no case, so
            // the icon becomes visible with whatever background it had before. Zero, a negative
            // value or a missing user hides the icon.
            if (wantModel.um != null && wantModel.um.auth_type > 0) {
                viewHolder.authIcon.setVisibility(View.VISIBLE);
                switch (wantModel.um.auth_type) {
                    case 1:
                        viewHolder.authIcon.setBackgroundResource(R.drawable.user_auth_type_1);
                        break;
                    case 2:
                        viewHolder.authIcon.setBackgroundResource(R.drawable.user_auth_type_2);
                        break;
                    case 3:
                        viewHolder.authIcon.setBackgroundResource(R.drawable.user_auth_type_3);
                        break;
                    case 4:
                        viewHolder.authIcon.setBackgroundResource(R.drawable.user_auth_type_4);
                        break;
                }
            }else {
                viewHolder.authIcon.setVisibility(View.GONE);
            }
            // publishTime is read as a yyyy-MM-dd HH:mm text and must have at least 16 characters
            // for the substrings below.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate =    new Date(System.currentTimeMillis());//获取当前时间
            String str     =  formatter.format(curDate);
            // If publishTime contains today's date in the same pattern, characters 11 to 16 give
            // HH:mm. Otherwise characters 5 to 10 give MM-dd, the separator at its index 2 becomes
            // 月 and 日 is appended, so MM-dd turns into MM月dd日.
            if (wantModel.publishTime.contains(str)) {
                viewHolder.timeTxt.setText(wantModel.publishTime.substring(11, 16));
            } else {
                viewHolder.timeTxt.setText(wantModel.publishTime.substring(5, 10).replace(wantModel.publishTime.substring(5,10).charAt(2), '月')+ "日");
            }
            viewHolder.joinLayout.setVisibility(View.GONE);
            // The join-count section shows only for a positive count; it was hidden just above so
            // that recycled rows start hidden.
            if(wantModel.joinCount > 0) {
                viewHolder.joinCount.setText(wantModel.joinCount + "");
                viewHolder.joinLayout.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    public void refreshData(List<SameCityWantModel> wmList){
        // Takes the given list as is, without copying, and redraws.
        mWantList = wmList;
        notifyDataSetChanged();
    }

    public void clear(){
        // Empties the bound list in place, which is also the list held by whoever passed it in.
        mWantList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mWantList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mWantList.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addItem(SameCityWantModel wm){
        // Appends without notifying; callers must call notifyDataSetChanged after adding for new
        // rows to show.
        mWantList.add(wm);
    }

    private class ViewHolder {
        LinearLayout netStateBarLayout;
        LinearLayout wantLayout;
        LinearLayout onlineLayout;
        View splitLineView;
        RoundImageView userIcon;
        TextView nickName;
        TextView distance;
        TextView want;
        ImageView genderImg;
        TextView wantDesc;
        TextView timeTxt;
        ImageView authIcon;
        ImageView wantImg;
        LinearLayout joinLayout;
        TextView joinCount;
    }

    public void insertNetStateBar(boolean bConnect){
        // Records connectivity and redraws so row 0 shows the network bar when bConnect is false
        // and hides it when true.
        bNetState = bConnect;
        notifyDataSetChanged();
    }
}
