/*
 * Shows custom templates in a ListView or GridView, one image and one name per cell, reusing each
 * inflated cell through a ViewHolder kept in the view tag. For each position, the image key is
 * appended to the host prefix from ApiUrls and Glide loads that address, showing a loading image
 * until it arrives and a damage image if it fails. The template list is held by reference and is
 * not copied, so changes the caller makes to it appear on the next refresh.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.CustomTemplate;
import cn.quavero.XGWangYi.utils.ApiUrls;

import java.util.ArrayList;

public class CustomTemplateAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<CustomTemplate> templates;

    /**
     * Every bind reuses this one options object, which caches the original downloaded data on disk
     * so a template image scrolled back into view is not fetched again.
     */
    com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA);

    public CustomTemplateAdapter(Context context, ArrayList<CustomTemplate> itemViews) {
        this.context = context;
        this.templates = itemViews;
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;

        // A null view means the list has no cell to recycle, so one is inflated and its holder is
        // stored in the tag; recycled cells read that holder back and skip the findViewById
        // lookups.
        if ((view) == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_custom_tempate, null);
            mViewHolder = new ViewHolder();

            view.setTag(mViewHolder);
            mViewHolder.image = view.findViewById(R.id.iv_template);
            mViewHolder.describe = view.findViewById(R.id.tv_template_describe);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // The address is the host prefix plus the item's image key, so a blank key asks for the
        // bare prefix.
        String url = ApiUrls.host("https://templates.example/images/") + templates.get(i).getImagKey();

        RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(context).load(url);
        requestBuilder.apply(requestOptions

                .placeholder(R.drawable.loading)
                .error( R.drawable.damage));
        requestBuilder.into(mViewHolder.image);

        // The name is set on every bind because a recycled cell still shows the text of the item
        // it last held.
        mViewHolder.describe.setText(templates.get(i).getName());
        return view;
    }

    class ViewHolder {
        ImageView image;
        TextView describe;
    }


}
