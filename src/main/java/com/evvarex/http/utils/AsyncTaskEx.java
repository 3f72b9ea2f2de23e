/*
 * Abstract subclass of AsyncTask that adds no members of its own.
 */
package com.evvarex.http.utils;

import android.os.AsyncTask;

public abstract class AsyncTaskEx<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
