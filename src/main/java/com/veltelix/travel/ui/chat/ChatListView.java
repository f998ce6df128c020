/*
 * Gives chat screens their own refresh interface on top of BaseListView's pull-to-refresh.
 */
package com.veltelix.travel.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.veltelix.travel.app.BaseListView;

/**
 * 聊天记录列表：在顶部下拉即加载更早的记录（BaseListView 的下拉刷新），
 * 加载完调用 onRefreshComplete()。
 */
public class ChatListView extends BaseListView {

	/** 下拉加载更多聊天记录 */
	public interface LoadMoreChatRecord {
		void onLoadMore();
	}

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The base class only sees an IOnRefreshListener wrapper, which forwards each OnRefresh to
	 * onLoadMore.
	 */
	public void setOnRefreshListener(final LoadMoreChatRecord listener) {
		setOnRefreshListener(new IOnRefreshListener() {
			@Override
			public void OnRefresh() {
				listener.onLoadMore();
			}
		});
	}
}
