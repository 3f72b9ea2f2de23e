package com.prinolia.app.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal list that snaps the nearest item to the centre and lets an ItemTransformer style each
 * item by its distance from the centre.
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private ItemTransformer mItemTransformer;

    /**
     * orientation 0 is horizontal, the only one the centring offsets below support.
     */
    public GalleryLayoutManager(int orientation) {
        // LinearLayoutManager does not use its context.
        super(null, orientation, false);
    }

    public void attach(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(this);
        mSnapHelper.attachToRecyclerView(recyclerView);
        // The first and last items get room before and after them, so they can reach the centre too.
        // The items need a fixed layout width for this.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int width = view.getLayoutParams().width;
                int gap = width > 0 ? (parent.getWidth() - width) / 2 : 0;
                int position = parent.getChildAdapterPosition(view);
                outRect.set(position == 0 ? gap : 0, 0, position == state.getItemCount() - 1 ? gap : 0, 0);
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        mItemTransformer = itemTransformer;
    }

    /**
     * The adapter position of the item nearest the centre, 0 when there is none.
     */
    public int getCurSelectedPosition() {
        View view = mSnapHelper.findSnapView(this);
        return view == null ? 0 : getPosition(view);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformItems();
        return scrolled;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transformItems();
    }

    private void transformItems() {
        if (mItemTransformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            // Signed distance of the item's centre from the list's centre, in item widths, within [-1, 1].
            float fraction = ((item.getLeft() + item.getRight()) / 2f - centre) / item.getWidth();
            mItemTransformer.transformItem(this, item, Math.max(-1f, Math.min(1f, fraction)));
        }
    }

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }
}
