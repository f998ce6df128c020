/*
 * Shows the stored want labels in a bottom-anchored dialog and returns the tapped one through
 * back. The constructor sets no title and cancel-on-outside-touch, and stores the initial label
 * and the callback. onCreate inflates reg_sel_want_label, sets bottom gravity and builds the list.
 * Each tap replaces mWlm with the label at that position from a fresh WantLabelDBUtils query,
 * reports it, then dismisses.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltelix.travel.adapter.WantLabelAdapter;
import com.veltelix.travel.db.WantLabelDBUtils;
import com.veltelix.travel.model.WantLabelModel;
import com.veltelix.travel2.ui.R;

/**
 * 选择出游标签
 *
 */
public class SelectWantLabelDialog extends Dialog {
	/**回调的监听器*/
	private OnCustomDialogListener mCallback;
	private ListView listView;
	private WantLabelAdapter wlAdapter;
	/**
	 * Starts as the label given to the constructor. A tap replaces it with the chosen label before
	 * the callback runs.
	 */
	private WantLabelModel mWlm;

	public SelectWantLabelDialog(Context context, WantLabelModel wlm, OnCustomDialogListener cb) {
		super(context, R.style.round_dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);

		mWlm = wlm;
		mCallback = cb;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.reg_sel_want_label);
		getWindow().setGravity(Gravity.BOTTOM);
		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.wantLabelListView);
		wlAdapter = new WantLabelAdapter(getContext(),
				WantLabelDBUtils.getInstance().getAllWantLabel(), 1L);
		listView.setAdapter(wlAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position is used directly as the index into a newly fetched label list, not
				// the list the adapter received.
				mWlm = WantLabelDBUtils.getInstance().getAllWantLabel().get(position);
				mCallback.back(mWlm);
				dismiss();
			}
		});
	}

	/**
	 * 自定义回调接口
	 */
	public interface OnCustomDialogListener {
		void back(WantLabelModel wlm);
	}


}
