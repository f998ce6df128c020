/*
 * Feeds a chat ListView, picking a receive or send row layout for each message by its isReceive
 * flag and filling in avatar, name, time and body. The adapter holds the caller's message list by
 * reference: refreshData swaps it, refreshJoinGroupData patches one entry, and addItem appends
 * without redrawing. A received join request with msgResp 0 shows agree and ignore buttons. Agree
 * is passed to CallBack.agreeJoin, while ignore sets msgResp to 2, saves it through MessageDBUtils
 * and drops the row. Avatar taps go to CallBack.showUserInfo, and picture taps open ImagePagerShow
 * on that one image.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.db.MessageDBUtils;
import com.veltelix.travel.model.MessageModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.RoundImageView;
import com.veltelix.travel2.ui.ImagePagerShow;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *  聊天消息适配器
 */
public class ChatAdapter extends BaseAdapter 
{
	private Context mContext;
	/**
	 * Shared with the caller, not copied, so addItem and the ignore handler change the caller's
	 * list directly.
	 */
	private List<MessageModel> mmList;
	protected ImageLoader imageLoader = ImageLoader.getInstance(); 
	/**
	 * Click handlers call this without a null check, so a CallBack is expected to be passed to the
	 * constructor.
	 */
	private CallBack mCallback = null;
	
	public ChatAdapter(Context context, List<MessageModel> msgList, CallBack callback)
    {
       mContext = context;
       mmList = msgList;
       mCallback = callback;
   }
	
	/**
	 * Replaces the list reference and redraws; later edits to the old list no longer reach the
	 * view.
	 */
	public void refreshData(List<MessageModel> msgList)
	{
		mmList = msgList;
		notifyDataSetChanged(); 
	}
	
	/**
	 * Copies only msgResp and msgBody into the entry at pos, so that entry's other fields stay as
	 * they were. For example, once a join is agreed, msgResp becomes nonzero, and on redraw the
	 * row swaps its buttons for the response text.
	 */
	public void refreshJoinGroupData(MessageModel mm, int pos)
	{
		MessageModel tmpMM = mmList.get(pos);
		tmpMM.msgResp = mm.msgResp;
		tmpMM.msgBody = mm.msgBody;
		notifyDataSetChanged(); 
	}

    @Override
    public int getCount() 
    {
        return mmList.size();
    }

    @Override
    public Object getItem(int position) 
    {
        return mmList.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
        return position;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must notify (or call refreshData) before
     * the new row is shown.
     */
    public void addItem(final MessageModel mm)
    {
    	mmList.add(mm);
    }
    
    /**
     * Must test the same isReceive flag as getView, so that a recycled row always carries the
     * matching layout: received messages are type 0 and sent ones type 1.
     */
    @Override
    public int getItemViewType(int position) 
    {
    	MessageModel mm = mmList.get(position);
        return mm.isReceive ? IMsgViewType.IMVT_COM_MSG : IMsgViewType.IMVT_TO_MSG;
    }

    @Override
    public int getViewTypeCount() 
    {
        // Two types, matching the two constants of IMsgViewType; both values must stay below this
        // count.
        return 2;
    }
    
    /**
     * Holds the looked-up child views so a recycled row skips findViewById. For sent rows,
     * normalContentLayout, requestLayout, agreeTxt, ignoreTxt, respLayout and respContentText stay
     * null because the send layout never fills them.
     */
    class ViewHolder 
    {     
        public TextView sendTime;      
        public TextView userName;     
        public RoundImageView headImg;
        public LinearLayout normalContentLayout;      
        public TextView content;
        public RoundImageView picImg;
        public LinearLayout requestLayout;
        public TextView requestContentText;
        public TextView agreeTxt;      
        public TextView ignoreTxt;  
        public LinearLayout respLayout;
        public TextView respContentText;
    }  
    
    public interface IMsgViewType 
    {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
    }
    
    /**
     * Lets the hosting screen handle actions that need more than this adapter: showing a profile
     * and accepting a join request at a given list position.
     */
    public interface CallBack 
	{
    	void showUserInfo(long userID);
    	void agreeJoin(MessageModel mm, int pos);
	}  

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final MessageModel mm = mmList.get(position);
        final int pos = position;
        ViewHolder viewHolder = new ViewHolder();
		// A tagged convertView already has a holder for this view type, because the list hands
		// back only rows of the type getItemViewType gave. Otherwise the layout for the message
		// direction is inflated and its children are looked up once.
		if (convertView != null && convertView.getTag() != null) 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		else
		{
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			if (mm.isReceive)
			{
				convertView = mInflater.inflate(R.layout.chat_item_receive, null);
				viewHolder.sendTime = (TextView)convertView.findViewById(R.id.sendTime);
				viewHolder.headImg = (RoundImageView)convertView.findViewById(R.id.headImg);
				viewHolder.userName = (TextView)convertView.findViewById(R.id.nameText);
				viewHolder.normalContentLayout = (LinearLayout)convertView.findViewById(R.id.normalContentLayout);
				viewHolder.content = (TextView)convertView.findViewById(R.id.contentText);
				viewHolder.picImg = (RoundImageView)convertView.findViewById(R.id.picImg);
				viewHolder.requestLayout = (LinearLayout)convertView.findViewById(R.id.requestLayout);
				viewHolder.requestContentText = (TextView)convertView.findViewById(R.id.requestContentText);
				viewHolder.agreeTxt = (TextView)convertView.findViewById(R.id.agreeTxt);
				viewHolder.ignoreTxt = (TextView)convertView.findViewById(R.id.ignoreTxt);
				viewHolder.respLayout = (LinearLayout)convertView.findViewById(R.id.respLayout);
				viewHolder.respContentText = (TextView)convertView.findViewById(R.id.respContentText);
			}
			else
			{
				convertView = mInflater.inflate(R.layout.chat_item_send, null);
				viewHolder.sendTime = (TextView)convertView.findViewById(R.id.sendTime);
				viewHolder.headImg = (RoundImageView)convertView.findViewById(R.id.headImg);
				viewHolder.userName = (TextView)convertView.findViewById(R.id.nameText);
				viewHolder.content = (TextView)convertView.findViewById(R.id.contentText);
				viewHolder.picImg = (RoundImageView)convertView.findViewById(R.id.picImg);
			}
			convertView.setTag(viewHolder);
		}
        // Received branch: the sender's data comes from mm.msgFromUser, which may be null.
        if (mm.isReceive==true) 
        {//接收
        	if (mm.msgFromUser!=null)
        	{
        		imageLoader.displayImage("http://api.tripmate.example:12306" + mm.msgFromUser.iconURL, viewHolder.headImg, BaseApplication.options);
        	}
        	// Listeners are set on every bind because rows are recycled; resetting them makes the
        	// handler capture the message now shown and not an earlier one.
        	viewHolder.headImg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					mCallback.showUserInfo(mm.msgFromID);
				}
     		});
        	
        	if (mm.msgFromUser!=null && StringUtil.isNotEmpty(mm.msgFromUser.nickName))
        	{
        		viewHolder.userName.setText(mm.msgFromUser.nickName);
        	}
        	else
        	{
        		// With no sender profile or an empty nickname, the numeric sender ID is shown as
        		// the name.
        		viewHolder.userName.setText(mm.msgFromID+"");
        	}
        	
        	viewHolder.sendTime.setText(DateTimeUtil.getStandardDate(mm.createTime));
        	
        	// Hides all three body areas before showing one, since a recycled row keeps the
        	// visibility left by its previous message.
        	viewHolder.normalContentLayout.setVisibility(View.GONE);
        	viewHolder.requestLayout.setVisibility(View.GONE);
        	viewHolder.respLayout.setVisibility(View.GONE);
        	
        	// 3: join request, 4: join answer, 1: picture
        	if (mm.msgBodyType == MessageModel.MSG_BODY_TYPE_JOIN_REQ)
        	{
        		// msgResp 0 means the request is still unanswered; any other value shows the
        		// stored response text in place of the buttons.
        		if(mm.msgResp == 0)
    			{
        			viewHolder.requestLayout.setVisibility(View.VISIBLE);
        			viewHolder.requestContentText.setText(mm.msgBody);
        			viewHolder.agreeTxt.setOnClickListener(new View.OnClickListener()
        			{
    					
        				@Override
    					public void onClick(View v) 
    					{
    						mCallback.agreeJoin(mm, pos);
    					}
    		        });
        			viewHolder.ignoreTxt.setOnClickListener(new View.OnClickListener()
        			{
    					
        				@Override
    					public void onClick(View v) 
    					{
        					// 2 marks the request as ignored and is saved first, so the answer
        					// persists even though the row is then removed from the list by its
        					// bind-time index.
        					mm.msgResp = 2;
   			        		MessageDBUtils.getInstance().setAnswerJoin(mm);
   			        		
   			        		mmList.remove(pos);
   			
   							notifyDataSetChanged();
    					}
    		        });
    			}
        		else
        		{
        			viewHolder.respLayout.setVisibility(View.VISIBLE);
        			viewHolder.respContentText.setText(mm.msgBody);
        		}
        	}
        	else if (mm.msgBodyType == MessageModel.MSG_BODY_TYPE_JOIN_RESP)
        	{
       			viewHolder.respLayout.setVisibility(View.VISIBLE);
        		viewHolder.respContentText.setText(mm.msgBody);
        	}
        	else
        	{
        		viewHolder.normalContentLayout.setVisibility(View.VISIBLE);
        		// Picture messages carry the image path in msgBody; the row hides the text view
        		// and loads the path with the server prefix.
        		if(MessageModel.MSG_BODY_TYPE_IMAGE == mm.msgBodyType)
        		{
        			viewHolder.content.setVisibility(View.GONE);
        			viewHolder.picImg.setVisibility(View.VISIBLE);
        			imageLoader.displayImage("http://api.tripmate.example:12306" + mm.msgBody, viewHolder.picImg, BaseApplication.options);
        			
					viewHolder.picImg.setOnClickListener(new View.OnClickListener()
					{
	    				@Override
	    				public void onClick(View v) 
	    				{
							// The viewer gets the raw msgBody path as a one-element array, opened
							// at index 0.
							String urls[] = {
									mm.msgBody
								};
							Intent intent = new Intent(mContext, ClassUtils.getAAClass(ImagePagerShow.class)); 
							intent.putExtra("Images", urls);
							intent.putExtra("ImagePosition", 0);
							mContext.startActivity(intent);
	    				}
	    	        });
        		}
        		else
        		{
	 				viewHolder.content.setVisibility(View.VISIBLE);
	        		viewHolder.picImg.setVisibility(View.GONE);
	        		viewHolder.content.setText(mm.msgBody);
        		}
        	}
        }
        else 
        {//发送
        	// Sent branch: avatar, name and profile tap all use the logged-in user from AppConfig,
        	// not the message.
        	imageLoader.displayImage("http://api.tripmate.example:12306" + AppConfig.nowLoginUser.iconURL, viewHolder.headImg, BaseApplication.options);
        	viewHolder.headImg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					mCallback.showUserInfo(AppConfig.nowLoginUser.userID);
				}
     		});
        	
    		if (AppConfig.nowLoginUser!=null && StringUtil.isNotEmpty(AppConfig.nowLoginUser.nickName))
        	{
        		viewHolder.userName.setText(AppConfig.nowLoginUser.nickName);
        	}
        	else
        	{
        		// With an empty nickname, the logged-in user's ID is shown as the name.
        		viewHolder.userName.setText(AppConfig.nowLoginUser.userID+"");
        	}
        	viewHolder.sendTime.setText(DateTimeUtil.getStandardDate(mm.createTime));

    		// Same picture-or-text choice as received messages, without the join request layouts
    		// that the send layout lacks.
    		if(MessageModel.MSG_BODY_TYPE_IMAGE == mm.msgBodyType)
    		{
    			viewHolder.content.setVisibility(View.GONE);
    			viewHolder.picImg.setVisibility(View.VISIBLE);
    			imageLoader.displayImage("http://api.tripmate.example:12306" + mm.msgBody, viewHolder.picImg, BaseApplication.options);
				viewHolder.picImg.setOnClickListener(new View.OnClickListener()
				{
    				@Override
    				public void onClick(View v) 
    				{
						String urls[] = {
								mm.msgBody
							};
						Intent intent = new Intent(mContext, ClassUtils.getAAClass(ImagePagerShow.class)); 
						intent.putExtra("Images", urls);
						intent.putExtra("ImagePosition", 0);
						mContext.startActivity(intent);
    				}
    	        });
    		}
    		else
    		{
 				viewHolder.content.setVisibility(View.VISIBLE);
        		viewHolder.picImg.setVisibility(View.GONE);
        		viewHolder.content.setText(mm.msgBody);
    		}

        }
        return convertView;
    }
}
