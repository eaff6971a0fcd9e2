/*
 * Shows template images fetched from a fixed base address joined with each template's image key.
 * In normal mode the image request goes straight into the row's ImageView, with the loading and
 * damage drawables set on its options. In crop-half mode the image is fetched as a bitmap and only
 * the top half is shown. Each holder remembers the address it last bound so a late result for a
 * recycled row is dropped. Row clicks report the bound position to an optional listener.
 */
package cn.quavero.study.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.quavero.study.R;
import cn.quavero.study.entity.CustomTemplate;

import com.bumptech.glide.j;
import com.bumptech.glide.load.n.i;
import com.bumptech.glide.p.g_2;
import com.bumptech.glide.p.k.f_2;

import java.util.ArrayList;
import java.util.List;

public class TemplateListAdapter extends RecyclerView.Adapter<TemplateListAdapter.CommonViewHolder> {

    private Context context;
    /**
     * The no-argument constructor keeps this empty list; the other constructor replaces it with
     * the caller's list, and a null list makes getItemCount return 0.
     */
    private List<CustomTemplate> templates = new ArrayList<>();
    private boolean cropHalf = false;
    private OnItemClickListener listener;
    g_2 requestOptions = new g_2()
            .a(i.c);

    public class CommonViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        /**
         * Set on every bind before the request starts; the crop callback only draws when its own
         * address still equals this value.
         */
        private String loadingUrl;
        public CommonViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_template_list);
        }
    }

    public TemplateListAdapter(){

    }

    public TemplateListAdapter(Context context, List<CustomTemplate> templates,boolean cropHalf) {
        this.context = context;
        this.templates = templates;
        this.cropHalf = cropHalf;
    }

    @Override
    public int getItemCount() {
        return templates == null ? 0 : templates.size();
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, final int position) {
        final String imgUrl =  "https://files.example/templates/" + templates.get(position).getImagKey();
        holder.loadingUrl = imgUrl;

        if(cropHalf){
            j<Bitmap> requestBuilder = com.bumptech.glide.c_2.e(context).d();
            requestBuilder.a(imgUrl);
            requestBuilder.a(new f_2<Bitmap>() {
                @Override
                public void a(@NonNull Bitmap resource, @Nullable com.bumptech.glide.p.l.b_2<? super Bitmap> transition) {
                    // A recycled holder may already be bound to another template, so a result for
                    // an older address is ignored.
                    if (!imgUrl.equals(holder.loadingUrl)) {
                        return;
                    }
                    // The top half keeps full width and height/2 rows, rounded down: a 400×600
                    // bitmap shows as 400×300, and a 601-high one also gives 300 rows.
                    holder.imageView.setImageBitmap(Bitmap.createBitmap(resource,0,0,resource.getWidth(),resource.getHeight()/2));
                }
            });
        }else {
            j<Drawable> requestBuilder = com.bumptech.glide.c_2.e(context).a(imgUrl);
            requestBuilder.a(requestOptions.b(R.drawable.loading).a(R.drawable.damage));
            requestBuilder.a(holder.imageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // The position is the one captured at bind time; it stays as bound until the
                    // row is bound again.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching lets the parent supply layout parameters,
        // while the RecyclerView adds the view itself.
        return new CommonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_template_list,parent,false));
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

}
