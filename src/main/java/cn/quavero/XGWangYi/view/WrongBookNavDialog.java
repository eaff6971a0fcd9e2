/*
 * Shows a dialog with a title, a three-column grid of wrong-book navigation entries, two action
 * buttons and a close icon. Grid child clicks report positions, and both buttons report their own
 * view to the same onButtonClick, so the caller tells them apart by view id. The add button starts
 * disabled until the caller calls enableAddButton. The close icon saves a property before it
 * dismisses the dialog. The entry list is shared with the caller, who calls refreshList after
 * changing it.
 */
package cn.quavero.XGWangYi.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.wrongbook.BookAdapter;
import cn.quavero.XGWangYi.entity.wrongBook.WrongBookNav;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;

import java.util.List;

public class WrongBookNavDialog extends Dialog {
    /**
     * String resource id, passed to setText in onCreate.
     */
    private int titleResId;

    public interface OnWrongBookActionListener {
        void onItemClick(int position);
        void onButtonClick(View view);
    }

    private Activity activity;
    private List<WrongBookNav> navs;
    private RecyclerView navList;
    private BookAdapter navAdapter;
    private OnWrongBookActionListener listener;
    private TextView titleView;
    /**
     * Kept as a field so that enableAddButton can change it after creation.
     */
    private ButtonMain addButton;

    public WrongBookNavDialog(Activity activity, List<WrongBookNav> navs, int titleResId) {
        super(activity);
        this.activity = activity;
        this.navs = navs;
        this.titleResId = titleResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_subject);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        navList = (RecyclerView) findViewById(R.id.rv_provinces);
        Button btnAgain = (Button) findViewById(R.id.tv_again);

        // dialog_subject must contain a view carrying this id.
        titleView = (TextView) findViewById(cn.quavero.XGWangYi.R.id.tv_title);
        // setText is given a resource id here, so titleResId must name a valid string resource.
        titleView.setText(titleResId);

        navAdapter = new BookAdapter(navs,activity);
        navList.setLayoutManager(new GridLayoutManager(activity,3));
        navList.setAdapter(navAdapter);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the display width minus 20dp; for example, a 1080 px display where 20dp is
        // 40 px gives 1040 px.
        lp.width = display.getWidth() - DensityUtils.dpToPx(20);
        getWindow().setAttributes(lp);
        navAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // Both this button and the add button call onButtonClick with their own view.
        findViewById(R.id.tv_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(v);
                }
            }
        });
        addButton = (ButtonMain) findViewById(R.id.tv_add_wrong);
        // Starts disabled; enableAddButton is the only method here that turns it back on.
        addButton.setBtnEnable(false);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(v);
                }
            }
        });
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves a property under a fixed key with empty values each time the close icon is
                // tapped, then dismisses.
                PropertiesUtil.saveProperty(activity, "\u4e0d\u662f\u6211\u8981\u7684\u9898_\u5173\u95ed", "", "");
                dismiss();
            }
        });
    }

    public void setListener(OnWrongBookActionListener listener){
        this.listener  =listener;
    }

    /**
     * Sets both the platform enabled flag and ButtonMain's own flag. It must run after onCreate,
     * because addButton is assigned there.
     */
    public void enableAddButton() {
        addButton.setEnabled(true);
        addButton.setBtnEnable(true);
    }

    /**
     * Redraws the grid after the caller changes the shared navs list; navAdapter exists only after
     * onCreate.
     */
    public void refreshList(){
        DebugLog.logInfo("update ");
        navAdapter.notifyDataSetChanged();
    }
}
