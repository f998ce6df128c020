/*
 * Shows the stored want labels in a dialog styled by activityDialog and reports the user's choice
 * through OnCustomDialogListener. onCreate inflates search_want_dlg and then initViews wires the
 * header and the list. A tap on a row whose position is below the number of stored labels passes
 * that label to back. Any later position calls onCustom. Either way the dialog dismisses after the
 * callback returns.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.travel.adapter.SearchWantDlgAdapter;
import com.veltelix.travel.db.WantLabelDBUtils;
import com.veltelix.travel.model.WantLabelModel;
import com.veltelix.travel2.ui.R;

/**
 * 智能搜索
 *
 */
public class SearchWantDialog extends Dialog {
	/**回调的监听器*/
	private OnCustomDialogListener mCallback;
	private ListView listView;
	private SearchWantDlgAdapter wlAdapter;

	LinearLayout appLeftLayout;
	TextView appLeftTxt;
	TextView appMidTxt;

	public SearchWantDialog(Context context, OnCustomDialogListener cb) {
		super(context, R.style.activityDialog);
		mCallback = cb;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_want_dlg);
		initViews();
	}

	private void initViews() {
		appLeftLayout = (LinearLayout)findViewById(R.id.appLeftLayout);
		// The left header area only dismisses, so neither callback runs when the user backs out
		// this way.
		appLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		appLeftTxt = (TextView)findViewById(R.id.appLeftTxt);
		appMidTxt = (TextView)findViewById(R.id.appMidTxt);

		listView = (ListView)findViewById(R.id.wantLabelListView);

		appLeftTxt.setText("取消");
		appMidTxt.setText("搜索");



		// The adapter gets one list from getAllWantLabel, but the click handler below runs a fresh
		// getAllWantLabel call on every tap, so a row's position is matched against that newer
		// list.
		wlAdapter = new SearchWantDlgAdapter(getContext(),
				WantLabelDBUtils.getInstance().getAllWantLabel(), 1L);
		listView.setAdapter(wlAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// 标签之后的一项为自定义
				if(position < WantLabelDBUtils.getInstance().getAllWantLabel().size()){
					WantLabelModel wlm = WantLabelDBUtils.getInstance().getAllWantLabel().get(position);
					mCallback.back(wlm);
				}
				else {
					// Example: with 5 stored labels, positions 0 to 4 reach back and position 5 or
					// higher reaches onCustom.
					mCallback.onCustom();
				}
				dismiss();
			}
		});
	}

	/**
	 * 自定义回调接口
	 */
	public interface OnCustomDialogListener {
		void back(WantLabelModel wlm);
		void onCustom();
	}


}
