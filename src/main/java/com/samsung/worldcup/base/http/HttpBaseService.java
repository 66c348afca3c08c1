/*
 * Builds Retrofit proxies on OkHttp clients and supplies the body helpers they use. Each retrofit
 * call makes a new client with 30-second timeouts, a fixed base URL and Gson conversion.
 * Application interceptors run in the order added: the first rewrites or logs the request, and
 * then DecryptionInterceptor reshapes successful response bodies before Gson reads them. The
 * one-argument variant turns a form body into one JSON-valued form field through toString and
 * getJsonStringParameter. The TYPE variant instead forces GET or passes the request through.
 */
package com.samsung.worldcup.base.http;

import com.samsung.worldcup.base.utils.CommonUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpBaseService {

    /**
     * Seconds, used for both the read timeout and the connect timeout.
     */
    private static final long CONNECT_TIMEOUT = 30L;
    /**
     * Media type given to the rewritten body in the one-argument retrofit.
     */
    public static final String TYPE_SUBTYPE = "application/x-www-form-urlencoded;charset=UTF-8";
    /**
     * Name of the single form field that carries the JSON text.
     */
    public final static String POST_PARAM = "param";
    public final static String CHARSET_NAME = "utf-8";

    /**
     * Only GET changes anything in the TYPE variant. Every other value takes the branch that logs
     * the body and sends the request unchanged.
     */
    public enum TYPE {
        GET, POST, PUT, DELETE, UPDATE
    }

    public static Object retrofit(Class<?> cls) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(httpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();

                        Request.Builder requestBuilder = original.newBuilder();

                        // form-encoded body -> json string sent as a single form parameter
                        String postString = HttpBaseService.toString(original.body());
                        // A blank body, or a missing one that toString turns into "", goes through
                        // untouched.
                        if (postString.trim().length() <= 0)
                            return chain.proceed(original);

                        // Form bodies arrive URL-encoded. getJsonStringParameter decodes each key
                        // and value after the split, so the JSON carries plain text.
                        postString = getJsonStringParameter(postString);

                        // For example, the body a=1&b=x%20y becomes {"a":"1","b":"x y"}, which
                        // FormBody then URL-encodes as the value of param.
                        RequestBody formBody = new FormBody.Builder()
                                .add(POST_PARAM, postString)
                                .build();
                        // post() sets the method to POST whatever the original was, and the body
                        // is formBody's encoded text re-wrapped with TYPE_SUBTYPE.
                        Request.Builder request = requestBuilder.post(RequestBody.create(MediaType.parse(TYPE_SUBTYPE), HttpBaseService.toString(formBody)));

                        return chain.proceed(request.build());
                    }
                })
                .addInterceptor(new DecryptionInterceptor())
                .build();

        // Each call builds a new client and Retrofit instance, so no proxies share a connection
        // pool or interceptor state.
        return new Retrofit.Builder()
                .baseUrl("https://s3.amazonaws.com")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(cls);
    }

    public static Object retrofit(Class<?> cls, TYPE type) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(httpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();

                        Request.Builder requestBuilder = original.newBuilder();
                        // The anonymous class captures type when the client is built, so every
                        // request through this proxy takes the same branch. For GET, get()
                        // switches the method and drops any body.
                        if (type.equals(TYPE.GET)) {
                            CommonUtils.log("----- GET -----");
                            return chain.proceed(requestBuilder.get().build());
                        } else {
                            // toString writes the body into a separate buffer just for the log,
                            // and original is then sent as it was.
                            CommonUtils.log(HttpBaseService.toString(original.body()));
                            return chain.proceed(original);
                        }
                    }
                })
                .addInterceptor(new DecryptionInterceptor())
                .build();

        return new Retrofit.Builder()
                .baseUrl("https://s3.amazonaws.com")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(cls);
    }

    /**
     * RequestBody to String
     */
    public static String toString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();

            // A null body reads as "", and so does a write failure caught below.
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "";
        }
    }

    /**
     * Turns the URL-encoded k1=v1&k2=v2 into a JSON object of decoded string values, and an empty
     * value into JSON null. For example, a=1&b= becomes {"a":"1","b":null} and n=a%26b=c becomes
     * {"n":"a&b=c"}. For a duplicate key the last value wins.
     */
    public static String getJsonStringParameter(String postParam) {
        if (postParam != null && postParam.trim().length() >= 0) {
            String[] params = postParam.split("&");
            int len = params.length;
            if (len <= 0)
                return "";

            JSONObject json = new JSONObject();

            CommonUtils.log("-----> json params: " + postParam);
            for (String param : params) {
                Object value;

                int i = param.indexOf("=");
                // The value is everything after the first '=', so a=b=c gives key a and value b=c.
                String rawValue = param.substring(i + 1);
                if (rawValue.length() == 0) {
                    value = JSONObject.NULL;
                } else {
                    value = rawValue;
                }
                try {
                    // An empty segment, such as the one between the two & in a=1&&b=2, adds no
                    // key.
                    if (param.length() > 0)
                        json.put(
                                URLDecoder.decode(param.substring(0, i), CHARSET_NAME), // key is the text before '='
                                value == JSONObject.NULL ? value : URLDecoder.decode(rawValue, CHARSET_NAME)
                        );

                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // A JSONException or an unsupported charset abandons the whole object and
                    // returns "" instead of a partial result.
                    return "";
                }
            }

            return json.toString();
        }
        return "";
    }

    /**
     * Copies each map entry into a JSON object in the map's iteration order. A null map gives
     * "{}", and a put that throws is skipped so the other entries still go in.
     */
    public static String getJsonString(HashMap<String, String> params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            Object[] keys = params.keySet().toArray();
            String key;
            String value;
            for (int i = 0; i < keys.length; i++) {
                key = (String) keys[i];
                value = params.get(key);
                try {
                    json.put(
                            key,
                            value
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        CommonUtils.log(json.toString());
        return json.toString();
    }

    private static void callLoginStatus(String key) {
    }

    private static void callExpireStatus(String key) {
    }

    private static void callRequireUpdate(String key) {
    }

    private static void callAgreeInfo(String key) {
    }

    /**
     * Rewrites only successful (2xx) responses. Any other response passes through with its body
     * unread.
     */
    public static class DecryptionInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            if (originalResponse.isSuccessful()) {

                // Get response body
                ResponseBody responseBody = originalResponse.body();
                // string() consumes the body, so a new body with the same text is attached below
                // even when nothing was rewritten.
                String result = responseBody.string();
                try {
                    // Applies only when <p> appears in any letter case. The regex matches a
                    // backslash followed by r or n as written inside JSON text, not real line
                    // breaks, so line1\nline2 becomes line1<br/>line2. The pairs come first in the
                    // alternation, so \r\n gives one <br/>, not two.
                    if (result.toLowerCase().contains("<p>"))
                        result = result.replaceAll("(\\\\r\\\\n|\\\\n\\\\r|\\\\r|\\\\n)", "<br/>");
                    CommonUtils.log("-----> " + result);
                    // After this wrap the text starts with {"data", so the array check below
                    // cannot wrap it a second time.
                    if (result.contains("MobileSeq"))
                        result = "{\"data\":" + result + "}";
                    // wrap a bare JSON array in a "data" object
                    String tmpResult = result.substring(0, 2);
                    if ("[{".equals(tmpResult)) {
                        // For example, [{"id":1}] becomes {"data":[{"id":1}]}, so Gson can map it
                        // onto an object with a data field.
                        result = "{\"data\":" + result + "}";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Response.Builder builder = originalResponse.newBuilder();
                // The status message is set to the body text as well.
                builder.message(result);
                builder.body(ResponseBody.create(MediaType.parse("application/json"), result));

                return builder.build();
            }
            return originalResponse;
        }
    }


}
