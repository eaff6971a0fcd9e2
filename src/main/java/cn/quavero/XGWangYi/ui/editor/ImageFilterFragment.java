package cn.quavero.XGWangYi.ui.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter4.ImageFilterSelectAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.NotebookEditText.ImageFilterItem;
import cn.quavero.XGWangYi.listener.ValueChangeListener;
import cn.quavero.XGWangYi.view.SwitchBtn;

/**
 * The editors' picture panel. It reports to the listener, as (id, value): a chosen filter as
 * (21, filter type); crop, rotate and the two mirrors as (22, 100 / 111 / 112 / 113); the
 * sliders as printer filter parameters (0 contrast, 1 brightness, 2 and 3 the enhance filter's).
 */
public class ImageFilterFragment extends BaseFragment {

    SwitchBtn tbClip;
    SwitchBtn tbRotate;
    SwitchBtn sbLRMirror;
    SwitchBtn sbTBMirror;
    RecyclerView rcvFilter;
    LinearLayout llEnhance;
    SeekBar sbEnhanceContrast;
    SeekBar sbEnhanceBrightness;
    LinearLayout llCommon;
    SeekBar sbContrast;
    SeekBar sbBrightness;
    ImageView ivContrast;
    ImageView ivBrightness;
    TextView tvContrast;
    TextView tvBrightness;

    private ValueChangeListener listener;
    private ImageFilterSelectAdapter filterAdapter;
    private boolean showButton = true;

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    public ImageFilterSelectAdapter getFilterAdapter() {
        return filterAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_filter, container, false);
        ButterKnife.bind(this, rootView);
        if (getArguments() != null) {
            showButton = getArguments().getBoolean("show_btn", true);
        }
        List<ImageFilterItem> items = new ArrayList<>();
        items.add(new ImageFilterItem(true, R.drawable.icon_filter_default, getString(R.string.filter_default), 0));
        items.add(new ImageFilterItem(false, R.drawable.icon_filter_enhance, getString(R.string.filter_enhance), 1));
        items.add(new ImageFilterItem(false, R.drawable.icon_filter_word, getString(R.string.filter_word), 2));
        items.add(new ImageFilterItem(false, R.drawable.icon_filter_graphic, getString(R.string.filter_word_pic), 3));
        items.add(new ImageFilterItem(false, R.drawable.icon_filter_sketch, getString(R.string.filter_sketch), 4));
        items.add(new ImageFilterItem(false, R.drawable.icon_filter_inverse, getString(R.string.filter_inverse), 6));
        filterAdapter = new ImageFilterSelectAdapter(items);
        rcvFilter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rcvFilter.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                filterAdapter.selectPosition(position);
                refreshSeekBar();
                send(21, filterAdapter.getSelectedFilter());
            }
        });
        tbClip.setOnCheckChangeListener(transformListener);
        tbRotate.setOnCheckChangeListener(transformListener);
        sbLRMirror.setOnCheckChangeListener(transformListener);
        sbTBMirror.setOnCheckChangeListener(transformListener);
        sbEnhanceContrast.setMax(3);
        sbEnhanceBrightness.setMax(18);
        sbContrast.setMax(100);
        sbContrast.setProgress(50);
        sbBrightness.setMax(100);
        sbBrightness.setProgress(50);
        sbEnhanceContrast.setOnSeekBarChangeListener(new SliderListener(2));
        sbEnhanceBrightness.setOnSeekBarChangeListener(new SliderListener(3));
        sbContrast.setOnSeekBarChangeListener(new SliderListener(0));
        sbBrightness.setOnSeekBarChangeListener(new SliderListener(1));
        setShowButton(showButton);
        refreshSeekBar();
        return rootView;
    }

    private final SwitchBtn.OnCheckChangeListener transformListener = new SwitchBtn.OnCheckChangeListener() {
        @Override
        public void onSwitchCheckChanged(View v, boolean isChecked) {
            // These are actions, not states: the button shows off again at once.
            ((SwitchBtn) v).setCheck(false);
            int id = v.getId();
            send(22, id == R.id.sb_clip ? 100 : id == R.id.sb_rotate ? 111 : id == R.id.sb_lr_mirror ? 112 : 113);
        }
    };

    private class SliderListener implements SeekBar.OnSeekBarChangeListener {
        private final int key;

        SliderListener(int key) {
            this.key = key;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            switch (key) {
                case 0:
                    // 0–50 gives 0.0–1.0, 50–100 gives 1.0–4.0, as on the picture screen.
                    send(0, progress > 50 ? 1.0f + (progress - 50) * 3.0f / 50.0f : progress / 50.0f);
                    break;
                case 1:
                    float brightness = (progress - 50) / 50.0f;
                    send(1, brightness == -1.0f ? -0.99f : brightness);
                    break;
                default:
                    send(key, progress + 2);
                    break;
            }
        }
    }

    private void send(int id, float value) {
        if (listener != null) {
            listener.onValueChanged(id, value);
        }
    }

    /** The enhance filter (1) has its own two sliders; every other filter shares contrast and brightness. */
    public void refreshSeekBar() {
        if (filterAdapter == null) {
            return;
        }
        boolean enhance = filterAdapter.getSelectedFilter() == 1;
        llEnhance.setVisibility(enhance ? View.VISIBLE : View.GONE);
        llCommon.setVisibility(enhance ? View.GONE : View.VISIBLE);
    }

    /** Whether the crop button shows. */
    public void setShowButton(boolean show) {
        showButton = show;
        if (tbClip != null) {
            tbClip.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void onShown() {
        refreshSeekBar();
    }
}
