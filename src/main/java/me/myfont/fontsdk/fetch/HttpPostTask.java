/*
 * Performs one POST on a background-priority thread. It opens the request URI, copies the header
 * map onto the connection, writes the body serialized to JSON by Gson, reads the whole response as
 * UTF-8 and passes it to the request's parser. The parsed object goes to the listener's
 * onCompleted while holding the listener's lock. A DownloadException raised along the way goes
 * through handleError to onFailed instead. state moves from 201 to 205 or 208 along with those
 * callbacks.
 */
package me.myfont.fontsdk.fetch;

import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import com.google.gson.Gson;
import me.myfont.fontsdk.core.ExecutableTask;
import me.myfont.fontsdk.bean.FontHttpPrams;
import me.myfont.fontsdk.bean.HttpRequest;
import me.myfont.fontsdk.exception.DownloadException;
import me.myfont.fontsdk.util.Logger;

import org.json.JSONException;

/**
 * Runs a POST request and parses the response.
 */
public class HttpPostTask implements ExecutableTask {

  private static final String tag = "HttpPostTaskImpl";

  /**
   * Written on the worker thread with the same codes the listener receives.
   */
  private volatile int state;

  private final HttpRequest request;
  private final HttpListener listener;

  public HttpPostTask(HttpRequest request, HttpListener listener) {
    this.listener = listener;
    this.request = request;
  }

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
    Logger.debug(tag, "run");
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

    try {
      state = 201;
      Object fonts = executeRequest();
      Logger.debug(tag, "executeHttPost|---->" + fonts);
      // Locking on the listener object makes this callback mutually exclusive with any other block
      // synchronized on that same listener.
      synchronized (listener) {
        state = 205;
        listener.onCompleted(fonts);
        Logger.debug(tag, "run|mOnHttpListener.onHttpCompleted(fonts)|---->" + fonts);
      }
    } catch (DownloadException e) {
      handleError(e);
    }
  }

  private void handleError(DownloadException e) {
    // Only code 208 becomes an onFailed callback; any other code throws IllegalArgumentException
    // out of run instead of reaching the listener.
    switch (e.getCode()) {
      case 208:
        synchronized (listener) {
          state = 208;
          listener.onFailed(e);
        }
        break;
      default:
        throw new IllegalArgumentException("Unknown state");
    }
  }

  private Object executeRequest() throws DownloadException {
    Logger.debug(tag, "executeHttPost||");

    Object fonts = null;
    URL url = null;
    try {
      url = new URL(request.getUri());
    } catch (MalformedURLException e) {
      throw new DownloadException(208, "Bad url.", e);
    }

    Logger.debug(tag, "executeHttPost|url|" + url);

    HttpURLConnection connection = null;
    try {
      FontHttpPrams baseParams = request.getParams();
      connection = (HttpURLConnection) url.openConnection();
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.setRequestMethod("POST");
      connection.setDoInput(true);
      connection.setDoOutput(true);

      // The header map must not be null, since its entries are iterated directly.
      Map<String, String> headers = baseParams.getRequestProperties();

      for (Map.Entry<String, String> entry : headers.entrySet()) {
        connection.setRequestProperty(entry.getKey(), entry.getValue());
      }

      // The body is written only when one is set; calling getOutputStream also opens the
      // connection, so the later connect call has nothing left to do.
      if (baseParams.getRequestBody() != null) {
        String requestBody = new Gson().toJson(baseParams.getRequestBody());
        connection.getOutputStream().write(requestBody.getBytes());

        Logger.debug(tag, "requestBody -- >" + requestBody);
      }

      connection.connect();

      int httpCode = connection.getResponseCode();

      Logger.debug(tag, "httpCode -- >" + httpCode);

      // The body is read before the status is checked. For codes of 400 and above, getInputStream
      // throws an IOException, which is reported as "IO error" rather than as an unsupported code.
      InputStream inputStream = connection.getInputStream();

      String content = new String(readFully(inputStream), "UTF-8");

      Logger.debug(tag, "httpCode" + httpCode + "--Content" + content);

      // Only 200 counts as success; a 201 or 204, for example, takes the else branch and fails
      // with code 208.
      if (httpCode == HttpURLConnection.HTTP_OK) {

        // An empty 200 body skips the parser and completes with a null result; the finally block
        // still disconnects.
        if ("".equals(content)) {
          return fonts;
        }
        try {
          // A JSONException from the parser is rethrown as a 208 DownloadException.
          fonts = request.getBaseParser().parse(content);
          Logger.debug(tag, "parserJson --- >" + fonts);
        } catch (JSONException e) {
          e.printStackTrace();
          throw new DownloadException(208, "Parse error", e);
        }
        Logger.debug(tag, "fonts --- >" + fonts);
      } else {
        throw new DownloadException(208,
            "UnSupported response code:" + httpCode);
      }
    } catch (ProtocolException e) {
      e.printStackTrace();
      throw new DownloadException(208, "Protocol error", e);
    } catch (IOException e) {
      e.printStackTrace();
      throw new DownloadException(208, "IO error", e);
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }

    return fonts;
  }

  /**
   * Copies the stream in reads of up to 1024 bytes until read returns -1, then closes both
   * streams.
   */
  public static byte[] readFully(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[1024];
    int num;
    while ((num = in.read(buf)) != -1) {
      out.write(buf, 0, num);
    }

    out.close();
    in.close();

    return out.toByteArray();
  }

}
