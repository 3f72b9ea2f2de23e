/*
 * Pager adapter whose pages are prebuilt views. Each page's key object is the View itself, which
 * is added to the ViewPager when instantiated and removed when destroyed. No page state is saved
 * or restored.
 */
package com.prirara.basic.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View PageAdapter
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> viewSource;

    public ViewPagerAdapter(List<View> viewSource) {
        // The given list is kept as is, so later changes to it change the pages.
        this.viewSource = viewSource;
    }

    public ViewPagerAdapter(View... views) {
        viewSource = new ArrayList<>();
        Collections.addAll(viewSource, views);
    }

    @Override
    public int getCount() {
        return viewSource.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(viewSource.get(position));
        // Returning the view makes it the page key that isViewFromObject compares by identity.
        return viewSource.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, matching the empty restoreState.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
