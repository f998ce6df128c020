/*
 * Helpers for chat display. HeadImg caps how many head images to show, and messageToChat turns a
 * received MessageModel into a ChatModel. The PhotoLarge family resizes ImageViews from
 * AppConfig.phoneWidth: each subtracts a fixed margin from the screen width, divides by a column
 * count where there is one, derives the height and writes it back through setLayoutParams. Each
 * cast to LinearLayout, RelativeLayout or FrameLayout params must match the view's parent layout,
 * or a ClassCastException is thrown.
 */
package com.veltelix.travel.utils;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltelix.travel.model.ChatModel;
import com.veltelix.travel.model.GroupModel;
import com.veltelix.travel.model.MessageModel;

/**
 * function:根据头像数组的个数返回显示个数，并设置图片尺寸
 */
public class HeadingImgUtils {
	/**
	 * Sizes 1 to 4 return themselves; any other size, including 0 or more than 4, keeps the
	 * default 4. The count is returned boxed as an Integer.
	 */
	public static Object HeadImg(ChatModel chat){
		int arrlength = chat.headList.size();
		int j = 4;
		switch(arrlength){
			case 1:
				j=1;
				break;
			case 2:
				j=2;
				break;
			case 3:
				j=3;
				break;
			case 4:
				j=4;
				break;
		}
		return j;
	}
	
	
	/**
	 * Single and group messages both copy the creation time and sender. Only group messages also
	 * get a GroupModel carrying id, name and time. Any other msgType does not assign chatType at
	 * all.
	 */
	public static ChatModel messageToChat(MessageModel message){
		ChatModel mChatModel = new ChatModel();
		mChatModel.createTime = message.createTime;
		mChatModel.isValid=true;
		mChatModel.lastTalkTime 		= message.createTime;
		
		mChatModel.singleTargetID = message.msgFromID;
		
		mChatModel.singleTargetUM = message.msgFromUser;
		
        if(ChatModel.CHAT_TYPE_SINGLE ==  message.msgType){
			// 一对一消息
			mChatModel.chatType = ChatModel.CHAT_TYPE_SINGLE;
			
		}else if(ChatModel.CHAT_TYPE_GROUP  ==  message.msgType){
			// 群消息
			 mChatModel.chatType = ChatModel.CHAT_TYPE_GROUP;
			 
			 GroupModel gm = new GroupModel();
			 gm.groupID    = message.groupID;
			 gm.groupName  = message.groupName;
			 gm.createTime = message.createTime;
			 
			 mChatModel.groupID = message.groupID;
			 mChatModel.gm=gm;
		}	
        return mChatModel;
	}
	
	/**
	 * 图片宽度超过屏幕宽度时按比例缩小高度
	 * @param img
	 * @param width
	 * @param height
	 */
	public static void PhotoLarge(ImageView img,int width ,int height ){
		int newHeight = height;
		// Wider images have their height scaled by phoneWidth/width, multiplying first so integer
		// division loses less: width 2160 and height 1000 on a 1080 screen give 500. Narrower
		// images keep their height, and width is not changed.
		if(width >=  AppConfig.phoneWidth){
			newHeight = AppConfig.phoneWidth*height/width ;
		}else{
			newHeight = height;
		}
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img
				.getLayoutParams();
		linearParams.height = newHeight;
		img.setLayoutParams(linearParams);
	}
	/**
	 * 高度为宽度的3/4
	 */
	public static void PhotoLarge2(ImageView img){
		// Three columns after 30 px of margin: on a 1080 screen, width is 350 and height is
		// 350*3/4 = 262.
		int width =(AppConfig.phoneWidth-30)/3;
		int newHeight = width*3/4 ;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img
				.getLayoutParams();
		linearParams.height = newHeight;
		img.setLayoutParams(linearParams);
	}
	/**
	 * 高度为宽度的3/4*3/4
	 */
	public static void PhotoLarge3(ImageView img){
		int width =(AppConfig.phoneWidth-26)/3;
		// Each integer step truncates: with phoneWidth 1080, width is 351, then 263, then 197.
		int newHeight = width*3/4*3/4 ;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img
				.getLayoutParams();
		linearParams.height = newHeight;
		img.setLayoutParams(linearParams);
	}
	/**
	 *  图片正方形
	 *  RelativeLayout.LayoutParams
	 */
	public static void PhotoLarge4(ImageView img){
		int width =(AppConfig.phoneWidth-30)/3;
		int newHeight = width;
		RelativeLayout.LayoutParams relaLayoutParams = (RelativeLayout.LayoutParams) img
				.getLayoutParams();
		relaLayoutParams.height = newHeight;
		img.setLayoutParams(relaLayoutParams);
	}

	/**
     * 图片正方形
     * RelativeLayout.LayoutParams
     */
    public static void PhotoLarge5(ImageView img){
        int width =(AppConfig.phoneWidth-65)/4;
        int newHeight = width;
        RelativeLayout.LayoutParams relaLayoutParams = (RelativeLayout.LayoutParams) img
                .getLayoutParams();
        relaLayoutParams.height = newHeight;
        img.setLayoutParams(relaLayoutParams);
    }

    /**
     * 图片正方形
     * RelativeLayout.LayoutParams
     */
    public static void PhotoLarge6(ImageView img){
        int width =(AppConfig.phoneWidth-80)/3;
        int newHeight = width;
        RelativeLayout.LayoutParams relaLayoutParams = (RelativeLayout.LayoutParams) img
                .getLayoutParams();
        relaLayoutParams.height = newHeight;
        img.setLayoutParams(relaLayoutParams);
    }
    
    /**
     * 高度为宽度的3/4
     * RelativeLayout.LayoutParams
     */
    public static void PhotoLarge7(ImageView img){
        int width =(AppConfig.phoneWidth-80);
        int newHeight = width*3/4;
        RelativeLayout.LayoutParams relaLayoutParams = (RelativeLayout.LayoutParams) img
                .getLayoutParams();
        relaLayoutParams.height = newHeight;
        img.setLayoutParams(relaLayoutParams);
    }
    
    /**
	 * 高度为宽度的3/4*3/4
	 */
	public static void PhotoLarge8(ImageView img){
		int width =(AppConfig.phoneWidth-26);
		int newHeight = width*3/4*3/4 ;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img
				.getLayoutParams();
		linearParams.height = newHeight;
		img.setLayoutParams(linearParams);
	}
	/**
	 * 高度为宽度的一半
	 */
	public static void PhotoLarge9(ImageView img){
		int width =(AppConfig.phoneWidth-40);
		int newHeight = width/2;
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) img
				.getLayoutParams();
		linearParams.height = newHeight;
		img.setLayoutParams(linearParams);
	}
	/**
	 * Same size as PhotoLarge9, but for an ImageView whose parent is a FrameLayout.
	 */
	public static void PhotoLarge10(ImageView img){
		int width =(AppConfig.phoneWidth-40);
		int newHeight = width/2;
		FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) img
				.getLayoutParams();
		linearParams.height = newHeight;
		img.setLayoutParams(linearParams);
	}
	
	
	/**
	 * 图片正方形
	 */
	public static void PhotoLarge11(ImageView img){
		int width =(AppConfig.phoneWidth-104)/4;
		int newHeight = width;
		RelativeLayout.LayoutParams relaLayoutParams = (RelativeLayout.LayoutParams) img
				.getLayoutParams();
		relaLayoutParams.height = newHeight;
		img.setLayoutParams(relaLayoutParams);
	}
	public static void PhotoLarge11_1(ImageView img){
		int width =(AppConfig.phoneWidth-130)/4;
		int newHeight = width;
		RelativeLayout.LayoutParams relaLayoutParams = (RelativeLayout.LayoutParams) img
				.getLayoutParams();
		relaLayoutParams.height = newHeight;
		img.setLayoutParams(relaLayoutParams);
	}
	/**
	 * 图片正方形，同时设置宽度
	 * @param img
	 */
	public static void PhotoLarge12(ImageView img){
		// Unlike most helpers here, this one sets width as well as height, forcing a square: a
		// 1080 screen gives 306 by 306.
		int width =(AppConfig.phoneWidth-160)/3;
		int newHeight = width ;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img
				.getLayoutParams();
		linearParams.width = width;
		linearParams.height = newHeight;
		img.setLayoutParams(linearParams);
	}
	
	/**
	 * 行程单图片 正方形
	 * @param img
	 */
	public static void RoutePhotoLarge(ImageView img,int px){
		// px is the total margin to subtract. Only the height is set, so the view is square only
		// if its width is also phoneWidth - px.
		int newHeight = AppConfig.phoneWidth - px;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img
				.getLayoutParams();
		linearParams.height = newHeight;
		img.setLayoutParams(linearParams);
	}
	


}
