// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves: hands the HTTP work to
// OkHttp 3 and delivers the callbacks on the main thread, upload progress included.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class HttpUtils {
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final long PROGRESS_RATE = 1000;
    // As in xUtils, GET replies are kept in one memory cache shared by all instances (url -> {result, expiresAt}).
    private static final Map<String, Object[]> sHttpCache = new HashMap<String, Object[]>();
    private static long defaultExpiry = 60 * 1000;

    private int soTimeout = DEFAULT_TIMEOUT;
    private long currentExpiry = defaultExpiry;

    public HttpUtils configSoTimeout(int timeout) {
        soTimeout = timeout;
        return this;
    }

    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        defaultExpiry = expiry;
        currentExpiry = expiry;
        return this;
    }

    public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Unlike xUtils, whose send returns an HttpHandler, this returns nothing, so a request cannot
     * be cancelled or tracked once it is sent.
     */
    public <T> void send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request = buildRequest(method, url, params, callBack, main);
        start(main, callBack);
        String cached = cached(method, request.url().toString());
        if (cached != null) {
            deliver(main, callBack, cached);
            return;
        }
        enqueue(main, request, callBack, method == HttpMethod.GET ? currentExpiry : 0, null, false);
    }

    public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
        return sendSync(method, url, null);
    }

    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
        Request request = buildRequest(method, url, params, null, null);
        String key = request.url().toString();
        String cached = cached(method, key);
        if (cached != null) return new ResponseStream(cached);
        try (Response response = client().newCall(request).execute()) {
            // The whole body is read into a string and the reply is closed before returning,
            // whereas xUtils's ResponseStream wraps the still-open reply stream.
            String body = response.body().string();
            if (response.code() >= 300) throw new HttpException(response.message());
            if (method == HttpMethod.GET) cache(key, body, currentExpiry);
            return new ResponseStream(body);
        } catch (IOException e) {
            throw new HttpException(describe(e), e);
        }
    }

    /** GETs url into the file target; resumes a partial file with a Range request, renames it after the reply's file name. */
    public void download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        // Like send, this returns nothing, whereas xUtils hands back an HttpHandler for the
        // download.
        Handler main = new Handler(Looper.getMainLooper());
        Request.Builder builder = new Request.Builder().url(url);
        File file = new File(target);
        if (autoResume && file.length() > 0) builder.header("Range", "bytes=" + file.length() + "-");
        start(main, callBack);
        enqueue(main, builder.build(), callBack, 0, file, autoRename);
    }

    private OkHttpClient client() {
        return BASE_CLIENT.newBuilder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(soTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(soTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    private Request buildRequest(HttpMethod method, String url, RequestParams params,
                                 RequestCallBack<?> callBack, Handler main) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        Request.Builder builder = new Request.Builder();
        RequestBody body = null;
        if (params != null) {
            for (String[] query : params.getQueryStringParams()) urlBuilder.addQueryParameter(query[0], query[1]);
            for (String[] header : params.getHeaders()) builder.addHeader(header[0], header[1]);
            if (method != HttpMethod.GET) {
                try {
                    body = params.getBody();
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        if (callBack != null && (body instanceof MultipartBody || body instanceof FormBody)) {
            body = new ProgressBody(body, main, callBack);
        }
        if (body == null && method == HttpMethod.POST) body = RequestBody.create(null, new byte[0]);
        return builder.url(urlBuilder.build()).method(method.name(), body).build();
    }

    private <T> void enqueue(final Handler main, Request request, final RequestCallBack<T> callBack,
                             final long expiry, final File target, final boolean autoRename) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, callBack, new HttpException(describe(e), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (target != null) {
                        deliver(main, callBack, save(response, target, autoRename, main, callBack));
                    } else if (response.code() >= 300) {
                        fail(main, callBack, new HttpException(response.message()));
                    } else {
                        String body = response.body().string();
                        if (expiry > 0) cache(call.request().url().toString(), body, expiry);
                        deliver(main, callBack, body);
                    }
                } catch (HttpException e) {
                    fail(main, callBack, e);
                } catch (IOException e) {
                    fail(main, callBack, new HttpException(describe(e), e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static File save(Response response, File target, boolean autoRename, Handler main,
                             RequestCallBack<?> callBack) throws IOException, HttpException {
        // A range past the end means the file is already whole.
        if (response.code() == 416 && response.request().header("Range") != null) return target;
        if (response.code() >= 300) throw new HttpException(response.message());
        boolean append = response.code() == 206;
        long current = append ? target.length() : 0;
        long total = response.body().contentLength() + current;
        File parent = target.getParentFile();
        if (parent != null) parent.mkdirs();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(target, append);
        try {
            progress(main, callBack, total, current, false);
            byte[] buffer = new byte[4096];
            long last = SystemClock.uptimeMillis();
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                if (SystemClock.uptimeMillis() - last >= PROGRESS_RATE) {
                    last = SystemClock.uptimeMillis();
                    progress(main, callBack, total, current, false);
                }
            }
            progress(main, callBack, total, current, false);
        } finally {
            out.close();
        }
        if (autoRename) {
            Matcher name = Pattern.compile("filename=\"?([^\";]+)").matcher(String.valueOf(response.header("Content-Disposition")));
            if (name.find()) {
                File renamed = new File(target.getParent(), name.group(1));
                while (renamed.exists()) renamed = new File(target.getParent(), System.currentTimeMillis() + name.group(1));
                if (target.renameTo(renamed)) return renamed;
            }
        }
        return target;
    }

    private static String describe(Throwable e) {
        StringBuilder message = new StringBuilder(e.toString());
        for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
            message.append(": ").append(cause.getMessage());
        }
        return message.toString();
    }

    /**
     * Entries leave this cache only when a lookup finds them expired, and there is no size limit,
     * unlike xUtils's size-bounded LRU memory cache.
     */
    private static synchronized String cached(HttpMethod method, String url) {
        if (method != HttpMethod.GET) return null;
        Object[] entry = sHttpCache.get(url);
        if (entry == null) return null;
        if ((Long) entry[1] < System.currentTimeMillis()) {
            sHttpCache.remove(url);
            return null;
        }
        return (String) entry[0];
    }

    private static synchronized void cache(String url, String result, long expiry) {
        if (expiry < 1) return;
        sHttpCache.put(url, new Object[]{result, System.currentTimeMillis() + expiry});
    }

    private static void start(Handler main, final RequestCallBack<?> callBack) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
    }

    private static void progress(Handler main, final RequestCallBack<?> callBack, final long total,
                                 final long current, final boolean isUploading) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Handler main, final RequestCallBack<T> callBack, final Object result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>((T) result));
            }
        });
    }

    private static void fail(Handler main, final RequestCallBack<?> callBack, final HttpException error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }

    /** Counts the bytes written and reports them as upload progress: at the start, at the end and once a second between. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final Handler main;
        private final RequestCallBack<?> callBack;

        ProgressBody(RequestBody body, Handler main, RequestCallBack<?> callBack) {
            this.body = body;
            this.main = main;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            progress(main, callBack, total, 0, true);
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long current;
                private long last = SystemClock.uptimeMillis();

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    current += byteCount;
                    if (current == total || SystemClock.uptimeMillis() - last >= PROGRESS_RATE) {
                        last = SystemClock.uptimeMillis();
                        progress(main, callBack, total, current, true);
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
