/*
 * Lets the user pick one stored praise text from a bottom-anchored dialog and returns it through
 * choose. The constructor configures the window. onCreate inflates sel_praise_note, widens the
 * window on screens wider than 500 pixels and calls initViews. initViews loads the entries from
 * PraiseContentDBUtils into a NotePraiseAdapter on a BaseListView. On a tap, the chosen entry's
 * id, content and sort are copied into the single npm object made in initViews, and that object
 * goes to the listener before the dialog closes. The cancel button only dismisses.
 */
package com.veltelix.travel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.baidu.mapapi.map.Text;
import com.veltelix.travel.adapter.NotePraiseAdapter;
import com.veltelix.travel.app.BaseListView;
import com.veltelix.travel.db.PraiseContentDBUtils;
import com.veltelix.travel.model.NotePraiseModel;
import com.veltelix.travel.utils.AppConfig;
import com.veltelix.travel2.ui.R;

import java.util.List;

/**
 * 选择评价内容的dialog
 */
public class SelectPraiseNoteDialog extends Dialog {


    private BaseListView listView;
    private Text head;
    /**
     * One object is handed out for every choice made with this dialog instance, so a listener that
     * keeps the reference sees its fields overwritten by a later choice.
     */
    NotePraiseModel npm;
    NotePraiseAdapter npAdapter;
    private Button btnCancel;
    private List<NotePraiseModel> npmList;
    private OnCustomDialogListener customDialogListener;


    public SelectPraiseNoteDialog(Context context, OnCustomDialogListener customDialogListener
    ) {
        super(context, R.style.round_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        this.customDialogListener = customDialogListener;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sel_praise_note);
        // Narrower screens keep the width the style gives. Example: a phoneWidth of 720 gives a
        // width of 712, since 712.8 is truncated.
        if (AppConfig.phoneWidth  >500) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = (int) (AppConfig.phoneWidth * 0.99);
            getWindow().setAttributes(layoutParams);
        }

        initViews();
    }

    private void initViews() {
        npm = new NotePraiseModel();
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(clickListener);

        listView = (BaseListView) findViewById(R.id.listView);
        // A transparent selector means a pressed row shows no highlight color.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        npmList = PraiseContentDBUtils.getAllNotePraiseModelContent();

        npAdapter = new NotePraiseAdapter(getContext(), npmList);

        listView.setAdapter(npAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int pos, long id) {
                // The lookup uses pos - 1, so the entries are taken to start at list position 1.
                // Example: a tap at position 3 copies the entry at index 2.
                npm.id = npmList.get(pos-1).id;
                npm.content = npmList.get(pos-1).content;
                npm.sort = npmList.get(pos-1).sort;

                customDialogListener.choose(npm);
                dismiss();
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // btnCancel is the only view given this listener. Any other id falls through and does
            // nothing.
            switch (v.getId()) {
                case R.id.btnCancel:
                    dismiss();
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 自定义回调接口
     */
    public interface OnCustomDialogListener {
        void choose(NotePraiseModel npm);
    }


}
