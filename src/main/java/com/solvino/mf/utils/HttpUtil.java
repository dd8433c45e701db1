/*
 * Sends HTTP requests through one shared OkHttpClient and hands results back on the main thread.
 * Each public method only builds a Request (GET, form POST, form or JSON POST with a token header,
 * or multipart image upload) and passes it to enqueue. OkHttp runs the call off the main thread,
 * enqueue reads the body there, and the result goes to the callback through a Runnable posted to
 * the main-looper Handler. A non-2xx status counts as failure. The static methods need no
 * instance; onUpImage is an instance method, reached through getInstance.
 */
package com.solvino.mf.utils;

import android.os.Handler;
import android.os.Looper;

import com.solvino.mf.interfaces.NetCallBack;
import com.solvino.mf.preference.Preferences;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//网络请求，结果都回到主线程
public class HttpUtil {

    /**
     * Content type for getAsyncPostBodyJsonHeadersToken; the charset makes the JSON string go out
     * as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    /**
     * Content type given to each uploaded file part.
     */
    private static final MediaType IMAGE = MediaType.parse("image/*");
    /**
     * One client for all calls, so connections and threads are shared between requests.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper; every callback is posted through it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static HttpUtil instance;

    /**
     * Lazily created; synchronized so two threads cannot each create an instance.
     */
    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    public static void getAsyncGET(String url, NetCallBack callBack) {
        enqueue(new Request.Builder().url(url).get().build(), callBack);
    }

    public static void getAsyncPostBody(String url, Map<String, String> map, NetCallBack callBack) {
        enqueue(new Request.Builder().url(url).post(form(map)).build(), callBack);
    }

    /**
     * Adds the current token from Preferences as a "token" header on a form POST.
     */
    public static void getAsyncPostBodyHeadersToken(String url, Map<String, String> map, NetCallBack callBack) {
        enqueue(new Request.Builder().url(url).header("token", Preferences.getToken()).post(form(map)).build(), callBack);
    }

    /**
     * Sends the json string as is, as the raw body; nothing here checks that it is valid JSON.
     */
    public static void getAsyncPostBodyJsonHeadersToken(String url, String json, NetCallBack callBack) {
        enqueue(new Request.Builder().url(url).header("token", Preferences.getToken())
                .post(RequestBody.create(JSON, json)).build(), callBack);
    }

    //多图上传，每个文件一个 "files" 字段
    public void onUpImage(String url, List<String> paths, NetCallBack callBack) {
        // paths must not be empty: OkHttp's MultipartBody.Builder.build() throws when no part was
        // added.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String path : paths) {
            File file = new File(path);
            // Each file becomes a part named "files" carrying its own file name, so the server
            // receives them as one repeated field.
            builder.addFormDataPart("files", file.getName(), RequestBody.create(IMAGE, file));
        }
        enqueue(new Request.Builder().url(url).post(builder.build()).build(), callBack);
    }

    /**
     * Adds fields in the map's iteration order; an empty map gives an empty form body.
     */
    private static RequestBody form(Map<String, String> map) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private static void enqueue(Request request, final NetCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" rather than
                // throwing.
                fail(callBack, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, so a failure message can include
                    // what the server sent.
                    final String body = response.body().string();
                    // For a non-2xx status the text is the code, a space and the body, for example
                    // "404 " followed by the server's page.
                    if (!response.isSuccessful()) {
                        fail(callBack, response.code() + " " + body);
                        return;
                    }
                    // The body string was read on OkHttp's thread; only the callback moves to the
                    // main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSucceed(body);
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, String.valueOf(e.getMessage()));
                } finally {
                    // Closing in finally releases the response on the success, error-status and
                    // read-failure paths alike.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts the failure to the main thread, matching how success is delivered.
     */
    private static void fail(final NetCallBack callBack, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(msg);
            }
        });
    }
}
