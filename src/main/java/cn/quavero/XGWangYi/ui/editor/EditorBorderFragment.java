package cn.quavero.XGWangYi.ui.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter4.BorderAdapter;
import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.Border;
import cn.quavero.XGWangYi.listener.BorderListener;

/**
 * The editors' border panel: a grid of frames (top and bottom pictures). Tapping one checks it and
 * tells the listener; tapping the checked one unchecks it, which removes the frame.
 */
public class EditorBorderFragment extends BaseFragment {

    private final List<Border> borders = new ArrayList<>();
    private BorderAdapter adapter;
    private BorderListener listener;

    public EditorBorderFragment() {
        int[][] frames = {
                {R.drawable.memo_01_top, R.drawable.memo_01_bottom},
                {R.drawable.memo_02_top, R.drawable.memo_02_bottom},
                {R.drawable.memo_04_top, R.drawable.memo_04_bottom},
                {R.drawable.memo_05_top, R.drawable.memo_05_bottom},
                {R.drawable.memo_06_top, R.drawable.memo_06_bottom},
                {R.drawable.memo_07_top, R.drawable.memo_07_bottom},
                {R.drawable.memo_08_top, R.drawable.memo_08_bottom},
                {R.drawable.memo_09_top, R.drawable.memo_09_bottom}};
        for (int[] f : frames) {
            borders.add(new Border(f[0], f[0], f[1], -1, false));
        }
    }

    public void setListener(BorderListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_editor_border, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_border);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new BorderAdapter(getContext(), borders);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                Border border = borders.get(position);
                boolean check = !border.isCheck();
                selectBorder(check ? border.getTopId() : -1);
                if (listener != null) {
                    listener.onBorderSelected(border);
                }
            }
        });
        return rootView;
    }

    /** Checks the border whose top picture is topId (none for an unknown id). */
    public void selectBorder(int topId) {
        for (Border border : borders) {
            border.setCheck(border.getTopId() == topId);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
