/*
 * Performs one HTTP GET for a font-list request on an executor thread and hands the parsed body to
 * its listener. run() builds the URL from the request's GET parameters, sends the request headers,
 * reads the whole response as UTF-8 and parses it with the request's parser. Success goes to
 * onCompleted and a DownloadException to onFailed, both while holding the listener's lock.
 */
package me.myfont.fontsdk.fetch;

import android.net.Uri;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import me.myfont.fontsdk.core.ExecutableTask;
import me.myfont.fontsdk.bean.FontHttpPrams;
import me.myfont.fontsdk.bean.HttpRequest;
import me.myfont.fontsdk.exception.DownloadException;
import me.myfont.fontsdk.util.Logger;

import org.json.JSONException;

/**
 * http获取
 */
public class HttpGetTask implements ExecutableTask {
    private static final String TAG = "HttpGetTaskImpl";
    private final HttpRequest request;
    private final HttpListener listener;
    /**
     * Written on the worker thread (201, 205, 208) and volatile so that other threads read the
     * latest value.
     */
    private volatile int status;

    public HttpGetTask(HttpRequest request, HttpListener listener) {
        this.listener = listener;
        this.request = request;
    }

    /**
     * This task has no cancel or pause, so both checks report false.
     */
    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void run() {
        Logger.info(TAG, "run");
        // Lowers the executor thread's priority below the UI thread's.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            status = 201;
            Object object = executeGet();
            // Locking on the listener keeps this callback from running alongside another callback
            // on the same listener.
            synchronized (listener) {
                status = 205;
                listener.onCompleted(object);
                Logger.info(TAG, "run|mOnHttpListener.onHttpCompleted(fonts)|");
            }

        } catch (DownloadException e) {
            handleError(e);
        }


    }

    private void handleError(DownloadException e) {
        // Every exception that executeGet throws carries 208, so those reach onFailed; any other
        // code would throw IllegalArgumentException out of run on the executor thread.
        switch (e.getCode()) {
            case 208:
                synchronized (listener) {
                    status = 208;
                    listener.onFailed(e);
                }
                return;
            default:
                throw new IllegalArgumentException("Unknown state");
        }
    }

    private Object executeGet() throws DownloadException {
        HttpURLConnection connection = null;
        Object baseResult = null;
        Logger.info(TAG, "executeHttpGet||");
        Map<String, String> getParams = request.getParams().getGETParams();
        StringBuilder sb = new StringBuilder();
        // Builds ?key=value& for each parameter and drops the last character: {q: "a b"} gives
        // ?q=a%20b&, then ?q=a%20b. With no parameters only ? remains and is dropped, so the URL
        // is left unchanged. Keys are appended as they are; only values go through Uri.encode.
        sb.append("?");
        for (String key : getParams.keySet()) {
            sb.append(key).append("=").append(Uri.encode(getParams.get(key))).append("&");
        }

        String getAdditionalUrl = sb.substring(0, sb.length() - 1);
        URL uri;
        try {
            uri = new URL(request.getUri() + getAdditionalUrl);
        } catch (MalformedURLException e) {
            throw new DownloadException(208, "Bad url.", e);
        }

        Logger.info(TAG, "executeHttpGet|url|" + uri);

        try {
            connection = (HttpURLConnection) uri.openConnection();
            // 10-second limits for connecting and for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);

            FontHttpPrams requestParams = request.getParams();
            if (requestParams != null && requestParams.getRequestProperties() != null) {
                for (String key : requestParams.getRequestProperties().keySet()) {
                    connection.addRequestProperty(key, requestParams.getRequestProperties().get(key));
                    // 只记录请求头的名称，不记录其值
                    Logger.info("********requestParams( " + key + " )");
                }
            }

            connection.connect();
            int httpStatus = connection.getResponseCode();
            // getInputStream throws IOException for codes of 400 and above, so those surface as IO
            // error; the check below catches other non-200 codes.
            InputStream inputStream = connection.getInputStream();
            String jsonStr = new String(readAll(inputStream), "UTF-8");
            Logger.info(TAG, "httpCode" + httpStatus + "--Content" + jsonStr);
            System.out.println(jsonStr);
            if (httpStatus != HttpURLConnection.HTTP_OK) {
                throw new DownloadException(208,
                        "UnSupported response code:" + httpStatus);
            } else {
                // An empty body skips parsing and returns null, which the loader's merge turns
                // into an empty list.
                if (!"".equals(jsonStr)) {
                    try {
                        baseResult = request.getBaseParser().parse(jsonStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        throw new DownloadException(208, "Parse error", e);
                    }
                    Logger.info(TAG, "fonts" + baseResult);
                }

            }

        } catch (ProtocolException e) {
            throw new DownloadException(208, "Protocol error", e);
        } catch (IOException e) {
            throw new DownloadException(208, "IO error", e);
        } finally {
            // Disconnect runs on success and on every error path.
            if (connection != null) {
                connection.disconnect();
            }

        }

        return baseResult;
    }

    /**
     * Reads in 1024-byte chunks until end of stream and closes the stream it was given, so callers
     * must not reuse it.
     */
    public static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = 0;
        while ((length = inputStream.read(buffer)) != -1) {
            bao.write(buffer, 0, length);
        }
        bao.close();
        inputStream.close();
        return bao.toByteArray();
    }
}
