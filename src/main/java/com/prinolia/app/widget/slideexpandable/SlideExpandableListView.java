package com.prinolia.app.widget.slideexpandable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows open and close their expandable part on a tap (see
 * SlideExpandableListAdapter), which wraps the adapter given to setAdapter.
 */
public class SlideExpandableListView extends ListView {
    private SlideExpandableListAdapter mAdapter;

    public SlideExpandableListView(Context context) {
        super(context);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = new SlideExpandableListAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    /**
     * The wrapping adapter made by setAdapter.
     */
    public SlideExpandableListAdapter getRealAdapter() {
        return mAdapter;
    }
}
