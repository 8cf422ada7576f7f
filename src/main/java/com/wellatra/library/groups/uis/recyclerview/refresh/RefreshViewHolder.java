/*
 * Holds a header or footer root view in a holder that RecyclerView never recycles.
 */
package com.wellatra.library.groups.uis.recyclerview.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RefreshViewHolder extends RecyclerView.ViewHolder {
    public RefreshViewHolder(View rootView) {
        super(rootView);
        setIsRecyclable(false); // 禁止复用
    }
}
