package com.prirara.basic.widget.refresh;

/**
 * Told when the list is scrolled to its last item, to load the next page.
 */
public interface OnLastItemVisibleListener {
    void onLastItemVisible();
}
