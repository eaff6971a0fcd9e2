// Stand-in for the drawthink expandable RecyclerView's listeners (not served).
package com.drawthink.expandablerecyclerview.listener;

import android.view.View;

public interface OnRecyclerViewListener {
    interface OnItemClickListener {
        void onGroupItemClick(int position, int groupPosition, View view);

        void onChildItemClick(int position, int groupPosition, int childPosition, View view);
    }
}
