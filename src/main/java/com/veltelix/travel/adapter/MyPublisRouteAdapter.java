/*
 * Lists routes for a ListView, one row per RouteModelEx, showing the first destination's city and
 * place and a composed line of start date, start location, gender limit and trip length. Rows
 * whose publisher matches the logged-in user get a more button. Its popAction listener checks the
 * network, finds the button's screen position and calls showPop, which opens the single popup
 * built once by initPopWindow. Confirming deletion in the two-button dialog only passes the row
 * position to IRouteCallBack.onDel; removing the row from the list is left to delItem.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.RouteAddrModel;
import com.veltelix.travel.model.RouteModelEx;
import com.veltelix.travel.ui.dialog.TwoButtonHintDialog;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPublisRouteAdapter extends BaseAdapter {
    /**
     * refreshData replaces this reference, while addItem, delItem and clear change the list in
     * place, so the caller's list object changes too.
     */
    private List<RouteModelEx> mList;
    private Context mContext;
    /**
     * The popup and its icons are created once in the constructor and shared by every row; showPop
     * repositions it and rebinds the delete click to the tapped row's position.
     */
    private PopupWindow popupWindow;
    private ImageView delete, joining, share;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private IRouteCallBack mCallback;

    /**
     * Implemented by the list's owner to carry out a deletion the user confirmed; pos is the
     * adapter position captured when the popup was opened.
     */
    public interface IRouteCallBack {
        public void onDel(int pos);
    }

    private class ViewHolder {
        TextView toCityTxt;
        TextView toPlace;
        TextView fromInfoTxt; 
        ImageView more; 
    }

    public MyPublisRouteAdapter(Context c, List<RouteModelEx> lst, IRouteCallBack callback) {
        mContext = c;
        mList = lst;
        mCallback = callback;
        initPopWindow();
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    /**
     * Removes by index and redraws, so pos must be inside the list, and every later row's position
     * drops by one.
     */
    public void delItem(int pos) {
        if (mList != null) {
            mList.remove(pos);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_publish_route_item, null);
            viewHolder = new ViewHolder();
            viewHolder.toCityTxt = (TextView) convertView.findViewById(R.id.toCityTxt);
            viewHolder.toPlace = (TextView) convertView.findViewById(R.id.toPlace);
            viewHolder.fromInfoTxt = (TextView) convertView.findViewById(R.id.fromInfoTxt);
            viewHolder.more = (ImageView) convertView.findViewById(R.id.more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        final RouteModelEx rm = mList.get(position);
        // Every field is cleared and the more button hidden first, so a recycled row never keeps
        // the text or delete option of the row it showed before.
        viewHolder.toCityTxt.setText(""); 
        viewHolder.toPlace.setText("");
        viewHolder.fromInfoTxt.setText("");
        viewHolder.more.setVisibility(View.GONE);
        if (rm != null) {
            // Only routes published by the logged-in user, compared by userID, offer the delete
            // menu; each bind attaches a new popAction holding this row's position.
            if ((rm.publisher != null) && (rm.publisher.userID == AppConfig.nowLoginUser.userID)) {
                viewHolder.more.setVisibility(View.VISIBLE);
                viewHolder.more.setOnClickListener(new popAction(position));
            }
            // Only the first destination is shown, and a null or empty destination list leaves
            // both fields blank.
            if ((rm.destLst != null) && (rm.destLst.size() > 0)) {
                RouteAddrModel ram = rm.destLst.get(0);
                if ((ram != null) && (StringUtil.isNotEmpty(ram.city))) {
                    viewHolder.toCityTxt.setText(ram.city); 
                }
                if ((ram != null) && (StringUtil.isNotEmpty(ram.place))) {
                    viewHolder.toPlace.setText(ram.place); 
                }
            }
            // For example, a startTime, a startFrom city of Hangzhou with no place, GENDER_MAN and
            // predictDays 3 give getMMdd's result, a slash, Hangzhou, a slash, the men-only label,
            // and then a slash with the trip-length label and 3.
            String startDesc = "";
            if (StringUtil.isNotEmpty(rm.startTime)) {
                startDesc += (DateTimeUtil.getMMdd(rm.startTime) + "/");
            }
            if (rm.startFrom != null) {
                // dateLen records the length before the start location, so the trailing slash is
                // added only when city or place actually appended text.
                int dateLen = startDesc.length();
                if (StringUtil.isNotEmpty(rm.startFrom.city)) {
                    startDesc += rm.startFrom.city;
                }
                if (StringUtil.isNotEmpty(rm.startFrom.place)) {
                    startDesc += rm.startFrom.place;
                }
                if (startDesc.length() > dateLen) {
                    startDesc += "/";
                }
            }
            
            // Any genderLimit other than the two constants shows the no-limit label.
            if (RouteModelEx.GENDER_MAN == rm.genderLimit) {
                startDesc += "限男性";
            } else if (RouteModelEx.GENDER_WOMAN == rm.genderLimit) {
                startDesc += "限女性";
            } else {
                startDesc += "性别不限";
            }
            if (StringUtil.isNotEmpty(rm.predictDays)) {
                startDesc += ("/行程：" + rm.predictDays);
            }
            viewHolder.fromInfoTxt.setText(startDesc);
        }
        return convertView;
    }

    /**
     * Appends without notifyDataSetChanged, so the new row appears only after a later
     * notification; null is ignored.
     */
    public void addItem(RouteModelEx rm) {
        if (rm != null) {
            mList.add(rm);
        }
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and the current data is kept.
     */
    public void refreshData(List<RouteModelEx> rmLst) {
        if (rmLst != null) {
            mList = rmLst;
            notifyDataSetChanged();
        }
    }
    
    /**
     * Of the popup's three icons, only delete stays visible.
     */
    private void initPopWindow() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_list_item, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        delete = (ImageView) popView.findViewById(R.id.delete);
        joining = (ImageView) popView.findViewById(R.id.joining);
        share = (ImageView) popView.findViewById(R.id.share);
        share.setVisibility(View.GONE);
        joining.setVisibility(View.GONE);
    }
    
    /**
     * Shows the popup at the given screen coordinates with no gravity, then makes it focusable and
     * dismissible by an outside touch; update() applies those settings to the window already
     * showing.
     */
    public void showPop(View parent, int x, int y, final int position) {
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.isShowing();
        
        // The listener is replaced on every call so that it captures the current position; the
        // popup is dismissed before the confirmation dialog opens.
        delete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View paramView) {
                popupWindow.dismiss();
                String hint = "确定要删除吗？";
                TwoButtonHintDialog dlg = new TwoButtonHintDialog(mContext,
                        hint, new TwoButtonHintDialog.ITwoBtnDlgCallback() {

                            @Override
                            public void onOk() {
                                mCallback.onDel(position);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                dlg.show();
            }
        });
    }
    
    public class popAction implements View.OnClickListener {
        
        int position;

        public popAction(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Without a network connection a toast is shown and no popup opens.
            if (!BaseApplication.isNetConnect()) {
                Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
                return;
            }
            
            int[] location = new int[2];
            // The popup is placed at the more button's top-left corner on screen.
            v.getLocationOnScreen(location);            
            int x = location[0];
            int y = location[1] ;
            showPop(v, x, y, position);

        }
    }
}
