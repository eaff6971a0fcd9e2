/*
 * Adapts a list of Country objects for an AdapterView, one item_country_detail row per entry
 * showing name and code. Rows are recycled through the view-holder pattern: a freshly inflated row
 * stores its two TextViews as its tag, and a reused row reads them back instead of searching the
 * layout again.
 */
package cn.quavero.XGWangYi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends BaseAdapter {

    private Context context;
    List<Country> countries = new ArrayList<Country>();

    /**
     * The list is kept by reference, so changes made to it by the caller show up once
     * notifyDataSetChanged is called.
     */
    public CountryListAdapter(Context context, List<Country> countries) {
        this.countries = countries;
        this.context = context;
    }

    /**
     * Swaps in the new list reference, not a copy, and asks the attached view to redraw, so count
     * and rows follow the new list.
     */
    public void setCountries(List<Country> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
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

        CountryViewHolder viewHolder = null;

        // convertView is null only when no old row is offered for reuse; a reused row must carry
        // the CountryViewHolder tag that this method set.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_country_detail, null);
            viewHolder = new CountryViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_country_name);
            viewHolder.codeView = (TextView) convertView.findViewById(R.id.tv_country_code);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (CountryViewHolder) convertView.getTag();

        }


        viewHolder.nameView.setText(countries.get(position).getCountryName());
        viewHolder.codeView.setText(countries.get(position).getCountryCode());

        return convertView;
    }

    class CountryViewHolder {

        TextView nameView;
        TextView codeView;

    }

}
