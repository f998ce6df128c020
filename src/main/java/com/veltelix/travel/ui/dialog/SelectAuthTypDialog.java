/*
 * Presents a caller-supplied list of AuthTypeModel entries in a bottom-anchored dialog and hands
 * the tapped entry back through selectAuthTypeBack. The constructor sets up the window and keeps
 * the list and callback. onCreate then inflates the layout, sizes the window from the AppConfig
 * screen dimensions and builds the list in initViews. The same list instance feeds the adapter and
 * the click lookup, so a row's position is used directly as a list index.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltelix.travel.adapter.MySettingAuthTypeAdapter;
import com.veltelix.travel.model.AuthTypeModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;

import java.util.List;

/**
 * 选择授权类型的dialog
 */
public class SelectAuthTypDialog extends Dialog {

    private OnCustomDialogListener mCallback;
    private List<AuthTypeModel> mAuthTypeList;
    private ListView listView;//授权类型选择列表


    public SelectAuthTypDialog(Context context, List<AuthTypeModel> authTypeList,OnCustomDialogListener cb) {
        super(context, R.style.round_dialog);
        // requestWindowFeature has to come before content is set, and the constructor runs before
        // onCreate's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        mAuthTypeList = authTypeList;
        mCallback = cb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_setting_auth_type_layout);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The casts truncate: with phoneHeight 1920 and phoneWidth 1080, the window becomes 1344
        // tall and 1069 wide (1069.2 cut down).
        layoutParams.height = (int) (AppConfig.phoneHeight * 0.7);
        layoutParams.width = (int) (AppConfig.phoneWidth * 0.99);
        getWindow().setAttributes(layoutParams);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.authTypeLV);
        MySettingAuthTypeAdapter ata = new MySettingAuthTypeAdapter(getContext(), mAuthTypeList);
        listView.setAdapter(ata);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the list that was given to the adapter, then notifies the caller before
                // closing.
                AuthTypeModel authTypeModel = mAuthTypeList.get(position);
                mCallback.selectAuthTypeBack(authTypeModel);
                dismiss();
            }
        });
    }

    /**
     * 自定义回调接口
     */
    public interface OnCustomDialogListener {
        void selectAuthTypeBack(AuthTypeModel type);

    }
}
