/*
 * Draws the NearStartModel list as avatars with their cities in one horizontal row, because
 * getCount is fixed at 1 and getView lays out the whole list inside a single inflated layout.
 * getView keeps adding heads while the remaining phone width seems to fit another. addHeadView
 * inflates each head, pads it by its place in the row and returns the width it took. A red dot
 * marks new routes whose id is not yet stored in NearStartRouteDBUtils. Tapping a head opens
 * RouteDetails, stores the route id there and redraws so the dot disappears.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.db.NearStartRouteDBUtils;
import com.veltelix.travel.model.NearStartModel;
import com.veltelix.travel.ui.route.RouteDetails;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NearStartAdapter extends BaseAdapter {
    
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private List<NearStartModel> mList;
    private Context mContext;
    private int mIndex = 0;

    public NearStartAdapter(Context c, List<NearStartModel> lst) {
        mContext = c;
        mList = lst;
    }

    @Override
    public int getCount() {
        // The single row holds every head, so the count does not depend on the list size.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Place of a head in the row, which decides the sides that receive horizontal padding.
     */
    enum EPostion {HEAD, MIDDLE, END};
    
    private int addHeadView(LinearLayout layoutHolder, EPostion ePos, final NearStartModel nearStart) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.head_view_item, null);
        RoundImageView headImg = (RoundImageView) v.findViewById(R.id.iconRoundImg);
        TextView nickTxt = (TextView) v.findViewById(R.id.nickTxt);
        TextView redPointTxt = (TextView)v.findViewById(R.id.redPointTxt);
        
        imageLoader.displayImage("http://img.travel.example:12306" + nearStart.userIcon, headImg, BaseApplication.options);
        nickTxt.setText(nearStart.city);
        
        // The dot shows only when newPublishFlag is 1 and the route id has not yet been stored as
        // seen.
        if ((1 == nearStart.newPublishFlag) && (!NearStartRouteDBUtils.getInstance().hasRouteID(nearStart.routeID))) {
            redPointTxt.setVisibility(View.VISIBLE);
        } else {
            redPointTxt.setVisibility(View.GONE);
        }
        
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) headImg.getLayoutParams(); 
        int imageWidth = 0;
        // The returned width is the avatar's layout width plus its horizontal padding: 10 for the
        // first and last heads, padded on one side, and 20 for a middle head padded on both.
        if (EPostion.HEAD == ePos) {
            v.setPadding(0, 5, 10, 5);
            imageWidth = (para.width + 10);
        } else if (EPostion.MIDDLE == ePos) {
            v.setPadding(10, 5, 10, 5);
            imageWidth = (para.width + 20);
        } else {
            v.setPadding(10, 5, 0, 5);
            imageWidth = (para.width + 10);
        }
        
        layoutHolder.addView(v);
        // The model is kept in the tag so that the click handler reads it from the clicked view.
        v.setTag(nearStart);
        v.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NearStartModel nearStart = (NearStartModel)v.getTag();
                if (nearStart != null) {
                    Intent intent = new Intent(mContext, ClassUtils.getAAClass(RouteDetails.class));
                    intent.putExtra("paraRoute", nearStart.routeID);
                    mContext.startActivity(intent); 
                    // After the details screen opens, only the first entry with that routeID has
                    // its id stored and its flag set to 2, so the redraw requested here hides its
                    // dot.
                    for (int i = 0; i < mList.size(); i++) {
                        if (nearStart.routeID == mList.get(i).routeID) {
                            NearStartRouteDBUtils.getInstance().saveRouteID(nearStart.routeID);
                            mList.get(i).newPublishFlag = 2;
                            notifyDataSetChanged();
                            break;
                        }
                    }
                } 
            }
        });
        
        return imageWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new layout is inflated on every call and convertView is ignored, so each redraw
        // rebuilds all heads from mList.
        LinearLayout view = (LinearLayout) View.inflate(mContext,
                R.layout.textview_item, null);
        int totalLen = 0;
        EPostion postion = EPostion.HEAD;
        int imageWidth = 0;
        // Example with phoneWidth 480 and image width 100. Item 0 takes 110, giving a total of
        // 110. Item 1 fits because 480-(110+110)=260 ≥ 110; it takes 120 and the total becomes
        // 230. Item 2 fits because 480-(230+120)=130 ≥ 120, giving 350. Item 3 fails
        // 480-(350+120)=10 ≥ 120, so it is drawn as END and ends the row. The
        // last list item is always END.
        for (int i = 0; i < mList.size(); i++) {
            NearStartModel nearStart = mList.get(i);
            // Null entries are skipped and add no width.
            if (nearStart == null) {
                continue;
            }
            
            if (0 == i) {
                postion = EPostion.HEAD;
                imageWidth = addHeadView(view, postion, nearStart); 
                totalLen += imageWidth;
            } else if ((i < mList.size() - 1) && 
                    ((AppConfig.phoneWidth - (totalLen + imageWidth)) >= imageWidth)){
                // The test amounts to phoneWidth being at least totalLen plus twice the previous
                // head's width, so a head is drawn as MIDDLE only if one more of that width could
                // still follow it.
                postion = EPostion.MIDDLE;
                imageWidth = addHeadView(view, postion, nearStart); 
                totalLen += imageWidth;
            } else {
                // 显示的最后一个
                postion = EPostion.END;
                // The END head's width is not counted, and the loop stops here, so any later
                // entries are not shown.
                addHeadView(view, postion, nearStart); 
                break;
            }
        }
        return view;
    }
    
    public void refreshData(List<NearStartModel> l) {
        if (l != null) {
            mList = l;
            notifyDataSetChanged();
        }
    }
    
    /**
     * Appends without requesting a redraw; null is ignored.
     */
    public void addItem(NearStartModel nsm) {
        if (nsm != null) {
            mList.add(nsm);
        }
    }
    
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }
}
