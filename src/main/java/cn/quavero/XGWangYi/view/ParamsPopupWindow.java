/*
 * Shows a full-width popup for one filter category, picked by type 0 to 3, as a four-column grid,
 * and reports the tapped index. The constructor stores the list and type. initView inflates
 * window_params_set, sets the title, builds a FilterAdapter and wires the tap handler. On a tap,
 * the handler casts every element to the class that matches type and checks only the tapped one.
 * It then saves a property through PropertiesUtil and calls onParamSelected(type, index). The
 * check flags are set on the caller's own element objects, so the caller sees the selection in its
 * list too.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter2.FilterAdapter;
import cn.quavero.XGWangYi.entity.xuekewang.Diff;
import cn.quavero.XGWangYi.entity.xuekewang.PaperTypeResponse;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionTypeResponse;
import cn.quavero.XGWangYi.entity.xuekewang.Years;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.PropertiesUtil;

import java.util.List;

public class ParamsPopupWindow extends PopupWindow {

    private FilterAdapter paramsAdapter;
    /**
     * Every element must be of the class the handler casts to for this type: QuestionTypeResponse
     * for 0, Diff for 1, PaperTypeResponse for 2, Years for 3.
     */
    private List<Object> items;
    private RecyclerView paramsList;
    private int type;
    private TextView typeTitleView;
    /**
     * The whole tap handler sits inside a null check on this field, so without a listener a tap
     * does nothing, not even move the check mark.
     */
    public OnParamSelectedListener onItemClickListener;

    public ParamsPopupWindow(Context context, List<Object> items, int type) {
        super(context);
        this.items = items;
        this.type = type;
        initView(context);
        DebugLog.logInfo("type  " + type);
    }

    public void setOnItemClickListener(OnParamSelectedListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void initView(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.window_params_set, null);
        paramsList = itemView.findViewById(R.id.rv_params_set);
        typeTitleView = itemView.findViewById(R.id.tv_type);
        setTitleText();
        paramsAdapter = new FilterAdapter(items, type);
        // Four columns; for example, 10 items lay out as rows of 4, 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        paramsList.setLayoutManager(layoutManager);

        paramsAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            if (onItemClickListener != null) {
                // A wrong element class throws ClassCastException here. It is caught and logged,
                // so the listener is still called with the index afterwards.
                try {
                    switch (type) {
                        case 0:
                            // For example, with three items and i = 1, items 0 and 2 are unchecked
                            // and item 1 is checked, leaving exactly one selected.
                            for (int m = 0; m < items.size(); m++) {
                                QuestionTypeResponse questionTypeResponse = (QuestionTypeResponse) items.get(m);
                                if (i == m) {
                                    questionTypeResponse.setCheck(true);
                                } else {
                                    questionTypeResponse.setCheck(false);
                                }
                            }
                            // Redraws the grid so the new check marks appear.
                            paramsAdapter.notifyDataSetChanged();
                            PropertiesUtil.saveProperty(context, "真题测试_题型选择", "难度", "难度");
                            break;
                        case 1:
                            for (int m = 0; m < items.size(); m++) {
                                Diff difficulty = (Diff) items.get(m);
                                if (i == m) {
                                    difficulty.setCheck(true);
                                } else {
                                    difficulty.setCheck(false);
                                }
                            }
                            paramsAdapter.notifyDataSetChanged();
                            PropertiesUtil.saveProperty(context, "真题测试_题型选择", "题型", "题型");
                            break;
                        case 2:
                            for (int m = 0; m < items.size(); m++) {
                                PaperTypeResponse paperTypeResponse = (PaperTypeResponse) items.get(m);
                                if (i == m) {
                                    paperTypeResponse.setCheck(true);
                                } else {
                                    paperTypeResponse.setCheck(false);
                                }
                            }
                            PropertiesUtil.saveProperty(context, "真题测试_题型选择", "年份", "年份");
                            break;
                        case 3:
                            for (int m = 0; m < items.size(); m++) {
                                Years years = (Years) items.get(m);
                                if (i == m) {
                                    years.setCheck(true);
                                } else {
                                    years.setCheck(false);
                                }
                            }
                            PropertiesUtil.saveProperty(context, "真题测试_题型选择", "试卷类型", "试卷类型");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.logInfo(" e " + e.toString());
                }
                // Runs after the check loop, or after a caught failure, and passes back the same
                // type the popup was built with.
                onItemClickListener.onParamSelected(type, i);
            }
        });
        paramsList.setAdapter(paramsAdapter);
        setupPopup(itemView);
    }

    /**
     * A type outside 0 to 3 leaves the layout's default title text.
     */
    private void setTitleText() {
        switch (type) {
            case 0:
                typeTitleView.setText(R.string.question_type);
                break;
            case 1:
                typeTitleView.setText(R.string.diff);
                break;
            case 2:
                typeTitleView.setText(R.string.test_paper);
                break;
            case 3:
                typeTitleView.setText(R.string.years);
                break;
        }
    }

    private void setupPopup(View content) {
        setContentView(content);
        // Full width, with the height fitting the list.
        int wight = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setWidth(wight);
        setHeight(height);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface OnParamSelectedListener {
        void onParamSelected(int type, int index);
    }
}
