/*
 * Renders a list of photo notes and chooses one of two sections of a shared row layout by each
 * model's Type. Type 1 shows another user's comment, with avatar, nickname, a compact time, city,
 * text and a photo grid. Any other value shows the owner's entry, with a split day/month/year
 * display and a nested list of sections. Both sections are hidden first and then one is shown, so
 * recycled rows never keep the other type's visibility. The photo grid gets a new inner adapter on
 * each bind; taps open ImagePagerShow with the first section's photos, and the static
 * PhotoNoteContent.choose decides which grid adapter is used and whether the pager receives
 * isLocalImage. addItem, addWantCommentList, clear and refreshData each change the data and then
 * redraw.
 */
package com.veltelix.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.app.BaseApplication;
import com.veltelix.travel.model.PhotoCommentModel;
import com.veltelix.travel.ui.my.MySelfZone;
import com.veltelix.travel.ui.photo.NewPictureAdapter;
import com.veltelix.travel.ui.photo.PhotoNoteContent;
import com.veltelix.travel.ui.photo.PictureMessageAdapter;
import com.veltelix.travel.ui.photo.ReplyPictureMessageAdapter;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.DateTimeUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel2.ui.ImagePagerShow;
import com.veltelix.travel2.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoNoteContentAdapter extends BaseAdapter {

	/**
	 * The constructor and refreshData replace this with the caller's own list, so addItem and
	 * clear then modify that caller-owned list.
	 */
	private List<PhotoCommentModel> mList = new ArrayList<PhotoCommentModel>();
	
	private Context mContext;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	NewPictureAdapter mPicAdapter;
	ReplyPictureMessageAdapter rPicAdapter;
	private CallBack mCallback;
	/**
	 * Paths of the type-1 row being bound; rebuilt on each such bind, so it only reflects the last
	 * row drawn.
	 */
	private List<String> mPicPathList;
	private PictureMessageAdapter PicMesAdapter;
	private PhotoCommentModel pcm;

	public PhotoNoteContentAdapter(Context context, List<PhotoCommentModel> pcmList,CallBack callback) { 
		mContext = context;
		mList = pcmList;
		mCallback = callback;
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Also inflates when the tag is missing, so a view without a holder is never cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.photo_note_detail_layout_item, null);
			viewHolder = new ViewHolder();

			viewHolder.myCommentLayout = (LinearLayout) convertView
					.findViewById(R.id.myCommentLayout);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.timeText);
			viewHolder.timeText2 = (TextView) convertView
					.findViewById(R.id.timeText2);
			viewHolder.timeText3 = (TextView) convertView
					.findViewById(R.id.timeText3);
			viewHolder.timeText4 = (TextView) convertView
					.findViewById(R.id.timeText4);
			viewHolder.myListview = (ListView) convertView
					.findViewById(R.id.myListview);
			viewHolder.cityText = (TextView) convertView
					.findViewById(R.id.cityText);
			viewHolder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.commentLayout);
			viewHolder.commentUserIcon = (ImageView) convertView
					.findViewById(R.id.commentUserIcon);
			viewHolder.commentUserNickname = (TextView) convertView
					.findViewById(R.id.commentUserNickname);
			viewHolder.commentTime = (TextView) convertView
					.findViewById(R.id.commentTime);
			viewHolder.commentCity = (TextView) convertView
					.findViewById(R.id.commentCity);
			viewHolder.commentContent = (TextView) convertView
					.findViewById(R.id.commentContent);
			viewHolder.findPhotoImage = (GridView) convertView
					.findViewById(R.id.findPhotoImage);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		int type = mList.get(position).Type;
		// Hiding both sections first lets a recycled row switch type cleanly.
		viewHolder.commentLayout.setVisibility(View.GONE);
		viewHolder.myCommentLayout.setVisibility(View.GONE);
		
		if(type == 1){				
			viewHolder.commentLayout.setVisibility(View.VISIBLE);
			//设置头像
			imageLoader.cancelDisplayTask(viewHolder.commentUserIcon);
			viewHolder.commentUserIcon.setImageDrawable(null);
			viewHolder.commentUserIcon.setOnClickListener(null);
			if (StringUtil.isNotEmpty(mList.get(position).Fhead)) {			
				// Fhead is appended to a fixed server prefix to form the avatar URL.
				imageLoader
						.displayImage(
								"http://api.example:12306"
										+ mList.get(position).Fhead,
								viewHolder.commentUserIcon, BaseApplication.options);
				viewHolder.commentUserIcon.setOnClickListener(new View.OnClickListener() { 
									
									@Override
									public void onClick(View v) {
										// Opens the profile screen for the commenter, passing
										// commentUID.
										Intent intent = new Intent(mContext, ClassUtils.getAAClass(MySelfZone.class));
										intent.putExtra("parameterUserID", mList.get(position).commentUID);
										mContext.startActivity(intent);
										
										
									}
								});  
			}		
			viewHolder.commentUserIcon.setTag(position);

			viewHolder.commentUserNickname.setText(mList.get(position).Fnickname);

			//设置时间
			String time = mList.get(position).commentTime.replace("-",  "").replace(":",  "").replace(" ", "");
			String curTime = DateTimeUtil.getLongToString(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
			// Same day gives hour:minute, another day in the same year gives month-day, and
			// another year gives year-month-day; both month-day branches produce the same text.
			if(DateTimeUtil.getYear(time) == DateTimeUtil.getYear(curTime)){
				if(DateTimeUtil.getMonth(time) == DateTimeUtil.getMonth(curTime)){
					if(DateTimeUtil.getDate(time) == DateTimeUtil.getDate(curTime)){
						viewHolder.commentTime.setText(DateTimeUtil.getHour(time)+":"+
								DateTimeUtil.getMinute(time));
					}
					else{
						viewHolder.commentTime.setText(DateTimeUtil.getMonth(time)+"-"+
								DateTimeUtil.getDate(time));
					}
				}else{
					viewHolder.commentTime.setText(DateTimeUtil.getMonth(time)+"-"+
							DateTimeUtil.getDate(time));
				}
			}
			else{
				viewHolder.commentTime.setText(DateTimeUtil.getYear(time)+"-"+DateTimeUtil.getMonth(time)+"-"+DateTimeUtil.getDate(time));
			}


			//添加城市
			viewHolder.commentCity.setText(mList.get(position).commentAddr);

			//添加主体内容,有时没有图片
			viewHolder.commentContent.setVisibility(View.VISIBLE);
			
				// When sectionsModel is not null it must hold at least one entry, because get(0)
				// is read. The first section's text wins, and the row's own content is used only
				// when that text is null.
				if(mList.get(position).sectionsModel!=null)
				{
					if (mList.get(position).sectionsModel.get(0).content==null) {
						if (mList.get(position).content.equals("")) {
							viewHolder.commentContent.setVisibility(View.GONE);
						}
						else {
							viewHolder.commentContent.setVisibility(View.VISIBLE);
						}
						viewHolder.commentContent.setText(mList.get(position).content);
					}
					else
					{
						if (mList.get(position).sectionsModel.get(0).content.equals("")) {
							viewHolder.commentContent.setVisibility(View.GONE);
						}
						else {
							viewHolder.commentContent.setVisibility(View.VISIBLE);
						}
						viewHolder.commentContent.setText(mList.get(position).sectionsModel.get(0).content);
					}
				}
				else
				{
					// Without sections, the text is hidden when content is null or empty.
					if (mList.get(position).content == null
							|| mList.get(position).content
							.equals("")) {
						viewHolder.commentContent.setVisibility(View.GONE);
					} else {
						viewHolder.commentContent.setVisibility(View.VISIBLE);
					}
					viewHolder.commentContent.setText(mList.get(position).content);
				}
				


			//设置主体图片
			if (mList == null || mList.isEmpty()) {

				mPicPathList = new ArrayList<String>();

			} else {
				// No sections or a null photoArray gives an empty grid; otherwise the list is
				// copied, so later changes to the model's list do not reach this bind's grid
				// adapter.
				if (mList.get(position).sectionsModel == null
						|| mList.get(position).sectionsModel.get(0).photoArray == null
						|| mList.get(position).sectionsModel.get(0).photoArray
						.equals("")) {
					mPicPathList = new ArrayList<String>();
				} else {
					mPicPathList = new ArrayList<String>(mList.get(position).sectionsModel.get(0).photoArray);
				}
			}


			viewHolder.findPhotoImage.setVisibility(View.VISIBLE);

			// An empty grid is hidden entirely.
			if (mPicPathList.size() == 0) {
				viewHolder.findPhotoImage.setVisibility(View.GONE);
			} else {
				viewHolder.findPhotoImage.setVisibility(View.VISIBLE);
			}

			// Two or more photos use three columns; a single photo gets the full width.
			if (mPicPathList.size()>1) {
				viewHolder.findPhotoImage.setNumColumns(3);
			} else {
				viewHolder.findPhotoImage.setNumColumns(1);
			}

			// The reply adapter is used only when the first section has addItem set and choose is
			// positive; otherwise NewPictureAdapter is used.
			if (mList.get(position).sectionsModel != null
					&& mList.get(position).sectionsModel.get(0).addItem
					&& PhotoNoteContent.choose > 0) {
				rPicAdapter = new ReplyPictureMessageAdapter(mPicPathList, mContext);
				viewHolder.findPhotoImage.setAdapter(rPicAdapter);
			} else {
				mPicAdapter = new NewPictureAdapter(mPicPathList, mContext);
				viewHolder.findPhotoImage.setAdapter(mPicAdapter);
			}

			// The click listener's own position parameter shadows the row position, so the row
			// index is read back from this tag through parent.getTag().
			viewHolder.findPhotoImage.setTag(position);
			viewHolder.findPhotoImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A negative choose opens the pager without isLocalImage; zero or above adds
					// isLocalImage set to 1. In both branches ImagePosition is the tapped cell's
					// index within the grid.
					if(PhotoNoteContent.choose<0){
						Integer paraentIndex = (Integer) parent.getTag();
						
						List<String> tmpList = mList.get(paraentIndex).sectionsModel.get(0).photoArray;
						if (tmpList != null) {
							// The photo list is copied into a String[] for the Images extra.
							String[] imageUrls = new String[tmpList.size()];
							for (int i = 0; i < tmpList.size(); i++) {
								imageUrls[i] = tmpList.get(i);
							}
							Intent intent = new Intent(mContext, ClassUtils.getAAClass(ImagePagerShow.class));
							intent.putExtra("Images", imageUrls);
				        	intent.putExtra("ImagePosition", position);
				    		mContext.startActivity(intent);
						}
					}else{
						Integer paraentIndex = (Integer) parent.getTag();
						
						List<String> tmpList = mList.get(paraentIndex).sectionsModel.get(0).photoArray;
						if (tmpList != null) {
							String[] imageUrls = new String[tmpList.size()];
							for (int i = 0; i < tmpList.size(); i++) {
								imageUrls[i] = tmpList.get(i);
							}
							Intent intent = new Intent(mContext, ClassUtils.getAAClass(ImagePagerShow.class));
							intent.putExtra("Images", imageUrls);
				        	intent.putExtra("ImagePosition", position);
				        	intent.putExtra("isLocalImage", 1);
				    		mContext.startActivity(intent);
						}
					}
				}
			});

		}else{
			viewHolder.myCommentLayout.setVisibility(View.VISIBLE);

			// The month and year fields stay hidden for today and yesterday, and appear only in
			// the full form.
			viewHolder.timeText3.setVisibility(View.GONE);
			viewHolder.timeText4.setVisibility(View.GONE);
			
			//设置时间
			String myTime = mList.get(position).commentTime.replace("-",  "").replace(":",  "").replace(" ", "");
			String myCurTime = DateTimeUtil.getLongToString(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");


			//本月的今天、昨天只显示“今天”“昨天”和时间，其余显示年、月、日和时间
			if(DateTimeUtil.getYear(myTime) == DateTimeUtil.getYear(myCurTime)
					&& DateTimeUtil.getMonth(myTime) == DateTimeUtil.getMonth(myCurTime)){//月份相同
				if(DateTimeUtil.getDate(myTime) == DateTimeUtil.getDate(myCurTime)){//日期相同
					viewHolder.timeText.setText("今天");	
					viewHolder.timeText2.setText(DateTimeUtil.getHour(myTime)+":"+
							DateTimeUtil.getMinute(myTime));
				}else if(DateTimeUtil.getDate(myTime)+1 == DateTimeUtil.getDate(myCurTime)){//昨天
					viewHolder.timeText.setText("昨天");	
					viewHolder.timeText2.setText(DateTimeUtil.getHour(myTime)+":"+
							DateTimeUtil.getMinute(myTime));
				}
				else{
					viewHolder.timeText.setText(DateTimeUtil.getDate(myTime)+"");	
					viewHolder.timeText3.setVisibility(View.VISIBLE);
					// Maps month numbers 1–11 to their names; any other value falls to the default
					// and shows the twelfth-month name.
					switch(DateTimeUtil.getMonth(myTime)){
					case 1:
						viewHolder.timeText3.setText("一月");
						break;
					case 2:
						viewHolder.timeText3.setText("二月");
						break;
					case 3:
						viewHolder.timeText3.setText("三月");
						break;
					case 4:
						viewHolder.timeText3.setText("四月");
						break;
					case 5:
						viewHolder.timeText3.setText("五月");
						break;
					case 6:
						viewHolder.timeText3.setText("六月");
						break;
					case 7:
						viewHolder.timeText3.setText("七月");
						break;
					case 8:
						viewHolder.timeText3.setText("八月");
						break;
					case 9:
						viewHolder.timeText3.setText("九月");
						break;
					case 10:
						viewHolder.timeText3.setText("十月");
						break;
					case 11:
						viewHolder.timeText3.setText("十一月");
						break;
					default://12
						viewHolder.timeText3.setText("十二月");
					}

					viewHolder.timeText4.setVisibility(View.VISIBLE);
					// The year is shown with the 年 suffix.
					viewHolder.timeText4.setText(DateTimeUtil.getYear(myTime)+"年");	

					viewHolder.timeText2.setVisibility(View.VISIBLE);
					viewHolder.timeText2.setText(DateTimeUtil.getHour(myTime)+":"+
							DateTimeUtil.getMinute(myTime));
				}
			}else{
				// Another month or year always uses the full form: day number, month name, year
				// and hour:minute.
				viewHolder.timeText.setText(DateTimeUtil.getDate(myTime)+"");	
				viewHolder.timeText3.setVisibility(View.VISIBLE);
				switch(DateTimeUtil.getMonth(myTime)){
				case 1:
					viewHolder.timeText3.setText("一月");
					break;
				case 2:
					viewHolder.timeText3.setText("二月");
					break;
				case 3:
					viewHolder.timeText3.setText("三月");
					break;
				case 4:
					viewHolder.timeText3.setText("四月");
					break;
				case 5:
					viewHolder.timeText3.setText("五月");
					break;
				case 6:
					viewHolder.timeText3.setText("六月");
					break;
				case 7:
					viewHolder.timeText3.setText("七月");
					break;
				case 8:
					viewHolder.timeText3.setText("八月");
					break;
				case 9:
					viewHolder.timeText3.setText("九月");
					break;
				case 10:
					viewHolder.timeText3.setText("十月");
					break;
				case 11:
					viewHolder.timeText3.setText("十一月");
					break;
				default://12
					viewHolder.timeText3.setText("十二月");
				}

				viewHolder.timeText4.setVisibility(View.VISIBLE);
				viewHolder.timeText4.setText(DateTimeUtil.getYear(myTime)+"年");	

				viewHolder.timeText2.setVisibility(View.VISIBLE);
				viewHolder.timeText2.setText(DateTimeUtil.getHour(myTime)+":"+
						DateTimeUtil.getMinute(myTime));
			}

			if (mList != null && !mList.isEmpty()) {
				// A new adapter is built over the row's section list on each bind; it is not
				// reused across rows.
				PicMesAdapter = new PictureMessageAdapter(mContext, mList.get(position).sectionsModel);
				viewHolder.myListview.setAdapter(PicMesAdapter);	
			}
			
						
			viewHolder.cityText.setText(mList.get(position).commentAddr);
									
			
		}//else

		

		return convertView;
	}  

	public void addItem(final PhotoCommentModel item) {
		// Appends to the live list and redraws.
		mList.add(item);  
		notifyDataSetChanged();
	}   

	public void addWantCommentList(List<PhotoCommentModel> wcmList) {
		// Null or empty input is ignored; otherwise the items are appended in order and the list
		// redraws once.
		if (wcmList == null || wcmList.isEmpty())
			return;
		  
		for (int i = 0; i < wcmList.size(); i++) {
			mList.add(wcmList.get(i));
		}
		notifyDataSetChanged();
	}

	public void clear() {
		// Empties the backing list, which may be the caller's own list.
		mList.clear();
		notifyDataSetChanged();
	}

	public void refreshData(List<PhotoCommentModel> tpnList) {
		// Keeps the caller's list itself rather than a copy, so later changes on either side
		// affect the other.
		mList = tpnList;
		notifyDataSetChanged();
	}

	/**
	 * Holds the views of both row sections; each bind shows one section and hides the other.
	 */
	private class ViewHolder {	

		TextView cityText;
		LinearLayout myCommentLayout;
		TextView timeText;
		TextView timeText2;
		TextView timeText3;
		TextView timeText4;
		ListView myListview;

		LinearLayout commentLayout;
		ImageView commentUserIcon;
		TextView commentUserNickname;
		TextView commentTime;
		TextView commentCity;
		TextView commentContent;
		GridView findPhotoImage;
	}

	public interface CallBack {
		/**
		 * Takes a user id and the row position the request came from.
		 */
		void showUserInfo(long userid,int fromThisPos);
	}
	
}
