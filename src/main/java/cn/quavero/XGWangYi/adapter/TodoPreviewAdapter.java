/*
 * Shows to-do templates in a RecyclerView, each as a Glide-loaded image and a title looked up from
 * a string resource. Tapping a row reports its bound position to an optional listener. Recycled
 * rows cancel their image request. Rows come from the templates list, while the bitmaps list is
 * only checked for null.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.CustomTemplate;
import cn.quavero.XGWangYi.utils.ApiUrls;

import java.util.List;

public class TodoPreviewAdapter extends RecyclerView.Adapter<TodoPreviewAdapter.ViewHolder> {
    private Context context;
    private List<Bitmap> bitmaps;
    private List<CustomTemplate> templates;



    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_todolist_rcv_item);
            title = itemView.findViewById(R.id.tv_todolist_rcv_item);
        }
    }


    /**
     * Both lists are kept by reference; later changes by the caller appear after the next notify.
     */
    public TodoPreviewAdapter(Context context, List<Bitmap> bitmaps , List<CustomTemplate> templates) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.templates = templates;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null bitmaps list gives zero rows; otherwise the count is the template count, so
        // templates must not be null.
        return bitmaps == null ? 0 : templates.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Same host prefix plus image key as the other template adapters, loaded with Glide's
        // default options.
        String url = ApiUrls.host("https://templates.example/images/") + templates.get(position).getImagKey();
        Glide.with(context)
                .load(url)
                .into(holder.image);

        // The template name is used as a string resource id, so it must be a valid id or the
        // lookup throws.
        holder.title.setText(context.getResources().getString(templates.get(position).getName()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position sent is the one captured at bind time.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_todolist_rcv, parent, false));
    }


    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Clears any pending Glide load when the row is recycled; the context check avoids calling
        // Glide.with on null.
        super.onViewRecycled(holder);
        ImageView iv = holder.image;
        if (iv != null && context != null) {
            Glide.with(context).clear(iv);
        }
    }

    private TodoPreviewAdapter.OnItemClickListener listener;

    //点击监听
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
