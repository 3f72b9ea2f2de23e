package com.evvarex.http.listener;

import com.evvarex.http.model.Request;

public interface OnHttpProgressUpdateListener {
    /** Returns true to stop the download. */
    boolean onProgressUpdate(Request request, long downloadedBytes, long totalBytes);
}
