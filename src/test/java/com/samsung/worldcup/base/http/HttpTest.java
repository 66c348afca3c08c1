/*
 * Tests the networking layer against a local MockWebServer. It covers Http's listener-based JSON
 * POST, the appVersion GET service and its response model, and the interceptor that rewrites
 * successful bodies. It also covers form calls built by HttpBaseService.retrofit and the JSON
 * string helpers. The request helper starts a call and pumps the main looper until a listener
 * callback fills its result, since that is where answers are delivered. host() gives the server's
 * base URL without its trailing slash so it can be passed in as an encoded path prefix.
 */
package com.samsung.worldcup.base.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.samsung.worldcup.base.listener.RequestListener;
import com.samsung.worldcup.base.model.BaseModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * A new server for each test instance; url() starts it on first use, and stop() shuts it down
     * after each test.
     */
    private final MockWebServer server = new MockWebServer();

    /** A form call of the kind HttpBaseService.retrofit(cls) is built for. */
    interface FormService {
        /**
         * Because host is encoded, the whole base URL goes into the path unescaped, in front of
         * /sendmail.
         */
        @FormUrlEncoded
        @POST("{host}/sendmail")
        Call<BaseModel> send(@Path(value = "host", encoded = true) String host, @Field("to") String to, @Field("note") String note);
    }

    private String host() {
        String url = server.url("/").toString();
        // A URL ending in port/ loses only its last character, so host plus /sendmail gives a
        // single slash.
        return url.substring(0, url.length() - 1);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Runs a request and waits for the answer that reaches the main thread. */
    private String[] request(String url, String json) throws Exception {
        // A one-slot array lets the anonymous listener hand back its result. null means no
        // callback yet, onRequestFail() stores FAIL, and onRequestFail(int) stores nothing.
        String[] result = new String[1];
        new Http().requestDataWithLaw(new RequestListener() {
            @Override
            public void onRequestSuccess(String body) {
                result[0] = body;
            }

            @Override
            public void onRequestFail() {
                result[0] = "FAIL";
            }

            @Override
            public void onRequestFail(int resultFailCode) {
            }
        }, url, json);
        // About 4 seconds at most: 200 rounds of a 20 ms sleep so the worker thread can finish,
        // then running what it posted; if nothing arrives, the slot stays null and the caller's
        // assertion fails.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void jsonPostReachesServerAndBodyComesBack() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
        assertEquals("{\"ok\":true}", request(server.url("/api").toString(), "{\"name\":\"kim\"}")[0]);

        // The server must have received a POST whose JSON content type and body match what was
        // passed in.
        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("application/json; charset=utf-8", sent.getHeader("Content-Type"));
        assertEquals("kim", new JSONObject(sent.getBody().readUtf8()).getString("name"));
    }

    @Test
    public void badUrlBadJsonAndFailedRequestReportFailure() throws Exception {
        // An unparsable URL, a body that is not JSON, and a closed port must each reach
        // onRequestFail.
        assertEquals("FAIL", request("not a url", "{}")[0]);
        assertEquals("FAIL", request(server.url("/api").toString(), "[not json")[0]);
        server.shutdown();
        assertEquals("FAIL", request("http://127.0.0.1:" + server.getPort() + "/api", "{}")[0]);
    }

    @Test
    public void appVersionIsFetchedAndParsed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"result\":{\"code\":7,\"message\":\"ok\"},\"serverVersion\":\"2\"}"));
        // appVersion takes only the host; the service adds the fixed index.json path checked
        // below.
        Response<BaseModel> response = Http.init(HttpBaseService.TYPE.GET).appVersion(host()).execute();

        assertEquals(Integer.valueOf(7), response.body().result.code);
        assertEquals("2", response.body().serverVersion);
        // Writing the model throws NotSerializableException unless BaseModel and its nested result
        // are Serializable.
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(response.body());
        RecordedRequest sent = server.takeRequest();
        assertEquals("GET", sent.getMethod());
        assertEquals("/solter/emoji/index.json", sent.getPath());
    }

    @Test
    public void decryptionInterceptorRewritesOnlySuccessfulBodies() throws Exception {
        // Four answers in order: a JSON array, an array with a different key, an object whose html
        // text carries escaped CRLF and LF, and a 500 with an array body.
        server.enqueue(new MockResponse().setBody("[{\"code\":1}]"));
        server.enqueue(new MockResponse().setBody("[{\"MobileSeq\":1}]"));
        server.enqueue(new MockResponse().setBody("{\"html\":\"<p>a\\r\\nb\\nc</p>\"}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("[{\"code\":1}]"));
        Http.Iinit service = Http.init(HttpBaseService.TYPE.GET);

        // The rewritten body is read back through raw().message(); a top-level array comes back
        // wrapped as the data member.
        assertEquals("{\"data\":[{\"code\":1}]}", service.appVersion(host()).execute().raw().message());
        assertEquals("{\"data\":[{\"MobileSeq\":1}]}", service.appVersion(host()).execute().raw().message());
        // The escaped line breaks, whether \r\n or \n, each become <br/>.
        assertEquals("{\"html\":\"<p>a<br/>b<br/>c</p>\"}", service.appVersion(host()).execute().raw().message());
        // An error response is not rewritten, and its body reaches errorBody() unchanged.
        Response<BaseModel> failed = service.appVersion(host()).execute();
        assertFalse(failed.isSuccessful());
        assertEquals("[{\"code\":1}]", failed.errorBody().string());
    }

    @Test
    public void formFieldsAreSentAsOneJsonParam() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        // retrofit(cls) must be cast back to the interface it was given.
        FormService service = (FormService) HttpBaseService.retrofit(FormService.class);
        // The to value contains a space, & and =, which must survive form encoding; note is empty.
        service.send(host(), "a@b.c & kim=lee", "").execute();

        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("application/x-www-form-urlencoded;charset=UTF-8", sent.getHeader("Content-Type"));
        String body = sent.getBody().readUtf8();
        // The whole form becomes one field named POST_PARAM holding URL-encoded JSON of every
        // field; substring(6) skips that name and its equals sign, which fits a five-character
        // name.
        assertTrue(body.startsWith(HttpBaseService.POST_PARAM + "="));
        JSONObject param = new JSONObject(java.net.URLDecoder.decode(body.substring(6), "UTF-8"));
        assertEquals("a@b.c & kim=lee", param.getString("to"));
        assertEquals(2, param.length());
        // An empty field value is sent as JSON null.
        assertTrue(param.isNull("note"));
    }

    @Test
    public void jsonStringHelpers() throws Exception {
        // In a=1&b=&&a=2&c=x=y the empty pair between && is skipped, the later a replaces 1 with
        // 2, b keeps its key with a null value (hence a length of 3), and only the first = splits,
        // so c holds x=y.
        JSONObject json = new JSONObject(HttpBaseService.getJsonStringParameter("a=1&b=&&a=2&c=x=y"));
        assertEquals("2", json.getString("a"));
        assertTrue(json.isNull("b"));
        assertEquals("x=y", json.getString("c"));
        assertEquals(3, json.length());
        // Empty input gives an empty object, and null gives an empty string.
        assertEquals("{}", HttpBaseService.getJsonStringParameter(""));
        assertEquals("", HttpBaseService.getJsonStringParameter(null));

        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        // A null map value is dropped entirely, and a null map gives an empty object.
        params.put("gone", null);
        assertEquals("{\"k\":\"v\"}", HttpBaseService.getJsonString(params));
        assertEquals("{}", HttpBaseService.getJsonString(null));
    }
}
