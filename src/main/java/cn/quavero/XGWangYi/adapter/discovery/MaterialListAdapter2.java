/*
 * Binds the user's own material posts. Each row shows the time, counts, label, a three-column
 * image grid and a selection mode. Image taps go to OnListImageClickListener when the image shows
 * a check box. Otherwise they are re-sent to this adapter's own child-click listener as a tap on
 * the row.
 */
package cn.quavero.XGWangYi.adapter.discovery;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.discovery.MaterialListItem;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.ui.dimen.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MaterialListAdapter2 extends BaseQuickAdapter<MaterialListItem, BaseViewHolder> {
    private Context context;
    private OnListImageClickListener listener;

    public MaterialListAdapter2(List<MaterialListItem> data, Context context, int pageType, String currentUserId) {
        super(R.layout.item_my_matrial_list, data);
        this.context = context;

    }

    /**
     * This listener receives image taps only while the tapped image's isShowCheck is true.
     */
    public void setOnItemClickListener(OnListImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialListItem item) {
        helper.setText(R.id.tv_create_time, CommonUtils.formatTimeAgo(item.getCreateTime(), context));

        helper.setText(R.id.tv_share_count, CommonUtils.formatCount(item.getShareCount()));
        helper.setText(R.id.tv_like_count, CommonUtils.formatCount(item.getLikeCount())).addOnClickListener(R.id.ll_like);
        helper.setText(R.id.tv_print_count, CommonUtils.formatCount(item.getPrinterCount()))
                .addOnClickListener(R.id.ll_share)
                .addOnClickListener(R.id.ll_print);

        // A new image adapter is built on every bind, with each column one third of the screen
        // width minus 30 dp. For example, a 1080 px screen where 30 dp is 90 px gives 330 px.
        MaterialImgAdapter imgAdapter = new MaterialImgAdapter(item.getImgItem(), context, 0, (CommonUtils.getScreenWidth(context) - DensityUtils.dp2px(30)) / 3);
        RecyclerView mImgs = (RecyclerView) helper.getView(R.id.rv_img);
        mImgs.setLayoutManager(new GridLayoutManager(context, 3));
        mImgs.setAdapter(imgAdapter);
        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // If the image isn't in check mode, the tap is forwarded with the row's adapter
                // position in place of the image index, so the host handles it as a row tap.
                if (item.getImgItem().get(position).isShowCheck()) {
                    if (listener != null) {
                        listener.onImageClick(helper.getAdapterPosition(), position);
                    }
                } else {
                    if (getOnItemChildClickListener() != null) {
                        getOnItemChildClickListener().onItemChildClick(adapter, view, helper.getAdapterPosition());
                    }
                }
            }
        });

        // Every finger lift on the grid is also reported as a row tap with a null adapter.
        // Returning false lets the RecyclerView still handle the touch.
        mImgs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                DebugLog.logInfo(" event " + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (getOnItemChildClickListener() != null) {
                        getOnItemChildClickListener().onItemChildClick(null, view, helper.getAdapterPosition());
                    }
                }
                return false;
            }
        });

        helper.setText(R.id.tv_label, item.getLableName());
        helper.addOnClickListener(R.id.ll_item);
        helper.addOnClickListener(R.id.iv_select);
        // In selection mode the check icon is shown and the bottom bar is hidden; otherwise it is
        // the reverse.
        if (item.isShow()) {
            helper.setVisible(R.id.iv_select, true);
            helper.getView(R.id.layout_bottom).setVisibility(View.GONE);
        } else {
            helper.setVisible(R.id.iv_select, false);
            helper.getView(R.id.layout_bottom).setVisibility(View.VISIBLE);
        }
        // A likeId above 0 shows the checked like icon.
        if (item.getLikeId() > 0) {
            helper.setImageResource(R.id.iv_like, R.mipmap.ico_like_check);
        } else {
            helper.setImageResource(R.id.iv_like, R.mipmap.ico_like_uncheck);
        }
        if (item.isCheck()) {
            helper.setImageResource(R.id.iv_select, R.mipmap.ico_picture_check);
        } else {
            helper.setImageResource(R.id.iv_select, R.mipmap.ico_picture_uncheck);
        }
        helper.setVisible(R.id.rl_head, true);
    }

    public interface OnListImageClickListener {
        void onImageClick(int parentPosition, int position);
    }
}
