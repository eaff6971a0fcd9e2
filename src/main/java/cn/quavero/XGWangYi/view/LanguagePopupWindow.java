/*
 * Shows a full-width popup with a five-column grid of language labels built from the
 * LanguageList's translate list, with one entry marked as selected. A tap on a label's child
 * passes its position to the OnLanguageSelectListener, then moves the highlight and closes the
 * popup. initList must run before initWindow, because initWindow sets the root view that initList
 * inflates as the content.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter.LanguageLabelAdapter;
import cn.quavero.XGWangYi.entity.LanguageList;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class LanguagePopupWindow extends PopupWindow {
    /**
     * Initial highlighted index handed to the adapter; later selections update the adapter, not
     * this field.
     */
    private int selectedPosition;
    private View rootView;
    private LanguageLabelAdapter adapter;
    private OnLanguageSelectListener listener;


    public LanguagePopupWindow(Context context, LanguageList list, int selectedPosition) {
        super(context);
        this.selectedPosition = selectedPosition;
        initList(context, list);
        initWindow();
    }

    public void setOnItemClickListener(OnLanguageSelectListener listener) {
        this.listener = listener;
    }

    private void initList(Context context, LanguageList list) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_window_language, null);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_language);
        adapter = new LanguageLabelAdapter(context, list.getTranslateList(), selectedPosition);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The callback, the highlight change and the dismissal happen only while a
                // listener is set; without one, a tap changes nothing.
                if (listener != null) {
                    listener.onSelected(position);

                    LanguagePopupWindow.this.adapter.setSelectedPosition(position);
                    // A full refresh redraws every cell, so the old highlight clears as the new
                    // one appears.
                    LanguagePopupWindow.this.adapter.notifyDataSetChanged();
                    dismissIfShowing();
                }
            }
        });


    }

    private void initWindow() {
        setContentView(rootView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showBelow(View anchor) {
        if (!isShowing()) {
            // x is half the anchor's declared layout width, not its measured width: 300 px gives
            // 150, MATCH_PARENT (-1) gives 0 and WRAP_CONTENT (-2) gives -1.
            int x= anchor.getLayoutParams().width/2;
            showAsDropDown(anchor,x, 0);
        }
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }




    public interface OnLanguageSelectListener {
        void  onSelected (int position);
    }

}
