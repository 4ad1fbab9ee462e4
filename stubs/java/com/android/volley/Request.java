// Stands for VolleyPlus's Request: one HTTP call whose reply or error reaches its listeners on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NetworkError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.ServerError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    protected Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /**
     * Always null here, whereas Volley's Request reports a form-encoded content type by default.
     */
    protected String getBodyContentType() {
        return null;
    }

    /** The bytes to send, or null for none. */
    protected byte[] getBody() {
        return null;
    }

    protected abstract T parseResponse(String text) throws VolleyError;

    /** Runs the call on the calling thread and posts the outcome to the main thread. */
    void perform() {
        Runnable delivery;
        try {
            final T result = parseResponse(fetch());
            delivery = () -> listener.onResponse(result);
        } catch (final VolleyError error) {
            delivery = () -> errorListener.onErrorResponse(error);
        }
        new Handler(Looper.getMainLooper()).post(delivery);
    }

    /**
     * Every call goes to the network; Volley can first answer cacheable requests from its cache.
     */
    private String fetch() throws VolleyError {
        int timeoutMs = retryPolicy.timeoutMs;
        for (int attempt = 0; ; attempt++) {
            try {
                return connect(timeoutMs);
            } catch (SocketTimeoutException e) {
                if (attempt >= retryPolicy.maxRetries) {
                    throw new TimeoutError(e);
                }
                timeoutMs += (int) (timeoutMs * retryPolicy.backoffMultiplier);
            } catch (ConnectException | UnknownHostException e) {
                throw new NoConnectionError(e);
            } catch (IOException e) {
                throw new NetworkError(e);
            }
        }
    }

    private String connect(int timeoutMs) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(backendUrl()).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod(method == Method.POST ? "POST" : "GET");
            byte[] body = getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new AuthFailureError();
            }
            if (status >= 400) {
                throw new ServerError();
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, n);
                }
                return text.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The system property stubs.backend, when set, replaces the scheme and host of the URL. */
    private String backendUrl() throws IOException {
        String backend = System.getProperty("stubs.backend");
        return backend == null ? url : backend + new URL(url).getFile();
    }
}
