/*
 * Fragment base that holds a delegate set by the host to receive callbacks, plus a tag that
 * subclasses fill in; onBackPressed returns false unless a subclass overrides it.
 */
package com.prinolia.app.base;

import com.prinolia.app.base.delegate.OnProessDelegate;
import com.prirara.basic.activity.BaseFragment;

public abstract class BaseProcessFragment extends BaseFragment {
    protected OnProessDelegate mDelegate;
    protected String mCurrentTag;

    public void setProessDelegate(OnProessDelegate delegate) {
        mDelegate = delegate;
    }

    public String getCurrentTag() {
        return mCurrentTag;
    }

    public boolean onBackPressed() {
        return false;
    }
}
