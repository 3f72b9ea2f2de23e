/*
 * Builds HTTP requests and file downloads from per-instance builder state and runs each one as an
 * AsyncTask on a cached thread pool, with results delivered on the main thread. Setters fill a
 * pending RequestParams and a lazily created Request. Each request or downloadFile call hands that
 * pending pair to a new task and then replaces it with fresh state. The task fetches through
 * Server and passes every outcome through the overridable parseResponse. Thrown exceptions become
 * numeric codes and messages, and connectivity failures can schedule a retry before the listener
 * is answered.
 */
package com.evvarex.http;

import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evvarex.http.config.HttpConnectionConfig;
import com.evvarex.http.extra.UriTemplate;
import com.evvarex.http.gson.reflect.TypeToken;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.listener.OnHttpProgressUpdateListener;
import com.evvarex.http.model.HttpParams;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.RequestParams;
import com.evvarex.http.model.Response;
import com.evvarex.http.parse.Parse;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

/**
 * Declared abstract although every method has a body; the base parseResponse returns null and
 * createTrustManager returns null, so subclasses give this class its parsing and TLS behavior.
 */
@SuppressWarnings("rawtypes")
public abstract class HttpManager {
	/**
	 * 网络请求配置
	 */
	private HttpConnectionConfig mHttpConnectionConfig;
	/**
	 * Used only when a request has a non-empty fileDir, which sends it through Server.loadFile;
	 * all other requests use mHttpConnectionConfig.
	 */
	private HttpConnectionConfig mLoadFileHttpConnectionConfig;
	/**
	 * 请求参数
	 */
	private RequestParams mRequestParams;
	/**
	 * 请求监听
	 */
	private OnHttpListener mListener;
	/**
	 * Static, so it is shared by all instances and read by every task. A constructor fills it only
	 * while it is still null, so if createTrustManager returns null, each later construction calls
	 * it again.
	 */
	protected static TrustManager[] mTrustManagers;
	/**
	 * Bound to the main looper so that tasks started or retried from background threads are
	 * created and executed on the main thread.
	 */
	private Handler mUIMainHandler;
	/**
	 * Each instance owns its own cached pool, so several requests from one manager run in
	 * parallel.
	 */
	private ExecutorService fullTaskExecutor;
	/**
	 * Created lazily by getRequest and shared by setTag and addRequestCode until the next request
	 * or downloadFile call clears it.
	 */
	private Request mRequest;

	/**
	 * Gates only the URL and parameter logging in print.
	 */
	private boolean DEBUG = false;

	public HttpManager(OnHttpListener listener) {
		mHttpConnectionConfig = HttpConnectionConfig.getDefault();
		mLoadFileHttpConnectionConfig = HttpConnectionConfig.getLoadFile();
		this.mListener = listener;
		mRequestParams = new RequestParams();
		// init ssl trust managers
		if (mTrustManagers == null) {
			// This runs during superclass construction, so a subclass override of
			// createTrustManager sees its own instance fields still at their default values.
			mTrustManagers = createTrustManager();
		}
		mUIMainHandler = new Handler(Looper.getMainLooper());
		fullTaskExecutor = Executors.newCachedThreadPool();
	}

	public HttpManager() {
		this(null);
	}

	/**
	 * A call with no variables passes an empty array rather than null, so the template still goes
	 * through UriTemplate expansion.
	 */
	public final void request(String urlTemplate, Object... uriVariables) {
		String requestUrl = buildURL(urlTemplate, uriVariables);
		request("GET", requestUrl, new HttpParams());
	}

	public final void request(String httpMethod, String requestUrl, JSONObject postJsonObject) {
		request(httpMethod, requestUrl, new HttpParams().setJsonParams(postJsonObject));
	}

	public final void request(String httpMethod, String requestUrl, Map<String, String> params) {
		request(httpMethod, requestUrl, new HttpParams().setFormParams(params));
	}

	public final void request(String httpMethod, String requestUrl, XmlSerializer serializerObj) {
		request(httpMethod, requestUrl, new HttpParams().setXmlParams(serializerObj));
	}

	/**
	 * Fills the shared builder state and starts a task with it. Setters such as setTag,
	 * setParseCls or setRequstConnection must be called before this. The builder fields are then
	 * reset, so setters called after this shape the next request while the task keeps its own.
	 */
	public final void request(String httpMethod, String requestUrl, HttpParams httpParams) {
		if (httpParams != null) {
			print(requestUrl, httpParams.toString());
		}
		// Reuses the pending builder object, so the parse, retry and progress-listener values set
		// earlier travel with this request.
		final RequestParams requestParams = mRequestParams;
		requestParams.httpMethod = httpMethod;
		requestParams.requestUrl = requestUrl;
		requestParams.httpParams = httpParams;
		requestParams.httpListener = mListener;
		// Attaches the shared Request and copies the URL and params into it, so the hooks and the
		// listener can see them.
		addRequestParams(requestParams);
		mRequestParams = new RequestParams();
		mRequest = null;
		// Off the main thread, task creation and execution are posted to the main looper.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			mUIMainHandler.post(new Runnable() {
				@Override
				public void run() {
					new HttpTask(requestParams).executeOnExecutor(fullTaskExecutor, requestParams);
				}
			});
		} else {
			new HttpTask(requestParams).executeOnExecutor(fullTaskExecutor, requestParams);
		}
	}

	/**
	 * Runs the given params instead of the builder state, which is reset, and does not call
	 * addRequestParams. The caller's request field is used as given.
	 */
	public final void request(final RequestParams requestParams) {
		this.mRequestParams = new RequestParams();
		this.mRequest = null;
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			mUIMainHandler.post(new Runnable() {
				@Override
				public void run() {
					new HttpTask(requestParams).executeOnExecutor(fullTaskExecutor, requestParams);
				}
			});
		} else {
			new HttpTask(requestParams).executeOnExecutor(fullTaskExecutor, requestParams);
		}
	}

	/**
	 * Logs only when setDebug(true) was called; the request path passes httpParams.toString() here
	 * only when httpParams is not null.
	 */
	private void print(String requestUrl, String params) {
		if (DEBUG) {
			LogUtil.info(getClass(), requestUrl);
			LogUtil.info(getClass(), params);
		}
	}

	public final void downloadFile(String requestUrl, String dirPath) {
		downloadFile(requestUrl, dirPath, null);
	}

	/**
	 * A non-empty dirPath is what routes the task to Server.loadFile. With a null or empty
	 * dirPath, the task is sent through Server.request instead. fileName may be null.
	 */
	public final void downloadFile(String requestUrl, String dirPath, String fileName) {
		final RequestParams requestParams = mRequestParams;
		requestParams.httpMethod = "GET";
		requestParams.requestUrl = requestUrl;
		requestParams.httpListener = mListener;
		requestParams.fileDir = dirPath;
		requestParams.fileName = fileName;
		addRequestParams(requestParams);
		mRequestParams = new RequestParams();
		mRequest = null;
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			mUIMainHandler.post(new Runnable() {
				@Override
				public void run() {
					new HttpTask(requestParams).executeOnExecutor(fullTaskExecutor, requestParams);
				}
			});
		} else {
			new HttpTask(requestParams).executeOnExecutor(fullTaskExecutor, requestParams);
		}
	}

	/**
	 * Lazy creation keeps setTag and addRequestCode writing to the same Request that the next
	 * request call attaches.
	 */
	public Request getRequest() {
		if (mRequest == null) {
			mRequest = new Request();
		}
		return mRequest;
	}

	public void addRequestParams(RequestParams requestParams) {
		requestParams.request = getRequest();
		requestParams.request.requestUrl = requestParams.requestUrl;
		requestParams.request.httpParams = requestParams.httpParams;
	}

	public HttpConnectionConfig getHttpConnectionConfig() {
		return mHttpConnectionConfig;
	}

	public HttpConnectionConfig getLoadFileHttpConnectionConfig() {
		return mLoadFileHttpConnectionConfig;
	}

	/**
	 * The plain value is returned only when the caller passes an explicit null array.
	 */
	public static String buildURL(String value, Object... uriVariables) {
		if (uriVariables != null) {
			return new UriTemplate(value).expand(uriVariables);
		} else {
			return value;
		}
	}

	/**
	 * Stored on the pending Request, so it must be called before the request call it belongs to.
	 */
	public void addRequestCode(int requestCode) {
		getRequest().requestCode = requestCode;
	}

	public void setRequstConnection(int reTry) {
		setRequstConnection(reTry, 0);
	}

	/**
	 * reTry is the number of extra attempts after a connectivity failure, and reTryTime is the
	 * delay in milliseconds before each one, with 0 meaning immediately. For example, reTry 2
	 * allows up to three attempts in total.
	 */
	public void setRequstConnection(int reTry, int reTryTime) {
		RequestParams requestParams = mRequestParams;
		requestParams.reTry = reTry;
		requestParams.reTryTime = reTryTime;
	}

	public void setTag(Object tag) {
		getRequest().tag = tag;
	}

	/**
	 * Each request holds only one Parse, so a later call to this method or to setParseListCls
	 * replaces the earlier one.
	 */
	public void setParseCls(int _parseType, Class<?> _parCls) {
		Parse parse = new Parse();
		parse.parseType = _parseType;
		parse.parCls = _parCls;
		mRequestParams.parse = parse;
	}

	public <T> void setParseListCls(int _parseType, TypeToken _typeToken) {
		Parse parse = new Parse();
		parse.parseType = _parseType;
		parse.typeToken = _typeToken;
		mRequestParams.parse = parse;
	}

	/**
	 * Called on the background thread after each fetch, and again in finally whenever an exception
	 * code was set. A JSONException from the first call becomes code 90101. One thrown from the
	 * second call is printed and dropped.
	 */
	public Response parseResponse(RequestParams requestParams, Response response) throws JSONException {
		return null;
	}

	public void setDebug(boolean debug) {
		DEBUG = debug;
	}

	/**
	 * Called on the main thread before each task runs, including retry tasks.
	 */
	public void onPreExecute(Request request) {
	};

	/**
	 * Called on the main thread after every task, including attempts that started a retry.
	 */
	public void onPostExecute(Request request, Response response) {
	};

	public void setListener(OnHttpListener listener) {
		this.mListener = listener;
	}

	/**
	 * Attached to the pending params, so it applies only to the next download.
	 */
	public void setHttpProgressUpdateListener(OnHttpProgressUpdateListener httpProgressUpdateListener) {
		mRequestParams.httpProgressUpdateListener = httpProgressUpdateListener;
	}

	public static TrustManager[] getTrustManagers() {
		return mTrustManagers;
	}

	protected TrustManager[] createTrustManager() {
		return null;
	}

	/**
	 * The connectivity subclasses are all IOExceptions, so they must be caught before the plain
	 * IOException clause. Only those three start a retry; SSL and other I/O failures do not.
	 */
	private class HttpTask extends AsyncTask<RequestParams, Object, RequestParams> {
		/**
		 * The params this task was built for; its request is what onPreExecute passes to the hook.
		 */
		private final RequestParams mTaskParams;
		/** Set when a failure started a retry, which then answers the listener in this task's place. */
		private boolean mReTrying;

		HttpTask(RequestParams requestParams) {
			mTaskParams = requestParams;
		}

		@Override
		protected void onPreExecute() {
			// Hook runs on the main thread first, with this task's own request.
			HttpManager.this.onPreExecute(mTaskParams.request);
		};

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			// The values come from the download callback in doInBackground, in the order params,
			// downloaded bytes, total bytes.
			RequestParams requestParams = (RequestParams) values[0];
			long downloadedBytes = (Long) values[1];
			long totalBytes = (Long) values[2];
			if (requestParams.httpProgressUpdateListener != null) {
				// publishProgress only posts this call, so the flag returned by the download
				// callback reflects an earlier update, not the one just published.
				requestParams.interceptFlag = requestParams.httpProgressUpdateListener.onProgressUpdate(requestParams.request, downloadedBytes, totalBytes);
			}
		}

		@Override
		protected RequestParams doInBackground(RequestParams... params) {
			final RequestParams requestParams = params[0];
			Integer responseCode = null;
			String errMsg = null;
			Response response = null;
			try {
				// TextUtils.isEmpty treats both null and "" as empty, so either value selects the
				// plain request path.
				if (TextUtils.isEmpty(requestParams.fileDir)) {
					response = Server.request(requestParams, mHttpConnectionConfig, mTrustManagers);

					// Parse data
					if (response.responseCode == HttpURLConnection.HTTP_OK) {
						response = parseResponse(requestParams, response);
						if (requestParams.parse != null) {
							response.targetData = requestParams.parse.executeParse(response.data);
						}
					} else {
						response = parseResponse(requestParams, response);
					}
				} else {
					response = Server.loadFile(requestParams, mLoadFileHttpConnectionConfig, new Server.OnDownLoadFileListener() {
						@Override
						public boolean onProgressUpdate(long downloadedBytes, long totalBytes) {
							publishProgress(requestParams, downloadedBytes, totalBytes);
							return requestParams.interceptFlag;
						}
					});
					response = parseResponse(requestParams, response);
					requestParams.response = response;
				}

				// A null from parseResponse is replaced so that callers always receive a Response
				// object.
				if (response == null) {
					response = new Response();
				}
			} catch (JSONException e) {
				// Each failure kind maps to its own code: 90101 parse, 90004 to 90006
				// connectivity, 90103 handshake, 90007 other I/O, 90008 runtime, 90001 anything
				// else.
				responseCode = 90101;
				errMsg = "无法解析数据";
			} catch (UnknownHostException e) {
				responseCode = 90004;
				errMsg = "无法连接到网络，请检查网络设置。";
				mReTrying = reTry(requestParams);
			} catch (SocketTimeoutException e) {
				responseCode = 90005;
				errMsg = "无法连接到网络，请检查网络设置。";
				mReTrying = reTry(requestParams);
			} catch (ConnectException e) {
				responseCode = 90006;
				errMsg = "无法连接到网络，请检查网络设置。";
				mReTrying = reTry(requestParams);
			} catch (SSLHandshakeException e) {
				responseCode = 90103;
				errMsg = "认证失败";
			} catch (IOException e) {
				responseCode = 90007;
				errMsg = "无法连接到网络，请检查网络设置。";
			} catch (RuntimeException e) {
				e.printStackTrace();
				responseCode = 90008;
				errMsg = "出现错误了，e=" + e.toString();
			} catch (Exception e) {
				responseCode = 90001;
				errMsg = "出现错误了";
			} finally {
				// Runs on success and failure alike, so requestParams.response is always set
				// before onPostExecute.
				if (response == null) {
					response = new Response();
				}
				// Only a caught exception sets responseCode. On success, the code that Server
				// returned is kept.
				if (responseCode != null) {
					response.responseCode = responseCode;
					response.error = errMsg;

					try {
						response = parseResponse(requestParams, response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				requestParams.response = response;
			}
			return requestParams;
		}

		/**
		 * Returns true as soon as a retry is scheduled, which tells onPostExecute to stay silent.
		 * The decrement and the new task run on the main thread. For example, with reTry 1 and
		 * reTryTime 0, the first failure sets reTry to 0 and starts a new task. A second failure
		 * returns false, so the listener gets the error.
		 */
		private boolean reTry(final RequestParams requestParams) {
			if (requestParams.reTry <= 0) {
				return false;
			}
			if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
				mUIMainHandler.post(new Runnable() {
					@Override
					public void run() {
						requestParams.reTry--;
						if (requestParams.reTryTime == 0) {
							new HttpTask(requestParams).executeOnExecutor(fullTaskExecutor, requestParams);
						} else {
							// Created on the main thread, where a Looper exists for the timer's
							// handler. Ticks are ignored, and only onFinish after reTryTime
							// milliseconds starts the retry.
							new CountDownTimer(requestParams.reTryTime, 200) {
								public void onTick(long millisUntilFinished) {
								}

								public void onFinish() {
									new HttpTask(requestParams).executeOnExecutor(fullTaskExecutor, requestParams);
								}
							}.start();
						}
					}
				});
			} else {
				requestParams.reTry--;
				if (requestParams.reTryTime == 0) {
					new HttpTask(requestParams).executeOnExecutor(fullTaskExecutor, requestParams);
				} else {
					new CountDownTimer(requestParams.reTryTime, 200) {
						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							new HttpTask(requestParams).executeOnExecutor(fullTaskExecutor, requestParams);
						}
					}.start();
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(RequestParams requestParams) {
			// The subclass hook runs before the retry check, so it also sees the failed attempts
			// that are being retried.
			HttpManager.this.onPostExecute(requestParams.request, requestParams.response);

			// When a retry was started, the new task answers the listener instead, which avoids
			// one callback per attempt.
			if (mReTrying) {
				return;
			}
			if (requestParams.httpListener == null) {
				return;
			}
			requestParams.httpListener.onResponse(requestParams.request, requestParams.response);
		}
	}
}
