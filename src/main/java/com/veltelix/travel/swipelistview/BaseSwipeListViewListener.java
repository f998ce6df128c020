package com.veltelix.travel.swipelistview;

/**
 * SwipeListView 的回调，方法都为空，按需覆盖。position 均为列表位置（含头部 View）。
 */
public class BaseSwipeListViewListener {

	/** 行已打开，toRight 为向右打开 */
	public void onOpened(int position, boolean toRight) {
	}

	/** 行已收回，fromRight 为从右边收回 */
	public void onClosed(int position, boolean fromRight) {
	}

	/** 适配器数据变了 */
	public void onListChanged() {
	}

	/** 拖动中，x 为前景的水平位移 */
	public void onMove(int position, float x) {
	}

	/** 开始打开一行，action 为这个方向的滑动动作（0 露出背景，1 删除） */
	public void onStartOpen(int position, int action, boolean right) {
	}

	/** 开始收回一行 */
	public void onStartClose(int position, boolean right) {
	}

	public void onClickFrontView(int position) {
	}

	public void onClickBackView(int position) {
	}

	/** 行被删除（dismiss） */
	public void onDismiss(int[] reverseSortedPositions) {
	}
}
