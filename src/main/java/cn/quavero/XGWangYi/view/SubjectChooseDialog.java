/*
 * Shows a centered, full-width dialog that does not close on outside taps or the back key. It
 * holds three stage text views and a three-column grid of courses. A stage tap passes the tapped
 * view's id to onStageClick, and a child click in the grid passes the item position to
 * onDetailClick. The dialog never dismisses itself, so the listener must close it. The course list
 * is shared with the caller, and refreshAdapter redraws the grid after the caller changes it.
 */
package cn.quavero.XGWangYi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter2.SubjectAdapter;
import cn.quavero.XGWangYi.entity.xuekewang.CourseResponse;

import java.util.List;

public class SubjectChooseDialog extends Dialog implements View.OnClickListener {

    private TextView tvPrimary;
    private TextView tvSecondary;
    private TextView tvTertiary;
    private RecyclerView stageRecycler;
    /**
     * Kept by reference, so changes the caller makes to the list show up after refreshAdapter.
     */
    private List<CourseResponse> courses;
    private OnSubjectClickListener listener;
    private SubjectAdapter stageAdapter;
    private Context context;

    public interface OnSubjectClickListener{
        void onStageClick(int id);
        void onDetailClick(int position);
    }

    public SubjectChooseDialog(Context context, List<CourseResponse> courses) {
        super(context);
        this.courses = courses;
        this.context = context;
    }

    private void setupWindow() {
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay();
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // FILL_PARENT has the same value as MATCH_PARENT, so the window spans the screen width.
        p.width = ViewGroup.LayoutParams.FILL_PARENT;
        this.getWindow().setAttributes(p);
        this.getWindow().setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    /**
     * Registered on the three stage views only; the view id lets the caller tell which stage was
     * tapped.
     */
    @Override
    public void onClick(View v) {

        if (listener!=null){
            listener.onStageClick(v.getId());
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subject_choose);
        tvPrimary = (TextView) findViewById(R.id.tv_primary);
        tvPrimary.setOnClickListener(this);
        tvSecondary = (TextView) findViewById(R.id.tv_secondary);
        tvSecondary.setOnClickListener(this);
        tvTertiary = (TextView) findViewById(R.id.tv_tertiary);
        tvTertiary.setOnClickListener(this);

        stageRecycler = (RecyclerView) findViewById(R.id.rv_stage_detail);
        stageAdapter = new SubjectAdapter(courses);
        stageRecycler.setLayoutManager(new GridLayoutManager(context,3));
        stageRecycler.setAdapter(stageAdapter);

        stageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (listener!=null){
                    listener.onDetailClick(position);
                }
            }
        });
        setupWindow();
    }

    public void setClickListener(OnSubjectClickListener clickListener){
        this.listener = clickListener;
    }

    /**
     * Works only after onCreate has created stageAdapter; before the dialog is shown the field is
     * still null.
     */
    public void refreshAdapter(){
        stageAdapter.notifyDataSetChanged();
    }


}
