/*
 * Hosts a set of child activities under a row of radio buttons and shows one child's window at a
 * time inside a container layout. A subclass supplies the layout, the button ids, optional icon
 * ids, texts and one activity class per button. onCreate builds two id-to-class maps before it
 * wires the buttons, so setData must run before initWidgetStatic. Switching buttons records which
 * activity class was last shown under the old button and restores the class recorded for the new
 * button. Tapping the button that is already selected reopens that button's first class instead.
 * Each launch clears the container and adds the new child's decor view.
 */
package com.veltelix.travel.app;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veltelix.travel2.ui.R;

public abstract class BaseActivityGroup extends ActivityGroup {
	
	/**
	 * Reused for every tab launch; the launch methods add flags to it in place, so flags set by
	 * one launch stay on it for later launches.
	 */
	protected Intent targetIntent = new Intent();
	protected Intent fromIntent;

	// 单选按钮数组
	public RadioButton[] radioButtons;
	// 单选按钮IDS数组
	private int[] radioButtonIds;
	// 单选按钮图IDS数组
	private int[] radioButtonImageIds;
	// 单选按钮文字
	private String[] radioButtonTexts;

	// 单选按钮组
	private RadioGroup radioGroup;
	// 选中的标志
	private int radioGroupCheckId;

	// Activity容器
	private LinearLayout container;

	public LinearLayout radioGroupLayout;

	// 单选按钮所对应的Activity
	private SparseArray<Class<? extends Activity>> classes = new SparseArray<Class<? extends Activity>>();

	/**
	 * Per button, the activity class to show when that button is selected again; it starts equal
	 * to classes and is updated on every switch.
	 */
	private SparseArray<Class<? extends Activity>> currentClasses = new SparseArray<Class<? extends Activity>>();

	/**
	 * Set by the checked-change listener and read by the click listener of the same tap, which
	 * tells a tap that changed the selection from a tap on the button already selected.
	 */
	private boolean changedFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResourceId());

		// 保存当前Activity中的Intent
		fromIntent = getIntent();

		// 设置数据
		setData();

		// 初始化控件(先初始化父Activity中控件)
		initWidgetStatic();
	}

	/***
	 * 设置数据
	 */
	protected void setData() {
		// 单选按钮ID数组
		radioButtonIds = getRadioButtonIds();
		radioButtonImageIds = getRadioButtonImageIds();
		radioButtonTexts = getRadioButtonTexts();
		// Index i of getClasses() pairs with index i of the button ids, so the class array must be
		// at least as long as the id array.
		for (int i = 0; i < radioButtonIds.length; i++) {
			classes.put(radioButtonIds[i], getClasses()[i]);
			currentClasses.put(radioButtonIds[i], getClasses()[i]);
		}
	}

	/***
	 * 初始化控件(先初始化父Activity中控件)
	 */
	protected void initWidgetStatic() {
		// 容器
		container = (LinearLayout) findViewById(R.id.baseUpLayout);

		radioGroupLayout = (LinearLayout) findViewById(R.id.baseBelowLayout);

		radioGroup = (RadioGroup) findViewById(R.id.mainRadioGroup);

		radioButtons = new RadioButton[radioButtonIds.length];

		for (int i = 0; i < radioButtons.length; i++) {
			radioButtons[i] = (RadioButton) findViewById(radioButtonIds[i]);

			// Texts are applied only when icon ids are supplied; the texts are then read by the
			// same index, so that array must be as long as the id array.
			if (radioButtonImageIds != null) {
				radioButtons[i].setText(radioButtonTexts[i]);
				radioButtons[i].setGravity(Gravity.CENTER);
				radioButtons[i].setPadding(0, 8, 0, 0);
				radioButtons[i].setMaxWidth(80);
				radioButtons[i].setMaxHeight(70);
			}

			radioButtons[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When a tap changes the selection, the checked-change listener runs first and
					// sets changedFlag, so this branch is skipped. A tap on the button already
					// checked fires no change, so that button's original class from classes is
					// launched again, taking the tab back to its first screen.
					if (!changedFlag) {
						targetIntent.setClass(BaseActivityGroup.this,
								classes.get(radioGroupCheckId));
						launchActivity(targetIntent);
					}
					changedFlag = false;
				}
			});
		}

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Before switching, record the activity shown under the previous button so that
				// returning to it shows the same activity class.
				currentClasses
						.put(radioGroupCheckId, getCurrentActivity().getClass());

				setTargetIntent(checkedId);

				launchActivity(targetIntent);

				radioGroupCheckId = checkedId;

				changedFlag = true;
			}
		});

		// The layout must already have one button checked; with none checked the id is -1 and no
		// class is mapped to it.
		radioGroupCheckId = getCheckedRadioButtonId();

		setTargetIntent(radioGroupCheckId);

		launchNewActivity(targetIntent);
	}

	protected void setTargetIntent(int checkedId) {
		targetIntent.setClass(this, currentClasses.get(checkedId));
	}

	/***
	 * 加载新Activity到Group里
	 * 
	 * @param intent
	 */
	public void launchNewActivity(Intent intent) {

		container.removeAllViews();

		RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// The local id joins the short class name with the checked button id; for example ".Home"
		// under button 7 gives ".Home7", so the same class shown under two buttons gets separate
		// instances. CLEAR_TOP makes the manager replace an instance already running under that
		// id.
		View view = getLocalActivityManager().startActivity(
				(intent.getComponent().getShortClassName() + ""
						+ getCheckedRadioButtonId()),
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();

		view.setLayoutParams(param);

		container.addView(view);
	}

	/***
	 * 加载新Activity(待返回结果)到Group里
	 * 
	 * @param requestSubActivity
	 * @param intent
	 * @param requestCode
	 */
	public void launchNewActivityForResult(BaseActivity requestSubActivity,
			Intent intent, int requestCode) {

		// The request code travels as an extra. After the new child starts it is handed
		// requestSubActivity, so the child launched here must be a BaseActivity.
		intent.putExtra("requestCode", requestCode);

		container.removeAllViews();

		RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		View view = getLocalActivityManager().startActivity(
				(intent.getComponent().getShortClassName() + ""
						+ getCheckedRadioButtonId()),
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();

		view.setLayoutParams(param);

		container.addView(view);

		((BaseActivity) BaseActivityGroup.this.getCurrentActivity())
				.setRequestSubActivity(requestSubActivity);

	}

	/***
	 * 加载新Activity到Group里
	 * 
	 * @param intent
	 */
	public void launchActivity(Intent intent) {
		container.removeAllViews();

		RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// SINGLE_TOP lets a running activity of the same class under the same id receive the
		// intent through onNewIntent instead of being rebuilt.
		View view = getLocalActivityManager().startActivity(
				(intent.getComponent().getShortClassName() + ""
						+ getCheckedRadioButtonId()),
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
				.getDecorView();
		// The decor view is sized and added only when it is non-null.
		if (view != null) {
			view.setLayoutParams(param);
			container.addView(view);
		}
	}

	public int getCheckedRadioButtonId() {
		return radioGroup.getCheckedRadioButtonId();
	}

	protected abstract int getLayoutResourceId();

	protected abstract int[] getRadioButtonIds();

	protected abstract int[] getRadioButtonImageIds();

	protected abstract String[] getRadioButtonTexts();

	/**
	 * Must return one class per button id, in the same order as getRadioButtonIds.
	 */
	public abstract Class<? extends Activity>[] getClasses();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves the whole task to the background instead of finishing a child;
		// moveTaskToBack(false) moves it only when this activity is the task root and returns
		// whether it did. Other keys go to the child currently shown.
		return keyCode == KeyEvent.KEYCODE_BACK ? moveTaskToBack(false)
				: getCurrentActivity().onKeyDown(keyCode, event);
	}

}
