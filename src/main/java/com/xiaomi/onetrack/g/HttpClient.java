/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as a string, or null
 * when the request fails. getSigned and postSigned, and the wrappers around them, all go through
 * doRequest, which uses buildQuery to turn a parameter map into an encoded string and then either
 * appends it to the URL or writes it as the body; buildQuery calls signParams when signing is
 * requested. postBytes sends a raw byte payload with extra device, time and client headers.
 * checkRedirects follows redirects by hand and returns false for a 5xx status or most exceptions.
 * Every connection uses the same timeouts, and each method closes its streams and connection in a
 * finally block.
 */
package com.xiaomi.onetrack.g;

import android.text.TextUtils;

import com.xiaomi.onetrack.d.CryptoUtils;
import com.xiaomi.onetrack.d.DeviceInfoProvider;
import com.xiaomi.onetrack.f.ClientInfo;
import com.xiaomi.onetrack.util.StreamUtils;
import com.xiaomi.onetrack.util.Logger;

import ijiami_1011.s.s.s;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpClient {
    private static String LOG_TAG = s.d(new byte[]{}, "");
    private static final String METHOD_QUERY = s.d(new byte[]{}, "");
    private static final String METHOD_BODY = s.d(new byte[]{}, "");
    private static final String PARAM_SEPARATOR = s.d(new byte[]{}, "");
    private static final String KEY_VALUE_SEPARATOR = s.d(new byte[]{}, "");
    private static final String CHARSET = s.d(new byte[]{}, "");
    /**
     * checkRedirects follows at most this many 3xx responses before giving up and returning true.
     */
    private static final int MAX_REDIRECTS = 3;
    /**
     * Both timeouts are in milliseconds (10 s to connect, 15 s to read) and are set on every
     * connection this class opens.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    /**
     * Only static methods are offered, so instances cannot be created.
     */
    private HttpClient() {}

    // builds URL query parameters and sign
    private static String buildQuery(Map<String, String> params, boolean sign) {
        // Pairs follow the map's iteration order, unlike signParams, which sorts the keys. Entries
        // with a null or empty key are skipped, and a separator goes only before the second and
        // later pairs, so {a=1,b=2} gives a, KEY_VALUE_SEPARATOR, 1, PARAM_SEPARATOR, b,
        // KEY_VALUE_SEPARATOR, 2.
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(PARAM_SEPARATOR);
                }
                sb.append(URLEncoder.encode(entry.getKey(), CHARSET));
                sb.append(KEY_VALUE_SEPARATOR);
                sb.append(URLEncoder.encode(entry.getValue() == null ? s.d(new byte[]{}, "") : entry.getValue(), CHARSET));
            }
            if (sign) {
                // The signature is computed over the raw, unencoded map, and it is appended as the
                // last pair, so it is never part of its own input.
                String signature = signParams(params);
                if (sb.length() > 0) {
                    sb.append(PARAM_SEPARATOR);
                }
                sb.append(URLEncoder.encode(s.d(new byte[]{}, ""), CHARSET));
                sb.append(KEY_VALUE_SEPARATOR);
                sb.append(URLEncoder.encode(signature, CHARSET));
            }
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure, the partial string built so far is returned.
            Logger.e(LOG_TAG, s.d(new byte[]{}, ""));
        }
        return sb.toString();
    }

    // performs connect request
    private static String doRequest(String method, String url, Map<String, String> params, boolean sign) {
        HttpURLConnection conn = null;
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            // Null params give a null queryStr, so nothing is appended or written. An empty map
            // gives an empty string, which is not null, so for METHOD_QUERY the URL separator is
            // still added.
            String queryStr = params == null ? null : buildQuery(params, sign);
            String req = url;
            if (METHOD_QUERY.equals(method) && queryStr != null) {
                req = req + s.d(new byte[]{93, 67}, "") + queryStr;
            }
            URL httpUrl = new URL(req);
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);

            // A method equal to neither constant, or METHOD_BODY with null params, leaves the
            // connection's default method in place and sends no body.
            if (METHOD_QUERY.equals(method)) {
                conn.setRequestMethod(METHOD_QUERY);
            } else if (METHOD_BODY.equals(method) && queryStr != null) {
                conn.setRequestMethod(METHOD_BODY);
                conn.setRequestProperty(s.d(new byte[]{123, 14, 86, 69, 83, 90, 76, 72, 48, 64, 21, 85}, ""), s.d(new byte[]{87, 66, 20, 89, 95, 81, 89, 17, 13, 86, 11, 31, 78, 31, 19, 66, 65, 31, 94, 10, 22, 84, 72, 69, 68, 94, 1, 91, 85, 93, 92, 0, 0}, ""));
                // setDoOutput must be called before getOutputStream, or the output stream cannot
                // be opened.
                conn.setDoOutput(true);
                byte[] postData = queryStr.getBytes(CHARSET);
                outStream = conn.getOutputStream();
                outStream.write(postData, 0, postData.length);
                outStream.flush();
            }

            // HttpURLConnection's getInputStream throws for error statuses of 400 and above, so
            // those responses reach the catch and yield null.
            int statusCode = conn.getResponseCode();
            inStream = conn.getInputStream();
            byte[] resultData = StreamUtils.readBytes(inStream);
            Logger.i(LOG_TAG, String.format(s.d(new byte[]{}, ""), url, statusCode));
            return new String(resultData, CHARSET);
        } catch (Exception ex) {
            // Every failure is logged and falls through to return null, so callers must treat null
            // as failure.
            Logger.e(LOG_TAG, s.d(new byte[]{122, 21, 23, 18, 100, 69, 81, 9, 23, 25, 53, 127, 97, 53, 67, -122, -119, -69, -36, -39, -60, -36, -39, -78, -41, -39, -37}, ""), ex);
        } finally {
            StreamUtils.close(inStream);
            StreamUtils.close(outStream);
            StreamUtils.close(conn);
        }
        return null;
    }

    public static String get(String url) {
        return getSigned(url, null, false);
    }

    public static String getWithQuery(String url, Map<String, String> params) {
        return getSigned(url, params, true);
    }

    public static String getSigned(String url, Map<String, String> params, boolean sign) {
        return doRequest(METHOD_QUERY, url, params, sign);
    }

    public static String postBytes(String url, byte[] data) {
        // data must be non-null: data.length is read here, outside the try, so a null payload
        // throws instead of returning null.
        Logger.i(LOG_TAG, s.d(new byte[]{}, "") + url + s.d(new byte[]{}, "") + data.length);
        HttpURLConnection conn = null;
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod(METHOD_BODY);
            conn.setRequestProperty(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""));
            // The device ID is element 1 of the array that DeviceInfoProvider returns.
            String deviceID = DeviceInfoProvider.getInstance().getDeviceInfo()[1];
            conn.setRequestProperty(HEADER_DEVICE_ID, deviceID);
            conn.setRequestProperty(HEADER_TIMESTAMP, Long.toString(System.currentTimeMillis()));
            // The client-info header value is the toString of what ResponseParser.build makes from
            // ClientInfo.getInfo().
            conn.setRequestProperty(HEADER_CLIENT_INFO, ResponseParser.build(ClientInfo.getInfo()).toString());
            conn.setRequestProperty(HEADER_APP_INFO, ClientInfo.getAppInfo());
            conn.setRequestProperty(HEADER_EXTRA, s.d(new byte[]{}, ""));
            Logger.i(LOG_TAG, s.d(new byte[]{}, "") + deviceID);

            outStream = conn.getOutputStream();
            outStream.write(data, 0, data.length);
            outStream.flush();

            int statusCode = conn.getResponseCode();
            inStream = conn.getInputStream();
            byte[] resultData = StreamUtils.readBytes(inStream);
            Logger.i(LOG_TAG, String.format(s.d(new byte[]{}, ""), url, statusCode));
            return new String(resultData, CHARSET);
        } catch (IOException ex) {
            // Only IOException is caught here. Other runtime exceptions propagate after the
            // finally block closes the resources.
            Logger.e(LOG_TAG, String.format(s.d(new byte[]{}, ""), url, ex.getMessage()));
        } finally {
            StreamUtils.close(inStream);
            StreamUtils.close(outStream);
            StreamUtils.close(conn);
        }
        return null;
    }

    /**
     * Keys are sorted, and each non-empty key is concatenated with its value (a null value appends
     * "null"), then SIGN_SALT is appended and the whole string is hashed. For example, {b=2,a=1}
     * hashes "a1b2" plus the salt, and null params hash the salt alone.
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    sb.append(key).append(params.get(key));
                }
            }
        }
        sb.append(SIGN_SALT);
        return CryptoUtils.hash(sb.toString());
    }

    private static final String SIGN_SALT = s.d(new byte[]{}, "");
    public static final String HEADER_DEVICE_ID = s.d(new byte[]{}, "");
    public static final String HEADER_TIMESTAMP = s.d(new byte[]{}, "");
    public static final String HEADER_CLIENT_INFO = s.d(new byte[]{}, "");
    public static final String HEADER_APP_INFO = s.d(new byte[]{}, "");
    public static final String HEADER_EXTRA = s.d(new byte[]{}, "");

    public static String post(String url, Map<String, String> params) {
        return postSigned(url, params, true);
    }

    public static String postSigned(String url, Map<String, String> params, boolean sign) {
        return doRequest(METHOD_BODY, url, params, sign);
    }

    public static boolean checkRedirects(String url) {
        // An empty or null URL returns true without any network call.
        if (TextUtils.isEmpty(url)) {
            Logger.i(LOG_TAG, s.d(new byte[]{}, ""));
            return true;
        }
        int count = 0;
        int code = 0;
        HttpURLConnection conn = null;
        try {
            // Each pass opens a fresh connection with automatic redirects off, so 3xx codes reach
            // this loop instead of being followed silently.
            while (true) {
                if (count >= MAX_REDIRECTS) {
                    Logger.i(LOG_TAG, s.d(new byte[]{}, ""));
                    return true;
                }
                // if last url redirects to new url
                if ((code / 100) == 3) {
                    ++count;
                    // The next URL comes from a header of the previous connection, which must stay
                    // open until this read and is closed just after it.
                    url = conn.getHeaderField(s.d(new byte[]{}, ""));
                    StreamUtils.close(conn);
                    Logger.i(LOG_TAG, s.d(new byte[]{}, "") + url);
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(METHOD_QUERY);
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                code = conn.getResponseCode();
                Logger.i(LOG_TAG, s.d(new byte[]{}, "") + url + s.d(new byte[]{}, "") + code);
                // Only 5xx counts as failure; any other non-3xx code, 2xx or 4xx alike, returns
                // true.
                if ((code / 100) == 5) {
                    return false;
                }
                if ((code / 100) != 3) {
                    return true;
                }
            }
        } catch (ProtocolException ex) {
            // A ProtocolException returns true only when its message contains a fixed constant; a
            // null or empty message, or any other message, returns false.
            if (TextUtils.isEmpty(ex.getMessage()) || !ex.getMessage().contains(s.d(new byte[]{}, ""))) {
                return false;
            }
            Logger.i(LOG_TAG, s.d(new byte[]{}, ""));
            return true;
        } catch (Exception ex) {
            Logger.e(LOG_TAG, s.d(new byte[]{}, "") + ex.getMessage());
            return false;
        } finally {
            // Closing is wrapped so that an exception from close cannot replace the value already
            // being returned.
            try {
                StreamUtils.close(conn);
            } catch (Exception ignored) {
            }
        }
    }
}
