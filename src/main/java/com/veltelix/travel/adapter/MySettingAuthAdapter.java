/*
 * Feeds a settings list in which position 0 is a fixed apply row and each later position shows one
 * AuthInfoModel, so every index into the data is shifted by one. getView fills either the apply
 * row or an entry with its name, its review state, a delete button and its first picture's
 * thumbnail. Taps go to AuthCallBack: authApply from the apply row, delAuth with the entry's id
 * and type, and ShowBigImg with its picture list. addItem, delItem and clear edit the model list
 * in place, refreshData replaces it, and each of them requests a redraw.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.AuthInfoModel;
import com.veltelix.travel.model.WantPicModel;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MySettingAuthAdapter extends BaseAdapter {
    private List<AuthInfoModel> mAuthInfoList;
    private Context mContext;
    private AuthCallBack mCallback;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * @Description 构造函数
     * @param context
     * @param authInfoList
     */
    public MySettingAuthAdapter(Context context, List<AuthInfoModel> authInfoList, AuthCallBack callback) {
        mContext = context;
        mAuthInfoList = authInfoList;
        mCallback = callback;
    }
    
    @Override
    public int getCount() {
        // The extra row is the apply entry, so an empty list still gives a count of 1.
        return (mAuthInfoList.size() + 1);
    }

    @Override
    public Object getItem(int pos) {
        // Position 0 is the apply row and has no model; for example, position 3 maps to list index
        // 2.
        if (pos > 0) {
            return mAuthInfoList.get(pos - 1);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
    
    /**
     * 
     * @Description 增加一个item 
     * @param m
     */
    public void addItem(AuthInfoModel m) {
        mAuthInfoList.add(m);
        notifyDataSetChanged();
    }
    
    /**
     * 
     * @Description 删除一个item 
     * @param authID
     */
    public void delItem(int authID) {
        // Removes only the first entry with a matching authID and then stops; if nothing matches,
        // the list is unchanged and no redraw is requested.
        for (int i = 0; i < mAuthInfoList.size(); i++) {
            if (authID == mAuthInfoList.get(i).authID) {
                mAuthInfoList.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }
    
    /**
     * @Description 清空列表
     */
    public void clear() {
        mAuthInfoList.clear();
        notifyDataSetChanged();
    }
    
    /**
     * @Description 刷新
     */
    public void refreshData(List<AuthInfoModel> authList) {
        // authList must not be null, since getCount calls size on it.
        mAuthInfoList = authList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_setting_auth_item, null);
            viewHolder = new ViewHolder();
            viewHolder.authInfoLayout = (LinearLayout) convertView.findViewById(R.id.authInfoLayout);
            viewHolder.authTypeTxt = (TextView) convertView.findViewById(R.id.authTypeTxt);
            viewHolder.authStateTxt = (TextView) convertView.findViewById(R.id.authStateTxt);
            viewHolder.delAuthBtn = (LinearLayout) convertView.findViewById(R.id.delAuthBtn);
            viewHolder.delAuthTxt = (TextView) convertView.findViewById(R.id.delAuthTxt);
            viewHolder.authPicImg = (ImageView) convertView.findViewById(R.id.authPicImg);
            viewHolder.applyLayout = (LinearLayout) convertView.findViewById(R.id.applyLayout);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both sections are hidden first and only the one for this position is shown, since a
        // recycled row may have displayed the other kind.
        viewHolder.applyLayout.setVisibility(View.GONE);
        viewHolder.authInfoLayout.setVisibility(View.GONE);
        if (0 == position) {
            viewHolder.applyLayout.setVisibility(View.VISIBLE);
            // 点击申请认证
            viewHolder.applyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.authApply();
                }
            });
        } else {
            viewHolder.authInfoLayout.setVisibility(View.VISIBLE);
            final AuthInfoModel aim = (AuthInfoModel) getItem(position);
            viewHolder.authTypeTxt.setText(aim.authName);
            // reviewPass 0 means pending and is paired with the delete label; any other value
            // shows as passed with the cancel-review label, and both buttons call delAuth.
            if (0 == aim.reviewPass) {
                viewHolder.authStateTxt.setText("待审核");
                viewHolder.delAuthTxt.setText("删    除");
            } else {
                viewHolder.authStateTxt.setText("审核通过");
                viewHolder.delAuthTxt.setText("取消审核");
            }
            
            // 删除认证信息
            viewHolder.delAuthBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.delAuth(aim.authID, aim.authType);
                }
            });
            
            List<WantPicModel> picList = aim.authPicList;
            if ((picList != null) && (picList.size() > 0)) {
                // Only the first picture's thumbnail is loaded, its path appended to the image
                // server host; a tap passes the whole picture list.
                imageLoader.displayImage("http://img.travel.example:12306" + picList.get(0).thumbImage, viewHolder.authPicImg, BaseApplication.options);
                viewHolder.authPicImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCallback.ShowBigImg(aim.authPicList);
                    }
                });
            } else {
                // Cancelling the pending load keeps a recycled row from later receiving an image
                // requested for the entry it showed before; the drawable and click listener are
                // cleared for the same reason.
                imageLoader.cancelDisplayTask(viewHolder.authPicImg);
                viewHolder.authPicImg.setImageDrawable(null);
                viewHolder.authPicImg.setOnClickListener(null);
            }
            viewHolder.applyLayout.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    /**
     * Implemented by the hosting screen, which performs the actual apply, delete and preview
     * actions.
     */
    public interface AuthCallBack {
        public void delAuth(int authID, int authType);
        public void ShowBigImg(List<WantPicModel> picList);
        public void authApply();
    }
    
    private static class ViewHolder {
        LinearLayout authInfoLayout;
        TextView authTypeTxt;
        TextView authStateTxt;
        LinearLayout delAuthBtn;
        TextView delAuthTxt;
        ImageView authPicImg;
        LinearLayout applyLayout;
    }
}
