/*
 * Shows a dialog with the given provinces in a three-column grid; a tap marks one as checked, and
 * a confirm button reports the chosen index. The tap handler records selectedIndex and sets the
 * check flag on every Provinces object, so the caller's elements change in place. The confirm
 * button then passes selectedIndex to the OnProvinceSelectedListener. Confirming does not close
 * the dialog by itself.
 */
package cn.quavero.XGWangYi.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter2.ProvinceAdapter;
import cn.quavero.XGWangYi.entity.xuekewang.Provinces;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;

import java.util.List;

public class ProvincePickerDialog extends Dialog {
    private Activity activity;
    private List<Provinces> provinces;
    private RecyclerView provinceList;
    private TextView confirmButton;
    private ProvinceAdapter provinceAdapter;
    private OnProvinceSelectedListener listener;
    /**
     * Stays at -1 until the user taps a province, so a confirm before any tap reports -1.
     */
    private int selectedIndex;

    public ProvincePickerDialog(Activity context, List<Provinces> provinces) {
        super(context);
        activity = context;
        this.provinces = provinces;
        selectedIndex = -1;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_provinces);
        provinceList = findViewById(R.id.rv_provinces);
        confirmButton = findViewById(R.id.confirm);
        provinceAdapter = new ProvinceAdapter(provinces, activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        provinceList.setLayoutManager(layoutManager);
        provinceList.setAdapter(provinceAdapter);


        Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); //获取对话框当前的参数值
        // The width is the display width minus the pixel value DensityUtils returns for 33 dp.
        p.width = d.getWidth() - DensityUtils.dp2px(33); //宽度设置为屏幕宽度减去边距
        getWindow().setAttributes(p); //设置生效
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        provinceAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            selectedIndex = i;
            // For example, tapping index 2 of five provinces leaves only element 2 checked; a
            // later tap on index 4 moves the check there.
            for (int m = 0; m < provinces.size(); m++) {
                if (i == m) {
                    provinces.get(m).setCheck(true);
                } else {
                    provinces.get(m).setCheck(false);
                }
            }
            provinceAdapter.notifyDataSetChanged();
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm does nothing.
                if (listener != null) {
                    listener.onSelected(selectedIndex);
                }
            }
        });
    }

    public void setListener(OnProvinceSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnProvinceSelectedListener {
        void onSelected(int index);
    }

}
