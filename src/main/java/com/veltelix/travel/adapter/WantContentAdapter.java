/*
 * Adapts one WantModel and its comments into a single list: row 0 is the post header and each
 * later row is one comment. getCount and getItem share that layout, so adding n comments always
 * adds n rows after the header. All rows inflate the same layout, which holds both a header
 * section and a comment section, and getView shows only the section that matches the row's object.
 * Mutators change the held model in place and then call notifyDataSetChanged so the list re-binds.
 * Share taps and comment taps go to the WantCommentCallBack; report, profile and photo taps are
 * handled here.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.controller.WantControl;
import com.veltelix.travel.json.ParseWant;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.model.WantCommentModel;
import com.veltelix.travel.model.WantModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.ui.dialog.TwoButtonHintDialog;
import com.veltelix.travel.ui.my.MyPhotoesDetail;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.CircleImageView;
import com.veltelix.travel2.ui.HorizontalListView;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Holds a single mutable WantModel rather than a list, and all row positions are derived from it.
 */
public class WantContentAdapter extends BaseAdapter{

	private Context mContext = null;

	private WantModel mWantModel = null;

	/**
	 * Replaced with a new adapter every time the header row is bound, so it only ever refers to
	 * the most recently bound image strip.
	 */
	private HorizontalListViewAdapter mHListViewAdapter = null;

	private WantCommentCallBack mCallback = null;

	//图片加载
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Hands row actions to the host: requestShare from the header's broadcast button, and
	 * toUserComment with the tapped comment row's model.
	 */
	public interface WantCommentCallBack{
		void requestShare();
		void toUserComment(WantCommentModel wcm);
	}

	/**
	 * Keeps a reference to the given model, so addItem, addWantCommentList and addLike change the
	 * caller's object too.
	 */
	public WantContentAdapter(Context context, WantModel wantModel, WantCommentCallBack callback){
		mContext = context;
		mWantModel = wantModel;
		mCallback = callback;
	}
	
	@Override
	public int getCount() {
		// One row for the header plus one per comment: a model with 3 comments gives 4 rows, and a
		// null model gives 0.
		int count = 0;
		if(mWantModel != null){
			count++;
		}
		if(mWantModel != null && mWantModel.wantCommentList != null){
			count += mWantModel.wantCommentList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 maps to the model itself, and position k maps to comment k-1, so position 3
		// returns wantCommentList.get(2).
		return position == 0 ? mWantModel : mWantModel.wantCommentList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends the comments in their given order and creates the list on first use. Unlike addItem,
	 * it leaves commentCount unchanged, and an empty or null input skips the refresh.
	 */
	public void addWantCommentList(List<WantCommentModel> wcmList){
		if(wcmList != null && !wcmList.isEmpty()){
			if(mWantModel.wantCommentList == null){
				mWantModel.wantCommentList = new ArrayList<WantCommentModel>();
			}
			for(int i = 0; i < wcmList.size(); i++){
				mWantModel.wantCommentList.add(wcmList.get(i));
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Adds one comment row at the end and raises commentCount by one, so the header's count stays
	 * in step with the rows shown.
	 */
	public void addItem(WantCommentModel wcm){
		if(wcm != null && mWantModel != null){
			if(mWantModel.wantCommentList == null){
				mWantModel.wantCommentList = new ArrayList<WantCommentModel>();
			}
			mWantModel.wantCommentList.add(wcm);
			mWantModel.commentCount++;
			
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * A value of 1 takes one support away, and any other value adds one. The result is floored at
	 * zero, so supports 0 with like 1 goes to -1 and is reset to 0.
	 */
	public void addLike(int like){
		if(mWantModel != null){
			if(1 == like){
				mWantModel.supports--;
			}else{
				mWantModel.supports++;
			}
			
			if(mWantModel.supports < 0){
				mWantModel.supports = 0;
			}			
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Dropping the model makes getCount return 0, which empties the list.
	 */
	public void clear(){
		mWantModel = null;
		this.notifyDataSetChanged();
	}
	
	/**
	 * A null argument is ignored, so the current model and rows stay in place.
	 */
	public void refreshData(WantModel wantModel){
		if(wantModel != null) {
			mWantModel = wantModel;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Caches the views of both sections of want_content_item so that recycled rows skip
	 * findViewById.
	 */
	private static class ViewHolder{
		LinearLayout wantImgLayout;
		HorizontalListView wantImgList;
		LinearLayout wantInfoLayout;
		TextView nickNameTxt;
		ImageView genderImg;
		LinearLayout userColor;

		TextView levelTxt;
		ImageView reportImg;
		TextView roootTxt;
		TextView detailTxt;
		TextView publishAreaTxt;
		TextView publishTimeTxt;

		TextView supportCountTxt;
		TextView commontCountTxt;

		LinearLayout broadcastLayout;
		CircleImageView headImg;
		TextView broadcastBtn;

		LinearLayout commentLayout;
		ImageView commentUserIcon;
		TextView commentUserNickname;
		ImageView commentUserJoinImg;
		TextView commentContent;
		TextView commentTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows with no holder tag are inflated fresh, and their views are looked up once and
		// stored in the tag.
		if(convertView == null || convertView.getTag() == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.want_content_item, null);

			viewHolder = new ViewHolder();
			viewHolder.wantImgLayout = (LinearLayout)convertView.findViewById(R.id.wantImgLayout);
			viewHolder.wantImgList = (HorizontalListView)convertView.findViewById(R.id.wantImgList);
			viewHolder.wantInfoLayout = (LinearLayout)convertView.findViewById(R.id.wantInfoLayout);
			viewHolder.nickNameTxt = (TextView)convertView.findViewById(R.id.nickNameTxt);
			viewHolder.genderImg = (ImageView)convertView.findViewById(R.id.genderImg);
			viewHolder.userColor = (LinearLayout)convertView.findViewById(R.id.userColor);

			viewHolder.levelTxt = (TextView)convertView.findViewById(R.id.levelTxt);
			viewHolder.reportImg = (ImageView)convertView.findViewById(R.id.reportImg);
			viewHolder.roootTxt = (TextView)convertView.findViewById(R.id.roootTxt);
			viewHolder.detailTxt = (TextView)convertView.findViewById(R.id.detailTxt);
			viewHolder.publishAreaTxt = (TextView)convertView.findViewById(R.id.publishAreaTxt);
			viewHolder.publishTimeTxt = (TextView)convertView.findViewById(R.id.publishTimeTxt);

			viewHolder.supportCountTxt = (TextView)convertView.findViewById(R.id.supportCountTxt);
			viewHolder.commontCountTxt = (TextView)convertView.findViewById(R.id.commontCountTxt);

			viewHolder.broadcastLayout = (LinearLayout)convertView.findViewById(R.id.broadcastLayout);
			viewHolder.headImg = (CircleImageView)convertView.findViewById(R.id.headImg);
			viewHolder.broadcastBtn = (TextView)convertView.findViewById(R.id.broadcastBtn);

			viewHolder.commentLayout = (LinearLayout)convertView.findViewById(R.id.commentLayout);
			viewHolder.commentUserIcon = (ImageView)convertView.findViewById(R.id.commentUserIcon);
			viewHolder.commentUserNickname = (TextView)convertView.findViewById(R.id.commentUserNickname);
			viewHolder.commentUserJoinImg = (ImageView)convertView.findViewById(R.id.commentUserJoinImg);
			viewHolder.commentContent = (TextView)convertView.findViewById(R.id.commentContent);
			viewHolder.commentTime = (TextView)convertView.findViewById(R.id.commentTime);

			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// A recycled view may have shown the other row type, so every section is hidden first and
		// only the sections for this row are shown again.
		viewHolder.wantImgLayout.setVisibility(View.GONE);
		viewHolder.wantInfoLayout.setVisibility(View.GONE);
		viewHolder.broadcastLayout.setVisibility(View.GONE);
		viewHolder.commentLayout.setVisibility(View.GONE);

		final Object obj = getItem(position);
		if(obj != null){
			// Chooses the row type by comparing the object's simple class name: a WantModel draws
			// the header, and a WantCommentModel draws a comment.
			if(obj.getClass().getSimpleName().equals(WantModel.class.getSimpleName())){
				final WantModel hostWM = (WantModel)obj;
				viewHolder.wantImgLayout.setVisibility(View.VISIBLE);
				viewHolder.wantInfoLayout.setVisibility(View.VISIBLE);
				viewHolder.broadcastLayout.setVisibility(View.VISIBLE);
				if(hostWM != null){
					if(hostWM.wantPicList != null && hostWM.wantPicList.size() > 0){
						viewHolder.wantImgLayout.setVisibility(View.VISIBLE);
						// Binds this post's pictures to the horizontal strip. Tapping any picture
						// opens the photo detail screen for the post author's user ID.
						mHListViewAdapter = new HorizontalListViewAdapter(mContext, hostWM.wantPicList);
						viewHolder.wantImgList.setAdapter(mHListViewAdapter);
						viewHolder.wantImgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								Intent intent = new Intent();
								intent.setClass(mContext, ClassUtils.getAAClass(MyPhotoesDetail.class));
								intent.putExtra("parameterUserID", hostWM.um.userID);
								mContext.startActivity(intent);
							}
						});
					}else{
						viewHolder.wantImgLayout.setVisibility(View.GONE);
					}

					viewHolder.nickNameTxt.setText(hostWM.um.nickName);
					viewHolder.nickNameTxt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(mContext, ClassUtils.getAAClass(MySelfZone.class));
							intent.putExtra("parameterUserID", hostWM.um.userID);
							mContext.startActivity(intent);
						}
					});
					// Any gender value other than GENDER_MAN gets the female flag and the red
					// shape.
					if(hostWM.um.gender == UserModel.GENDER_MAN){
						viewHolder.genderImg.setBackgroundResource(R.drawable.manflag1);
						viewHolder.userColor.setBackgroundResource(R.drawable.blue_round_shape);
					}else{
						viewHolder.genderImg.setBackgroundResource(R.drawable.womanflag1);
						viewHolder.userColor.setBackgroundResource(R.drawable.red_round_shape);
					}
					viewHolder.levelTxt.setText("LV" + hostWM.um.level);
					viewHolder.reportImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String hint = "感谢您的举报，我们将会尽快作出处理，确认要举报吗？";
							TwoButtonHintDialog dlg = new TwoButtonHintDialog(mContext, hint, new TwoButtonHintDialog.ITwoBtnDlgCallback() {
								@Override
								public void onOk() {
									// Reads the adapter's current model at tap time. Because row 0
									// is mWantModel, this is the same post that the header shows.
									if(mWantModel != null){
										WantControl.reportWant(AppConfig.nowLoginUser.userID, mWantModel.wantID, new AsyncHttpResponseHandler() {
											// Computed once for this request, so that onStart and
											// onFinish show and hide the same loading indicator.
											final long soleCode = ClassUtils.getSoleCode(mContext);
											@Override
											public void onStart() {
												LoadingView.showLoading(mContext, soleCode);
											}

											@Override
											public void onFinish() {
												LoadingView.hideLoading(soleCode);
											}

											@Override
											public void onSuccess(String content) {
												if(StringUtil.isNotEmpty(content)){
													try {
														ServerBackModel sbm = ParseWant.paraseCommonResult(content);
														// A parsed reply whose isSucceed flag is false shows
														// the server message as a toast. A successful reply
														// shows nothing, and an unparsable reply is only
														// logged.
														if(!sbm.isSucceed){
															Toast.makeText(mContext, sbm.message, Toast.LENGTH_SHORT).show();
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											}

											@Override
											public void onFailure(Throwable error, String content) {
												super.onFailure(error, content);
											}
										});
									}
								}

								@Override
								public void onCancel() {

								}
							});
							dlg.show();
						}
					});
					
					viewHolder.roootTxt.setText(hostWM.rootDesc);
					viewHolder.detailTxt.setText(hostWM.describe);
					viewHolder.publishAreaTxt.setText(hostWM.wantCity);
					// Parses publishTime with the full date-time pattern and shows it again as
					// month and day only.
					String strTime = DateTimeUtil.formatDate(DateTimeUtil.getStringToDate(hostWM.publishTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日");
					viewHolder.publishTimeTxt.setText(strTime);

					viewHolder.supportCountTxt.setText(hostWM.supports + "");
					viewHolder.commontCountTxt.setText(hostWM.commentCount + "");

					// The broadcast section, with the author icon and share button, appears only
					// for posts flagged isShare. The icon path is appended to a fixed server base.
					if(hostWM.isShare){
						viewHolder.broadcastLayout.setVisibility(View.VISIBLE);
						imageLoader.displayImage("http://api.travel.example:12306" + hostWM.um.iconURL, viewHolder.headImg, BaseApplication.options);
						viewHolder.headImg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(mContext, ClassUtils.getAAClass(MySelfZone.class));
								intent.putExtra("parameterUserID", hostWM.um.userID);
								mContext.startActivity(intent);
							}
						});
						viewHolder.broadcastBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mCallback.requestShare();
							}
						});
					}else{
						viewHolder.broadcastLayout.setVisibility(View.GONE);
					}
				}
			}else if(obj.getClass().getSimpleName().equals(WantCommentModel.class.getSimpleName())){
				final WantCommentModel wcm = (WantCommentModel)obj;
				viewHolder.commentLayout.setVisibility(View.VISIBLE);
				// Tapping anywhere in the comment section passes this comment to the callback's
				// toUserComment.
				viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mCallback.toUserComment(wcm);
					}
				});
				if(wcm != null){
					viewHolder.commentLayout.setVisibility(View.VISIBLE);
					// The commenter's icon path is appended to the same server base. Tapping the
					// icon opens that commenter's profile.
					imageLoader.displayImage("http://api.travel.example:12306" + wcm.commentUser.iconURL, viewHolder.commentUserIcon, BaseApplication.options);
					viewHolder.commentUserIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(mContext, ClassUtils.getAAClass(MySelfZone.class));
							intent.putExtra("parameterUserID", wcm.commentUser.userID);
							mContext.startActivity(intent);
						}
					});
					viewHolder.commentUserNickname.setText(wcm.commentUser.nickName);
					viewHolder.commentContent.setText(wcm.content);
					// Turns the comment's date-time string into epoch milliseconds and then into a
					// relative time string. An empty result falls back to a fixed text.
					String strCommTime = DateTimeUtil.getStandardDate(DateTimeUtil.getStrToLong(wcm.time, "yyyy-MM-dd HH:mm:ss"));
					if(StringUtil.isEmpty(strCommTime)){
						strCommTime = "1秒前";
					}
					viewHolder.commentTime.setText(strCommTime);
				}
			}
		}
		return convertView;
	}

}
