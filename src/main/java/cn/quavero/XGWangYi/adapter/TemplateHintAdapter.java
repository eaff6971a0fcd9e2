/*
 * Supplies hint strings to an AdapterView and inflates a new item_template_hint row on every
 * getView call to show the hint text. The row at the static selectedIndex is drawn at 16 sp in
 * black; all other rows keep the layout's own size and color.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;

import java.util.List;

public class TemplateHintAdapter extends BaseAdapter {
    Context context;
    List<String> hints;


    /**
     * Static, so it is shared by every instance and keeps its value between uses; it starts at 1,
     * the second row.
     */
    public static int selectedIndex = 1;


    public TemplateHintAdapter(Context context, List<String> list) {


        this.context = context;
        hints = list;
    }

    @Override
    public int getCount() {


        return hints.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is never reused, so each row starts from the layout's defaults and earlier
        // selection styling does not carry over.
        convertView = inflater.inflate(R.layout.item_template_hint, null);

        TextView hintView = (TextView) convertView.findViewById(R.id.tv_hint);

        hintView.setText(hints.get(position));

        if (selectedIndex ==  position) {

            hintView.setTextSize(16);
            hintView.setTextColor(Color.BLACK);
        }

        return convertView;
    }

}
