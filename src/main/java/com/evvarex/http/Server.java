/*
 * Runs HTTP requests and file downloads over HttpURLConnection, blocking the calling thread until
 * the reply is read. Both request and loadFile go through open, which sets the method, timeouts
 * and config headers, and installs a TLS socket factory when trust managers are given. Both then
 * drain the reply with copy, which closes the input stream. request sends an optional UTF-8 body
 * and reads the whole reply as text; loadFile writes a 200 reply to a file and reports progress.
 * Every connection is disconnected in a finally block, whatever the outcome.
 */
package com.evvarex.http;

import com.evvarex.http.config.HttpConnectionConfig;
import com.evvarex.http.model.RequestParams;
import com.evvarex.http.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/** Runs requests through HttpURLConnection; connection faults propagate to the caller. */
public class Server {
    /**
     * Called by copy after each write; totalBytes is the Content-Length, which HttpURLConnection
     * gives as -1 when it is unknown.
     */
    public interface OnDownLoadFileListener {
        /** Returns true to stop the download. */
        boolean onProgressUpdate(long downloadedBytes, long totalBytes);
    }

    /**
     * With no trust managers, open leaves the platform's default TLS setup in place.
     */
    public static Response request(RequestParams params, HttpConnectionConfig config) throws IOException {
        return request(params, config, null);
    }

    public static Response request(RequestParams params, HttpConnectionConfig config, TrustManager[] trustManagers)
            throws IOException {
        HttpURLConnection conn = open(params.httpMethod, params.requestUrl, config, trustManagers);
        try {
            // A GET never carries a body, because setting doOutput on a GET makes
            // HttpURLConnection switch it to POST. The check reads the connection's method, so a
            // null httpMethod, which open turns into GET, counts too.
            String body = params.httpParams == null || "GET".equals(conn.getRequestMethod())
                    ? null : params.httpParams.getBody();
            if (body != null) {
                // A Content-Type from the config headers takes precedence over the one HttpParams
                // derives.
                if (conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", params.httpParams.getContentType());
                }
                // doOutput must be set before getOutputStream, or the stream cannot be opened for
                // writing.
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            Response response = new Response();
            response.responseCode = conn.getResponseCode();
            // For codes of 400 and above the body is on the error stream, and getInputStream would
            // throw. getErrorStream can return null, and then data stays null.
            InputStream in = response.responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(in, bytes, null, 0);
                // The reply is decoded as UTF-8, whatever charset the server declares.
                response.data = bytes.toString("UTF-8");
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }

    /** Saves the body to fileDir/fileName (the URL's last path segment when fileName is empty); data is the path. */
    public static Response loadFile(RequestParams params, HttpConnectionConfig config, OnDownLoadFileListener listener)
            throws IOException {
        // A download is always a GET and uses the shared trust managers from HttpManager.
        HttpURLConnection conn = open("GET", params.requestUrl, config, HttpManager.getTrustManagers());
        try {
            Response response = new Response();
            response.responseCode = conn.getResponseCode();
            // Any status other than 200, other 2xx codes included, returns with data null and no
            // file written.
            if (response.responseCode != HttpURLConnection.HTTP_OK) {
                return response;
            }
            String name = params.fileName;
            if (name == null || name.isEmpty()) {
                // Example: the path "/docs/a.pdf" has its last '/' at index 5, so the name is
                // "a.pdf". With no '/', the index is -1 and the whole path is taken.
                String path = conn.getURL().getPath();
                name = path.substring(path.lastIndexOf('/') + 1);
            }
            File dir = new File(params.fileDir);
            // The result of mkdirs is ignored; if the directory still does not exist,
            // FileOutputStream throws an IOException.
            dir.mkdirs();
            File file = new File(dir, name);
            OutputStream out = new FileOutputStream(file);
            try {
                // If the listener stops early, the file keeps only the bytes read so far, and data
                // still points to it.
                copy(conn.getInputStream(), out, listener, conn.getContentLength());
            } finally {
                out.close();
            }
            response.data = file.getAbsolutePath();
            return response;
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String method, String url, HttpConnectionConfig config,
            TrustManager[] trustManagers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Only HTTPS connections take the socket factory; plain http ignores trustManagers.
        if (trustManagers != null && conn instanceof HttpsURLConnection) {
            try {
                SSLContext ssl = SSLContext.getInstance("TLS");
                // Null key managers and a null SecureRandom make SSLContext use its defaults.
                ssl.init(null, trustManagers, null);
                ((HttpsURLConnection) conn).setSSLSocketFactory(ssl.getSocketFactory());
            } catch (GeneralSecurityException e) {
                // Wrapped so that callers handle a single exception type, IOException.
                throw new IOException(e);
            }
        }
        conn.setRequestMethod(method == null ? "GET" : method);
        conn.setConnectTimeout(config.getConnectionTime());
        conn.setReadTimeout(config.getReadTime());
        // Headers with a null value are skipped. setRequestProperty replaces any earlier value of
        // the same name.
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            if (header.getValue() != null) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }

    private static void copy(InputStream in, OutputStream out, OnDownLoadFileListener listener, long total)
            throws IOException {
        try {
            byte[] buf = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                // Progress is reported after each write, so done counts bytes already in out.
                // Reads return up to 8192 bytes each.
                if (listener != null && listener.onProgressUpdate(done, total)) {
                    break;
                }
            }
        } finally {
            // Only the input is closed here; the caller owns and closes the output.
            in.close();
        }
    }
}
