/*
 * Callback through which a fragment hands itself and any number of result objects to its host.
 */
package com.prinolia.app.base.delegate;

import com.prirara.basic.activity.BaseFragment;

public interface OnProessDelegate {
	void onProcessCallback(BaseFragment fragment, Object... objects);
}
