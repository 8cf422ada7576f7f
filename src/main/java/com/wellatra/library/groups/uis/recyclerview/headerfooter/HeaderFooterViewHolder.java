/*
 * Wraps an item view in a view holder that RecyclerView is told never to recycle.
 */
package com.wellatra.library.groups.uis.recyclerview.headerfooter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

    public HeaderFooterViewHolder(View itemView) {
        super(itemView);
        setIsRecyclable(false);
    }

}
