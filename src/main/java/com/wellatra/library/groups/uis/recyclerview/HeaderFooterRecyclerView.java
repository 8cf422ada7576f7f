/*
 * HeaderFooterRecyclerView is a FrameLayout that inflates its own layout and exposes the header
 * LinearLayout and the ExRecyclerView found in it, so callers add header views and configure the
 * list through the getters. Each constructor runs init, so both children are ready right after
 * construction.
 */
package com.wellatra.library.groups.uis.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.wellatra.library.groups.uis.R;

public class HeaderFooterRecyclerView extends FrameLayout {
    private LinearLayout headerLinLay;
    private ExRecyclerView exRecyclerView;

    public HeaderFooterRecyclerView(Context context) {
        super(context);
        init();
    }

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The casts rely on the layout's headerLinLay and recyclerView ids being a LinearLayout and an
     * ExRecyclerView; if the ids are missing, the getters return null.
     */
    private void init() {
        View.inflate(getContext(), R.layout.uis_header_footer_recycler_view, this);
        headerLinLay = (LinearLayout) findViewById(R.id.headerLinLay);
        exRecyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
    }

    public LinearLayout getHeaderLinLay() {
        return headerLinLay;
    }

    public ExRecyclerView getExRecyclerView() {
        return exRecyclerView;
    }
}
