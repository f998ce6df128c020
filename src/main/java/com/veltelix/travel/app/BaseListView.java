/*
 * A ListView subclass that adds a pull-to-refresh header above the rows and a load-more footer
 * below them. Touch events drive the header through NORMAL, PULL_REFRESH, RELEASE_REFRESH and
 * LOADING, but only while a refresh listener is set; the header's top padding reveals a quarter of
 * the finger's travel. Scroll callbacks start a load-more when the list settles on its last
 * position after having been away from it. The owner must call onRefreshComplete and
 * onLoadMoreComplete to return each state to normal; a refresh removes the footer and
 * onRefreshComplete adds it back.
 */
package com.veltelix.travel.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltelix.travel2.ui.R;

import java.util.Date;

public class BaseListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener
{
	/* 下拉刷新状态常量 */
	public interface IListViewState
	{
		int LVS_NORMAL			= 0;
		int LVS_PULL_REFRESH	= 1;
		int LVS_RELEASE_REFRESH	= 2;
		int LVS_LOADING			= 3;
	}

	/* 加载更多控件状态常量 */
	public interface ILoadMoreViewState
	{
		int LMVS_NORMAL			= 0;
		int LMVS_LOADING		= 1;
		int LMVS_OVER			= 2;
	}
	
	/* 下拉刷新接口 */
	public interface IOnRefreshListener
	{
		void OnRefresh();
	}
	
	/* 加载更多的接口 */
	public interface IOnLoadMoreListener
	{
		void OnLoadMore();
	}
	
	
	
	
	// 实际的padding的距离与界面上偏移距离的比例
	private final static int		RATIO					= 4;

	private View 					mHeadView;			    // 顶部布局文件；
	private int 					mHeadContentWidth;		// 顶部布局文件的宽度；
	/**
	 * Used both as the negative top padding that hides the header and as the pull distance past
	 * which releasing starts a refresh.
	 */
	private int 					mHeadContentHeight;		// 顶部布局文件的高度；             

	private TextView 				mLastUpdateTextView;	// 最近更新的时间
	private TextView 				mRefreshTextview;	    // 刷新
	private ImageView 				mArrowImageView; 		// 箭头图标
	private ProgressBar 			mHeadProgressBar; 		// 刷新时显示的进度条
	private View					mLoadingView;			// 加载更多view

	private RotateAnimation 		animation; 				// 箭头翻转180度的动画
	private RotateAnimation 		reverseAnimation; 		// 箭头翻转180度的动画

	/**
	 * Set once per gesture when the list is at its top, and cleared on ACTION_UP, so mStartY is
	 * not overwritten while a pull is in progress.
	 */
	private boolean 				mIsRecord 		= false;// 判断second down事件
	private int 					mStartY 		= 0;	// 按的时候第一次点击event的坐标值
	/**
	 * Starts at -1 so no pull can begin until the first onScroll call has reported that row 0 is
	 * visible.
	 */
	private int 					mFirstItemIndex = -1;	// 当前listView可见的第一个item的下标
	private int 					mMoveY 			= 0;	// 记录在move事件中返回的滑动坐标值
	private int 					mViewState 		= IListViewState.LVS_NORMAL;	// 下拉刷新控件当前状态

	/**
	 * Set when a drag goes back from RELEASE_REFRESH to PULL_REFRESH, so that switchViewState
	 * plays the reverse arrow rotation once.
	 */
	private boolean 				mBack 			= false;// 用于从RELEASE地状态转回到到PULL时判断是否用到传统动画

	private IOnRefreshListener 		mOnRefreshListener; // 刷新的回调接口
	
	/**
	 * Starts true and is cleared once the list scrolls away from its end, so load-more fires on
	 * arriving at the end rather than on every idle state there.
	 */
	private boolean					mIsFootVisible 	= true;
	private IOnLoadMoreListener 	mLoadMoreListener;		// 加载更多的回调接口
	private int 					mLoadMoreState  = ILoadMoreViewState.LMVS_NORMAL;	// 更多加载view的当前状态
	
	private View					mFootView;				// 列表尾部布局
	private View					mLoadMoreView;			// 加载更多控件
	private TextView				mLoadMoreTextView;		// 加载更多文本
	
	
	public BaseListView(Context context)
	{
		super(context);
		init(context);
	}

	
	public BaseListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	
	public BaseListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	

	public void setOnRefreshListener(IOnRefreshListener refreshListener)
	{
		mOnRefreshListener = refreshListener;
	}

	
	private void init(Context context)
	{
		initHeadView(context);
		initLoadMoreView(context);
		
		this.setOnScrollListener(this);
	}

	
	private void initHeadView(Context context)
	{
		// Inflated with no parent, so measureView falls back to MATCH_PARENT by WRAP_CONTENT
		// params.
		mHeadView = LayoutInflater.from(context).inflate(R.layout.base_list_view_refresh_head, null);

		mArrowImageView 	= (ImageView) mHeadView.findViewById(R.id.arrowImg);
		mArrowImageView.setMinimumWidth(60);
		mHeadProgressBar 	= (ProgressBar) mHeadView.findViewById(R.id.progressBar);
		mRefreshTextview 	= (TextView) mHeadView.findViewById(R.id.headTips);
		mLastUpdateTextView = (TextView) mHeadView.findViewById(R.id.lastUpdated);

		// The header is measured before any layout pass so that its height is known and can be
		// used to hide it.
		measureView(mHeadView);
		mHeadContentHeight = mHeadView.getMeasuredHeight();
		mHeadContentWidth = mHeadView.getMeasuredWidth();

		// A top padding equal to minus the header's height pushes its content fully out of view
		// until the user pulls.
		mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
		mHeadView.invalidate();
		// The false flag makes the header row unselectable.
		addHeaderView(mHeadView, null, false);

		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
	}

	
	private void initLoadMoreView(Context context)
	{
		mFootView = LayoutInflater.from(context).inflate(R.layout.base_list_view_load_more, null);
		// The footer stays gone until a load-more puts it in the LOADING state.
		mFootView.setVisibility(View.GONE);
		
		mLoadMoreView		= mFootView.findViewById(R.id.base_list_view_load_more_view);
		mLoadMoreTextView	= (TextView) mFootView.findViewById(R.id.baseMoreText);
		mLoadMoreTextView.setVisibility(View.GONE);
		mLoadingView		= mFootView.findViewById(R.id.baseLoadingLayout);

		this.addFooterView(mFootView);
	}

	
	private void measureView(View child)
	{
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null)
		{
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// A positive fixed height is measured exactly; otherwise the height is left unspecified,
		// so the content decides it.
		int childWidthSpec 	= ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight 		= p.height;
		int childHeightSpec;
		if (lpHeight > 0)
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		}else
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount)
	{
		// doActionDown and doActionMove start recording a pull only when this index is 0.
		mFirstItemIndex = firstVisiableItem;
		
		// getCount includes the header and footer rows, so this compares against the footer's
		// position.
		if(view.getLastVisiblePosition() < (view.getCount() - 1))
		{
			mIsFootVisible = false;
		}
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
			case OnScrollListener.SCROLL_STATE_FLING: // 用户在手指离开屏幕之前，由于用力的滑了一下,列表只靠惯性继续滚动
				break;
				
			case SCROLL_STATE_IDLE: // 列表停止滚动
				// A load-more starts only when the last visible row is the last row, the list had
				// been away from the end, a listener is set and no load is running or finished.
				if(view.getLastVisiblePosition() == (view.getCount() - 1))
				{
					if((!mIsFootVisible) && (mLoadMoreListener != null) && (mLoadMoreState == ILoadMoreViewState.LMVS_NORMAL))
					{
						updateLoadMoreViewState(ILoadMoreViewState.LMVS_LOADING);
						mLoadMoreListener.OnLoadMore();
					}

					// Kept true while the list stays at its end, so further idle states there do
					// not trigger another load.
					mIsFootVisible = true;
				}
				break;
				
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 用户在屏幕上拖动列表时触发
				break;
				
			default:
				break;
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Without a refresh listener, the header logic is skipped and the list behaves as a plain
		// ListView.
		if (mOnRefreshListener == null)
		{
			return super.onTouchEvent(event);
		}
		
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN: // 点下屏幕
				doActionDown(event);
				break;
				
			case MotionEvent.ACTION_UP: // 松开屏幕
				doActionUp(event);
				break;
				
			case MotionEvent.ACTION_MOVE: // 触点在屏幕上移动的方法:
				doActionMove(event);
				break;
		}
		// The event is always passed to the superclass, so normal scrolling goes on during a pull.
		return super.onTouchEvent(event);
	}

	
	private void doActionDown(final MotionEvent event)
	{
		if (!mIsRecord && 0 == mFirstItemIndex)
		{
			mStartY = (int) event.getY();
			mIsRecord = true;
		}
	}
	
	
	private void doActionMove(final MotionEvent event)
	{
		mMoveY = (int) event.getY();

		// The start point is also recorded on a move, because the list may reach its top partway
		// through a drag that began lower down.
		if (!mIsRecord && 0 == mFirstItemIndex)
		{
			mStartY = (int) event.getY();
			mIsRecord = true;
		}
		
		if (mIsRecord && mViewState != IListViewState.LVS_LOADING)
		{
			// Travel is divided by RATIO with truncation toward zero; for example, with a 120 px
			// header a 200 px drag gives 50, padding 50 - 120 = -70 and 50 px of header shown, and
			// releasing needs more than 480 px.
			int tmpMargin = (mMoveY - mStartY) / RATIO;
			
			switch (mViewState)
			{
				case IListViewState.LVS_NORMAL:
					if (tmpMargin > 0)
					{
						mHeadView.setPadding(0, tmpMargin - mHeadContentHeight, 0, 0);
						switchViewState(IListViewState.LVS_PULL_REFRESH);
					}
					break;
					
				case IListViewState.LVS_PULL_REFRESH:
					// Keeps the list pinned to its first row while the header stretches.
					setSelection(0);
					mHeadView.setPadding(0, tmpMargin - mHeadContentHeight, 0, 0);
					
					if (tmpMargin < 0)
					{
						switchViewState(IListViewState.LVS_NORMAL);
					} else if (tmpMargin > mHeadContentHeight)
					{
						switchViewState(IListViewState.LVS_RELEASE_REFRESH);
					}
					break;
					
				case IListViewState.LVS_RELEASE_REFRESH:
					setSelection(0);
					mHeadView.setPadding(0,  tmpMargin - mHeadContentHeight, 0, 0);
					// Dragging back into the 0 to header-height band returns to PULL_REFRESH with
					// the reverse animation, and dragging above the start returns to NORMAL.
					if (tmpMargin >= 0 && tmpMargin <= mHeadContentHeight)
					{
						mBack = true;
						switchViewState(IListViewState.LVS_PULL_REFRESH);
					} else if (tmpMargin < 0)
					{
						switchViewState(IListViewState.LVS_NORMAL);
					}
					break;
			}

		}
	}
	
	
	private void doActionUp(final MotionEvent event)
	{
		// Resets the per-gesture flags so that the next ACTION_DOWN records a fresh start point.
		mIsRecord = false;
		mBack = false;
		if (mViewState != IListViewState.LVS_LOADING)
		{
			switch (mViewState)
			{
				case IListViewState.LVS_PULL_REFRESH:
					// A release below the threshold hides the header again without refreshing.
					mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
					switchViewState(IListViewState.LVS_NORMAL);
					break;
					
				case IListViewState.LVS_RELEASE_REFRESH:
					// Zero padding keeps the whole header in view while the refresh runs.
					mHeadView.setPadding(0, 0, 0, 0);
					switchViewState(IListViewState.LVS_LOADING);
					onRefresh();
					break;
			}
		}
	}

	
	/**
	 * Updates the arrow, progress bar and tip text for the new state; an unknown value returns
	 * before mViewState is changed.
	 */
	private void switchViewState(int tmpViewState)
	{
		switch (tmpViewState)
		{
			case IListViewState.LVS_NORMAL:
				mArrowImageView.clearAnimation();
				mArrowImageView.setImageResource(R.drawable.base_list_view_refresh_arrows);
				break;
				
			case IListViewState.LVS_PULL_REFRESH:
				mHeadProgressBar.setVisibility(View.GONE);
				mArrowImageView.setVisibility(View.VISIBLE);
				mRefreshTextview.setText("下拉可以刷新");
				mArrowImageView.clearAnimation();
				
				// mBack is consumed here, so the reverse rotation plays only on the move that came
				// back from RELEASE_REFRESH.
				if (mBack)
				{
					mBack = false;
					mArrowImageView.clearAnimation();
					mArrowImageView.startAnimation(reverseAnimation);
				}
				break;
				
			case IListViewState.LVS_RELEASE_REFRESH:
				mHeadProgressBar.setVisibility(View.GONE);
				mArrowImageView.setVisibility(View.VISIBLE);
				mRefreshTextview.setText("松开获取更多");
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(animation);
				break;
				
			case IListViewState.LVS_LOADING:
				mHeadProgressBar.setVisibility(View.VISIBLE);
				mArrowImageView.clearAnimation();
				mArrowImageView.setVisibility(View.GONE);
				mRefreshTextview.setText("载入中...");
				
				break;
			default:
				return;
				
		}
		mViewState = tmpViewState;
	}

	
	private void onRefresh()
	{
		if (mOnRefreshListener != null)
		{
			mOnRefreshListener.OnRefresh();

			// The footer is taken out while a refresh runs, so no load-more can start, and
			// onRefreshComplete puts it back.
			if(getFooterViewsCount() > 0)
			{
				removeFooterView(mFootView);//先把加载更多界面remove掉
			}
		}
	}

	
	/**
	 * Must be called by the owner once its refresh finishes; until then the header stays in
	 * LOADING and ignores pulls.
	 */
	public void onRefreshComplete()
	{
		mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
		
		mLastUpdateTextView.setText("最近更新:" + new Date().toLocaleString());
		switchViewState(IListViewState.LVS_NORMAL);
		
		// Resetting to NORMAL lets a load-more run again, even after an earlier OVER state.
		mLoadMoreState = ILoadMoreViewState.LMVS_NORMAL;//设置加载更多状态为正常
		
		// The footer is added only when none is present, which avoids adding it twice.
		if(getFooterViewsCount() == 0)
		{
			addFooterView(mFootView);
		}
		
	}
	
	
	public void setOnLoadMoreListener(IOnLoadMoreListener loadMoreListener)
	{
		mLoadMoreListener = loadMoreListener;
	}
	
	
	/**
	 * Uses the same guard as the scroll path, so a click during a load, or after OVER, does
	 * nothing.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.base_list_view_load_more_view:
				if((mLoadMoreListener != null) && (mLoadMoreState == ILoadMoreViewState.LMVS_NORMAL))
				{
					updateLoadMoreViewState(ILoadMoreViewState.LMVS_LOADING);
					mLoadMoreListener.OnLoadMore();
				}
				break;
				
			default:
				break;
		}
	}

	
	/**
	 * With isOver true the state becomes OVER and the footer is removed, so the scroll and click
	 * paths stop loading until onRefreshComplete resets the state.
	 */
	public void onLoadMoreComplete(boolean isOver)
	{
		if(isOver)
		{
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_OVER);		
			removeFootView();
		}else
		{
			updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
		}
	}

	
	/**
	 * The footer is visible only in LOADING; any value, including one not handled by the switch,
	 * is stored as the new state.
	 */
	private void updateLoadMoreViewState(int loadMoreViewState)
	{
		switch (loadMoreViewState)
		{
			case ILoadMoreViewState.LMVS_NORMAL:
				mFootView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.GONE);
				mLoadMoreTextView.setVisibility(View.VISIBLE);
				mLoadMoreTextView.setText("查看更多");
				break;

			case ILoadMoreViewState.LMVS_LOADING:
				mFootView.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadMoreTextView.setVisibility(View.GONE);
				break;

			case ILoadMoreViewState.LMVS_OVER:
				mFootView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.GONE);
				mLoadMoreTextView.setVisibility(View.VISIBLE);
				mLoadMoreTextView.setText("数据已加载完");
				break;

			default:
				break;
		}
		
		mLoadMoreState = loadMoreViewState;
	}

	
	public void removeFootView()
	{
		removeFooterView(mFootView);
	}
	
}
