/*
 * A pick-list screen for an array of strings passed in the intent. In normal mode the chosen
 * string is returned to the caller. In search mode, a choice opens a want list filtered by that
 * label, or the search screen for the last row. initViews reads the extras stored under the PARA_
 * keys and sets up the title bar, and every item click, left-button tap or back press closes the
 * screen.
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.adapter.ListViewAdapter;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.StringUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.listview_main)
public class ListViewMain extends Activity {

	private boolean mIsSearch;
	/**
	 * Used only to configure ListViewAdapter.
	 */
	private boolean mIsSplitString = false;
	@ViewById ListView listView;
	@ViewById ImageView appLeftImg;
	@ViewById TextView appLeftTxt;
	@ViewById LinearLayout appLeftLayout;
	@ViewById LinearLayout appRightLayout;
	@ViewById TextView appMidTxt;

	private ListViewAdapter mAdapter;

	/**
	 * Extra key under which the chosen string is returned with RESULT_OK.
	 */
	public static final String RESULT_STRING = "resultAhpha";
	public static final String PARA_ALPHA_LIST = "paraAlphaList";

	public static final String PARA_TITLE = "paraTitle";

	public static final String PARA_LEFT_TEXT = "paraLeftText";

	public static final String PARA_IS_SEARCH = "paraIsSearch";
	public static final String PARA_IS_SPLIT_STR = "paraIsSplitStr";

	@AfterViews
	void initViews() {
		Bundle bundle = getIntent().getExtras();
		String[] paraAlphaList = bundle.getStringArray(PARA_ALPHA_LIST);
		String title = bundle.getString(PARA_TITLE);
		String leftStr = bundle.getString(PARA_LEFT_TEXT);
		mIsSearch = bundle.getBoolean(PARA_IS_SEARCH);
		mIsSplitString = bundle.getBoolean(PARA_IS_SPLIT_STR);

		// With a left caption, that text is shown. Otherwise the back icon is used, the left area
		// shrinks to wrap its content with weight 0, and the right area is hidden.
		if (StringUtil.isNotEmpty(leftStr)) {
			appLeftTxt.setText(leftStr);
		} else {
			appLeftImg.setImageResource(R.drawable.app_base_back_btn);
			appLeftLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 0.0f));
			appRightLayout.setVisibility(View.GONE);
		}
		
		appMidTxt.setText(title);
		mAdapter = new ListViewAdapter(this, paraAlphaList,
				mIsSplitString);
		listView.setAdapter(mAdapter);
	}

	@ItemClick
	void listViewItemClicked( int position) {
		String strItem = (String) mAdapter.getItem(position);
		if (mIsSearch) {
			// In search mode the last row opens the search screen. With 4 rows, positions 0–2 open
			// WantList with that label and position 3 opens SearchWant.
			if (position < mAdapter.getCount() - 1) {
				Intent intent = new Intent(this, ClassUtils.getAAClass(WantList.class));
				intent.putExtra("wantLabel", strItem);
				// Restricts the opened list to the chosen label.
				intent.putExtra("paraOnlyQryByLabel", true);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, ClassUtils.getAAClass(SearchWant.class));
				startActivity(intent);
			}
		} else {
			mAdapter.getItem(position);
			Intent intent = new Intent();
			intent.putExtra(RESULT_STRING, strItem);
			// The caller receives the string through onActivityResult under RESULT_STRING.
			setResult(RESULT_OK, intent);
		}
		// Runs in both modes, so the list never stays open after a pick.
		finish();
	}

	@Click
	void appLeftLayout() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finish();
			break;
		}
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

}
