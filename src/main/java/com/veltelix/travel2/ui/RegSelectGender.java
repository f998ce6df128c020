/*
 * Lets the user pick a standard gender with a two-way switch and, optionally, one extra gender
 * from a list loaded from GenderDBUtils. Which list row is chosen is held only in each row map's
 * ItemImage value, and getOtherGender maps that row back to a GenderModel by its index. On save,
 * the choice either goes to the server through AccountControl.updateGender, with the result set
 * only after a successful reply, or, when the caller asked for no update, goes straight back
 * through setResult. In both cases the result code is RESULT_MY_GENDER, with the extras "standard
 * gender" and "other gender".
 */
package com.veltelix.travel2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.travel.controller.AccountControl;
import com.veltelix.travel.db.GenderDBUtils;
import com.veltelix.travel.json.ParseCommon;
import com.veltelix.travel.model.GenderModel;
import com.veltelix.travel.model.ServerBackModel;
import com.veltelix.travel.model.UserModel;
import com.veltelix.travel.net.async.AsyncHttpResponseHandler;
import com.veltelix.travel.ui.dialog.LoadingView;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel.utils.ClassUtils;
import com.veltelix.travel.utils.LogUtil;
import com.veltelix.travel.utils.StringUtil;
import com.veltelix.travel.widget.WiperSwitch;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

@EActivity(R.layout.reg_gender)
public class RegSelectGender extends Activity {

    /**
     * Result code the caller can check to recognise a saved gender choice.
     */
    public static final int RESULT_MY_GENDER = 1;

    // 左上角按钮
    @ViewById
    TextView appLeftTxt;

    // 标题
    @ViewById
    TextView appMidTxt;

    // 右上角按钮
    @ViewById
    TextView appRightTxt;
    
    //男女的开关button
    @ViewById
    WiperSwitch wiperSwitchBtn;
    
    //其他性别的listview
    @ViewById
    ListView list;
    
    ArrayList<HashMap<String, Object>> listItem;
    SimpleAdapter listItemAdapter;
    /**
     * Index of the row tapped most recently in this screen; it starts at -1 even when a row was
     * preselected from the incoming gender id.
     */
    public static  int selectedPosition = -1;
    
    //是否更新用户性别数据
    private boolean mUpdate = true;
    
    //用户选择的标准性别，当true时，为1男；false时，为2女 
    private boolean mChecked;
    
    private int mGender;
    private int mOtherGenderID;

    @ViewById
    CheckBox genderCheckBox;

    @AfterViews
    void initData() {
        appLeftTxt.setText("取消");
        appMidTxt.setText("性别");
        appRightTxt.setText("保存");

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
         
        // With no extra, the gender defaults to GENDER_WOMAN and the other-gender id defaults to
        // 0, which matches no row if no stored gender has id 0.
        mGender = bundle.getInt("standard gender",UserModel.GENDER_WOMAN); //默认为2女
        mOtherGenderID = bundle.getInt("other gender", 0);
        
        // A missing paraNotUpdate extra reads as false, so the default is to update the server.
        mUpdate = !bundle.getBoolean("paraNotUpdate");
          
        if (UserModel.GENDER_MAN == mGender) {
        	wiperSwitchBtn.setChecked(true);
        	mChecked = true;
        }else {
        	wiperSwitchBtn.setChecked(false);
        	mChecked = false;
		}
        
        // The listener keeps mChecked in step with the switch, and mChecked is what the save step
        // uses.
        wiperSwitchBtn.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
			     mChecked = checkState;
			}
		});
         
        selectedPosition = -1;
        listItem = new ArrayList<HashMap<String, Object>>();
        List<GenderModel> genderList =  GenderDBUtils.getInstance().getAllGender();
         
        for (int i = 0; i < genderList.size(); i++) {
        	GenderModel gm = genderList.get(i);
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	// The row whose id matches the incoming other-gender id starts with the selected icon.
        	if (mOtherGenderID == gm.genderID) {
                map.put("ItemImage", R.drawable.select); //选中
			}else {
                map.put("ItemImage", R.drawable.unselect); //未选中
			}
        	map.put("ItemTitle", gm.genderName); 
            map.put("ItemValue", gm.genderID);
            listItem.add(map);
		}
      
        // Only the icon and the title are bound to views; ItemValue stays in the map and is not
        // shown.
        listItemAdapter = new SimpleAdapter(this,listItem,//需要绑定的数据,数据源
                R.layout.reg_gender_item,
                new String[] {"ItemImage", "ItemTitle"},  
                new int[] {R.id.ItemImage, R.id.ItemTitle}  
                );  
        list.setAdapter(listItemAdapter);
      
    }
    
    @Click
    void appLeftLayout() {
        finish();
    }
    
    //listView条目点击事件，切换点击条目的选中图标
    @ItemClick
    void listItemClicked(int position) {
    	// Tapping the last tapped row again clears it; tapping any other row selects it and clears
    	// every other row.
    	if ( selectedPosition == position) {
    	     HashMap<String, Object> map = listItem.get(selectedPosition);
    	     Object obj =  map.get("ItemImage");
	    	 if (obj.equals(R.drawable.select)) {
	                map.put("ItemImage", R.drawable.unselect); 
	    	}
	    	 selectedPosition = -1;
        }else {
        	 // Example: row 1 preselected, selectedPosition -1; the first tap on row 1 comes here
        	 // and keeps it selected with selectedPosition 1, and only a second tap clears it.
        	 for (int i = 0; i < listItem.size(); i++) {
				   HashMap<String, Object> map = listItem.get(i);
				   if( i == position){
					   selectedPosition = i;
	                   map.put("ItemImage", R.drawable.select); 
				   }else {
					 Object obj =  map.get("ItemImage");
					 if (obj.equals(R.drawable.select)) {
		                   map.put("ItemImage", R.drawable.unselect); 
		        	 }
				   }
			 }
		}
    	// The adapter holds the same maps, so this redraw shows the icon changes made above.
    	listItemAdapter.notifyDataSetChanged();
    }
    
  //获取其他性别
    private GenderModel getOtherGender() {
    	GenderModel otherGender = null;
    	if (listItem != null) {
    		for (int i = 0; i < listItem.size(); i++) {
    			HashMap<String, Object> map = listItem.get(i);
                Object obj =  map.get("ItemImage");
				if (obj.equals(R.drawable.select)) {
					// Reloads the gender list and takes the entry at the selected row's index,
					// which requires getAllGender to return the same order as when initData built
					// the rows.
					List<GenderModel> genderList =  GenderDBUtils.getInstance().getAllGender();
			        if (genderList != null && genderList.size() > i) {
			        	otherGender = genderList.get(i);
					}
			        // Stops at the first selected row; if the reloaded list is shorter than that
			        // index, the result stays null.
			        break;
				}
			}
		}
		return otherGender;
	}
    
    @Click
    void appRightLayout(){
    	if (genderCheckBox.isChecked()) {
    		mGender = UserModel.GENDER_MAN;
		}else {
			mGender = UserModel.GENDER_WOMAN;
		}
        // The switch state assigned last decides the saved gender, whatever the check box branch
        // above set.
        if (mChecked) {
			 mGender = UserModel.GENDER_MAN;
		}else {
			mGender = UserModel.GENDER_WOMAN;
		}
        // Reset to 0 first, so saving with no row selected sends 0 as the other gender.
        mOtherGenderID = 0;
        GenderModel otherGender = getOtherGender();
        if (otherGender != null) {
			mOtherGenderID = (int) otherGender.genderID;
		}
        
        if (mUpdate) {
        	//用户更新性别信息
        	AccountControl.updateGender(AppConfig.nowLoginUser.userID,mGender,mOtherGenderID,
                    new AsyncHttpResponseHandler() {

                        final long soleCode = ClassUtils.getSoleCode(RegSelectGender.this);

                        public void onStart() {
                            LoadingView.showLoading(RegSelectGender.this, soleCode);
                        }

                        public void onFinish() {
                            LoadingView.hideLoading(soleCode);
                        }

                        public void onFailure(Throwable error, String content) {
                            LogUtil.doServerBackNull(RegSelectGender.this);
                        }

                        public void onSuccess(String content) {

                            if (StringUtil.isNotEmpty(content)) {

                                try {
                                    ServerBackModel sbm = ParseCommon.parseSBMEx(content);
                                    if (sbm.isSucceed) {
                                        // The result is set and the screen closed only after the
                                        // server confirms; on a failed reply the screen stays open
                                        // so the user can try again.
                                        Intent intent = new Intent();
                                        intent.putExtra("standard gender", mGender);          
                        				intent.putExtra("other gender", mOtherGenderID);  
                                        setResult(RESULT_MY_GENDER, intent);  
                                    	finish();
                                        return;

                                    } else {
                                        Toast.makeText(RegSelectGender.this, "修改名称,服务器返回失败", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                } catch (JSONException e) {
                                    LogUtil.doJSONException(RegSelectGender.this, e);
                                    return;
                                }

                            } else {
                                LogUtil.doServerBackNull(RegSelectGender.this);
                                return;
                            }
                        }
                    });
        	
		}else {
			 // No-update path: the same extras and result code go back at once without contacting
			 // the server.
			 Intent intent = new Intent();            
	         intent.putExtra("standard gender", mGender);          
	         intent.putExtra("other gender", mOtherGenderID);  
	         setResult(RESULT_MY_GENDER, intent);           
	         finish();           
		}
    }

}
