// Stand-in for the Fast Android Networking library, which is not served: real HTTP through
// HttpURLConnection on a small pool of background threads, answers posted to the main looper.
// It also holds the setting that points the code's fixed data-server address (203.0.113.10) at
// this machine: such a URL goes to the host:port named by the JVM system property
// "networking.server" (default 127.0.0.1:80), so no run ever calls that address.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each of getAsString, getAsJSONObject, getAsJSONArray and startDownload puts the built Request on
 * the pending list, fetches it on a pool thread and posts its answer or error to the main looper,
 * whose last post takes it off the list. cancel(tag) marks matching requests and disconnects any
 * connection they have open.
 */
public class AndroidNetworking {
    static final String FIXED_SERVER = "203.0.113.10";
    static final String SERVER_PROPERTY = "networking.server";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "networking");
        t.setDaemon(true);
        return t;
    });
    /** Requests started and not yet answered on the main thread; cancel(tag) looks here. */
    private static final List<Request> PENDING = new ArrayList<>();

    public static RequestBuilder get(String url) {
        return new RequestBuilder("GET", url, null, null);
    }

    public static RequestBuilder post(String url) {
        return new RequestBuilder("POST", url, null, null);
    }

    public static RequestBuilder download(String url, String dirPath, String fileName) {
        return new RequestBuilder("GET", url, dirPath, fileName);
    }

    /** Pending requests with this tag are stopped; their answers never reach their listeners. */
    public static void cancel(Object tag) {
        List<Request> hit = new ArrayList<>();
        synchronized (PENDING) {
            for (Request r : PENDING) {
                if (tag != null && tag.equals(r.tag)) hit.add(r);
            }
            PENDING.removeAll(hit);
        }
        for (Request r : hit) {
            r.cancelled = true;
            HttpURLConnection c = r.connection;
            if (c != null) c.disconnect();
        }
    }

    /** Fills each {name} with its URL-encoded value, encodes what a URL may not hold raw, and
     *  sends the fixed data-server address to the host:port of the "networking.server" property. */
    static URL toUrl(String template, Map<String, String> pathParameters) throws IOException {
        String s = template;
        for (Map.Entry<String, String> e : pathParameters.entrySet()) {
            String value = e.getValue() == null ? "" : e.getValue();
            s = s.replace("{" + e.getKey() + "}",
                    URLEncoder.encode(value, "UTF-8").replace("+", "%20"));
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xff;
            boolean escape = c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}[]".indexOf(c) >= 0
                    || (c == '%' && !(i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2])));
            if (escape) b.append(String.format("%%%02X", c));
            else b.append((char) c);
        }
        URL url = new URL(b.toString());
        if (FIXED_SERVER.equals(url.getHost())) {
            String server = System.getProperty(SERVER_PROPERTY, "127.0.0.1:80");
            int colon = server.lastIndexOf(':');
            String host = colon < 0 ? server : server.substring(0, colon);
            int port = colon < 0 ? -1 : Integer.parseInt(server.substring(colon + 1));
            url = new URL(url.getProtocol(), host, port, url.getFile());
        }
        return url;
    }

    private static boolean isHex(byte c) {
        return Character.digit(c, 16) >= 0;
    }

    public static class RequestBuilder {
        private final Request request;

        RequestBuilder(String method, String url, String dirPath, String fileName) {
            request = new Request(method, url, dirPath, fileName);
        }

        public RequestBuilder addPathParameter(String key, String value) {
            request.pathParameters.put(key, value);
            return this;
        }

        public RequestBuilder addHeaders(String key, String value) {
            request.headers.put(key, value);
            return this;
        }

        public RequestBuilder addJSONObjectBody(JSONObject body) {
            request.body = body == null ? null : body.toString();
            return this;
        }

        public RequestBuilder setTag(Object tag) {
            request.tag = tag;
            return this;
        }

        /** Accepted and ignored: requests run first come, first served. */
        public RequestBuilder setPriority(Priority priority) {
            return this;
        }

        public Request build() {
            return request;
        }
    }

    public static class Request {
        private final String method;
        private final String url;
        private final String dirPath;
        private final String fileName;
        private final Map<String, String> pathParameters = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body;
        private Object tag;
        private DownloadProgressListener progressListener;
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;

        Request(String method, String url, String dirPath, String fileName) {
            this.method = method;
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public void getAsString(StringRequestListener listener) {
            submit(c -> {
                String text = readText(c.getInputStream());
                return () -> listener.onResponse(text);
            }, listener::onError);
        }

        public void getAsJSONObject(JSONObjectRequestListener listener) {
            submit(c -> {
                JSONObject json = new JSONObject(readText(c.getInputStream()));
                return () -> listener.onResponse(json);
            }, listener::onError);
        }

        public void getAsJSONArray(JSONArrayRequestListener listener) {
            submit(c -> {
                JSONArray json = new JSONArray(readText(c.getInputStream()));
                return () -> listener.onResponse(json);
            }, listener::onError);
        }

        public Request setDownloadProgressListener(DownloadProgressListener listener) {
            progressListener = listener;
            return this;
        }

        /** Writes the answer to dirPath/fileName (through a ".part" file, so a failed download
         *  leaves no file behind), reporting progress on the way. */
        public void startDownload(DownloadListener listener) {
            submit(c -> {
                File dir = new File(dirPath);
                dir.mkdirs();
                File part = new File(dir, fileName + ".part");
                long total = c.getContentLengthLong();
                long done = 0;
                long lastReport = 0;
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= 100) {
                            lastReport = now;
                            reportProgress(done, total);
                        }
                    }
                } catch (IOException e) {
                    part.delete();
                    throw e;
                }
                reportProgress(done, total);
                Files.move(part.toPath(), new File(dir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
                return listener::onDownloadComplete;
            }, listener::onError);
        }

        private void reportProgress(long done, long total) {
            DownloadProgressListener l = progressListener;
            if (l != null) post(() -> l.onProgress(done, total), false);
        }

        private interface Reader {
            /** Reads a 2xx answer; returns what to run on the main thread. */
            Runnable read(HttpURLConnection connection) throws Exception;
        }

        private interface ErrorListener {
            void onError(ANError error);
        }

        private void submit(Reader reader, ErrorListener onError) {
            synchronized (PENDING) {
                PENDING.add(this);
            }
            EXECUTOR.execute(() -> {
                if (cancelled) return;
                Runnable answer;
                HttpURLConnection c = null;
                try {
                    c = open();
                    int code = c.getResponseCode();
                    if (code / 100 != 2) {
                        InputStream err = c.getErrorStream();
                        // Only the error body, or the reason phrase when there is none, reaches
                        // the listener, and the status code is dropped; the library's ANError
                        // carries the code separately as its error code.
                        ANError error = new ANError(err == null ? c.getResponseMessage() : readText(err));
                        answer = () -> onError.onError(error);
                    } else {
                        answer = reader.read(c);
                    }
                } catch (Exception e) {
                    ANError error = new ANError(e.toString());
                    answer = () -> onError.onError(error);
                } finally {
                    if (c != null) c.disconnect();
                }
                post(answer, true);
            });
        }

        private HttpURLConnection open() throws IOException {
            HttpURLConnection c = (HttpURLConnection) toUrl(url, pathParameters).openConnection();
            connection = c;
            if (cancelled) throw new IOException("cancelled");
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            c.setRequestMethod(method);
            boolean typed = false;
            for (Map.Entry<String, String> h : headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
                typed |= h.getKey().equalsIgnoreCase("Content-Type");
            }
            if (body != null) {
                if (!typed) c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            return c;
        }

        /** Runs on the main thread unless the request was cancelled by then; the last post of a
         *  request takes it off the pending list. */
        private void post(Runnable r, boolean last) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (last) {
                    synchronized (PENDING) {
                        PENDING.remove(this);
                    }
                }
                if (!cancelled) r.run();
            });
        }

        private static String readText(InputStream in) throws IOException {
            try (InputStream s = in) {
                return new String(s.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }
}
