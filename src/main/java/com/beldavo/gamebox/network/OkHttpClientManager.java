/*
 * Turns name-value string pairs into a POST form, sends it with one shared OkHttp client, and maps
 * the body to a type through Gson. post blocks and turns every failure into null. postAsyn queues
 * the call and delivers success or error to a ResultCallback on the main thread, taking the target
 * type from the callback's declared T.
 */
package com.beldavo.gamebox.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Posts form bodies with OkHttp and parses the answers with Gson. */
public class OkHttpClientManager {
    /**
     * One shared client, so all requests reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    /** kv: name, value, name, value, ... */
    private static Request request(String url, String... kv) {
        FormBody.Builder body = new FormBody.Builder();
        // kv must have an even length; an odd count reads past its end and throws.
        for (int i = 0; i < kv.length; i += 2) {
            // A null value becomes an empty field; a null name is passed on as is.
            body.add(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    /** The body as a String when type is String, else parsed; a non-2xx answer throws. */
    private static Object parse(Response response, Type type) throws IOException {
        // try-with-resources closes the response on every path, including the non-2xx throw, which
        // releases its connection.
        try (Response r = response) {
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
            String s = r.body().string();
            return type == String.class ? s : gson.fromJson(s, type);
        }
    }

    /** Blocking post: the parsed answer, or null on any failure. */
    public static <T> T post(String url, Class<T> type, String... kv) {
        try {
            // Any exception, whether from the network, the HTTP status, Gson or the cast, ends in
            // null.
            return type.cast(parse(client.newCall(request(url, kv)).execute(), type));
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> void postAsyn(String url, final ResultCallback<T> callback, String... kv) {
        // enqueue returns at once, and the callbacks below run on OkHttp's worker threads.
        client.newCall(request(url, kv)).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                onMain(() -> callback.onError(call.request(), e));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // Parsing happens here on the worker thread, so the main thread only receives
                    // the finished object.
                    final T result = (T) parse(response, callback.type);
                    onMain(() -> callback.onResponse(result));
                } catch (final Exception e) {
                    // HTTP errors and parse failures reach onError just like network failures,
                    // with the request that was sent.
                    onMain(() -> callback.onError(call.request(), e));
                }
            }
        });
    }

    private static void onMain(Runnable r) {
        // A new Handler on the main looper each time; posting queues the runnable behind pending
        // UI work.
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Must be created as a subclass that names T, for example new ResultCallback<TaskResult>()
     * {...}. A raw subclass fails the ParameterizedType cast when it is constructed.
     */
    public static abstract class ResultCallback<T> {
        // The T of the anonymous subclass, e.g. List<SlideResult>.
        final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
