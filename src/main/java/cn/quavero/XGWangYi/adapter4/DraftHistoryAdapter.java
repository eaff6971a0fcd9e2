/*
 * Lists saved drafts in the shared history-row layout, hiding its device-name label and triangle,
 * showing each draft's date and loading its thumbnail with Glide. Taps on the content area and on
 * the delete label are wired with plain click listeners that forward to the adapter's child-click
 * listener. Each call passes the clicked view and the holder's current adapter position.
 */
package cn.quavero.XGWangYi.adapter4;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Draft;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class DraftHistoryAdapter extends BaseQuickAdapter<Draft, BaseViewHolder> {
  /**
   * One options object is shared by every load; it caches the fetched source data on disk rather
   * than the transformed results.
   */
  RequestOptions requestOptions = new RequestOptions()
          .diskCacheStrategy(DiskCacheStrategy.DATA);

  public DraftHistoryAdapter(List<Draft> data) {
      super(R.layout.item_history_content, data);
  }

  @Override
  protected void convert(final BaseViewHolder helper, Draft item) {
      helper.setVisible(R.id.tv_history_device_name, false);
      helper.setVisible(R.id.iv_history_triangle, false);
      helper.setText(R.id.tv_history_time, item.getDateTime());
      RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(item.getThumbPath());
      requestBuilder.apply(requestOptions);
      requestBuilder.into((ImageView) helper.getView(R.id.iv_history_content));

      helper.getView(R.id.rl_history_content).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Nothing happens when no child-click listener is registered; the position is read
              // at click time, so it stays right after items move.
              if (getOnItemChildClickListener() != null)
                  getOnItemChildClickListener().onItemChildClick(DraftHistoryAdapter.this, helper.getView(R.id.rl_history_content), helper.getAdapterPosition());
          }
      });
      helper.getView(R.id.tv_history_delete).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (getOnItemChildClickListener() != null)
                  getOnItemChildClickListener().onItemChildClick(DraftHistoryAdapter.this, helper.getView(R.id.tv_history_delete), helper.getAdapterPosition());

          }
      });
  }
}
