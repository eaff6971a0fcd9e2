/*
 * Feeds a RecyclerView grid of template thumbnails. Each image is loaded with Glide from the host
 * prefix joined with the item's image key, shown behind a loading placeholder and replaced by a
 * damage image on error. An optional flag decodes images as RGB_565 to use less memory. Row taps
 * go to an optional listener with the bound position, and recycled rows cancel their Glide
 * request.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.CustomTemplate;
import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class TemplateListAdapter extends RecyclerView.Adapter<TemplateListAdapter.ImageViewHolder> {
    private Context context;
    private List<CustomTemplate> templates = new ArrayList<>();
    /**
     * Caches the decoded, transformed resource on disk rather than the source data, so a repeat
     * bind at the same size skips decoding.
     */
    com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);

    /**
     * When true, images decode at 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory
     * each thumbnail uses at the cost of color depth.
     */
    private boolean preferRgb565 = false;

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_template_list);
        }
    }

    public TemplateListAdapter(Context context, List<CustomTemplate> templates, boolean preferRgb565) {
        this.context = context;
        this.templates = templates;
        this.preferRgb565 = preferRgb565;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built before the templates load.
        return templates == null ? 0 : templates.size();
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        String url = ApiUrls.host("https://templates.example/images/") + templates.get(position).getImagKey();

        if (preferRgb565) {
            // Logs the image view's current size, which is 0 for a view that has not yet been laid
            // out.
            DebugLog.logInfo("holder iv " + holder.image.getWidth() + "  " + holder.image.getHeight());
            RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(context).load(url);
            requestBuilder.apply(requestOptions
                            .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                            .placeholder(R.drawable.loading)
                            .error( R.drawable.damage));
            requestBuilder.into(holder.image);
        } else {
            RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(context).load(url);
            requestBuilder.apply(requestOptions

                    .placeholder(R.drawable.loading)
                    .error( R.drawable.damage));
            requestBuilder.into(holder.image);
        }

        // The click reports the position captured at bind time, which can differ from the row's
        // current place if items move without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_template_list, parent, false));
    }


    /**
     * Clearing the request on recycle stops a slow load from landing in a view that now shows
     * another template, and lets Glide release the bitmap.
     */
    @Override
    public void onViewRecycled(ImageViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView iv = holder.image;
        if (iv != null) {
            Glide.with(context).clear(iv);
        }
    }

    private OnItemClickListener listener;

    //点击监听
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
