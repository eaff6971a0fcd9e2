/*
 * Shows a list of templates as rows, each with the upper half of a remotely loaded image and a
 * name taken from string resources, and reports row taps by position to one registered listener.
 * Glide loads each row's image into a target kept on the view holder, so a recycled holder can
 * cancel its earlier load before starting the next one. The row count comes from the templates
 * list, and the bitmaps list is only checked for null.
 */
package cn.quavero.study.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.study.R;
import cn.quavero.study.entity.CustomTemplate;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class ToDoListRcvAdapter extends RecyclerView.Adapter<ToDoListRcvAdapter.CommonViewHolder> {

    private List<Bitmap> bitmaps;
    private List<CustomTemplate> templates;
    private Context context;

    public ToDoListRcvAdapter() {
    }

    @Override
    public int getItemCount() {
        // Returns 0 while the bitmaps list is null, even if templates is set; otherwise the count
        // follows templates, so every position indexes templates only.
        if (bitmaps == null) {
            return 0;
        }
        return templates.size();
    }

    public ToDoListRcvAdapter(Context context, List<Bitmap> bitmaps,List<CustomTemplate> templates) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.templates=templates;
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, final int position) {

        // The image address is a fixed base address joined with the template's image key.
        final String url="https://images.example/templates/"+templates.get(position).getImagKey();

        // Clearing the holder's previous target and blanking the view keeps a load started for the
        // row this recycled holder showed before from landing on the new row.
        Glide.with(context).clear(holder.target);
        holder.imageView.setImageDrawable(null);
        RequestBuilder<Bitmap> bitmapRequestBuilder= Glide.with(context).asBitmap();
        bitmapRequestBuilder.load(url);
        holder.target = bitmapRequestBuilder.into(new SimpleTarget<Bitmap>() {
            // The height uses integer division, so a 400 x 301 bitmap gives a 400 x 150 copy taken
            // from the top-left corner.
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // only the upper half of the template image is shown
                holder.imageView.setImageBitmap(Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight() / 2));
            }
        });

        // getName() must return a string resource id, since it is passed to getString.
        holder.textView.setText(context.getResources().getString(templates.get(position).getName()));

        // position is fixed at bind time, so the listener gets the index the row had when it was
        // last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }

            }
        });
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_todolist_rcv, parent, false);
        return new CommonViewHolder(view);
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;
        private SimpleTarget<Bitmap> target;

        public CommonViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_todolist_rcv_item);
            textView = (TextView) itemView.findViewById(R.id.tv_todolist_rcv_item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
