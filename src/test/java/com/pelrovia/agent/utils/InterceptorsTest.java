/*
 * Runs requests through the app's OkHttp client and through HostSelectionInterceptor, capturing
 * each request at the end of the interceptor chain instead of sending it. This checks host
 * rewriting, the User-Agent header, the parameters added to the query and the HMAC-SHA1 signature.
 * The test recomputes the signature itself and compares it with what the client and
 * SignUtil.signParams produce.
 */
package com.pelrovia.agent.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.ArrayMap;

import com.pelrovia.agent.framework.http.MyOkHttpClient;
import com.pelrovia.agent.utils.interceptor.HostSelectionInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class InterceptorsTest {

    /**
     * Request captured by the last call to send; each call overwrites it.
     */
    private Request seen;

    /** Sends the request through the client and returns it as it would leave the app. */
    private Request send(OkHttpClient client, Request request) throws IOException {
        // Added to a copy of the client, this interceptor runs after the client's own ones and
        // answers with an empty 200, so no network is used and the request it sees is the final
        // one.
        client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) {
                seen = chain.request();
                return new Response.Builder().request(seen).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(null, "")).build();
            }
        }).build().newCall(request).execute();
        return seen;
    }

    /** HMAC-SHA1 of the sorted parameters plus the device's useragent, as the server checks it. */
    private static String signature(Map<String, String> params) throws Exception {
        // Sorted keys give a fixed order; the old signature is dropped so it is not signed over
        // itself, and the device's useragent is signed although it is not a query parameter.
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.remove("signature");
        sorted.put("useragent", ApiSigUtil.getDeviceInfo());
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("YOUR_API_SIGN_KEY".getBytes(), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        // Two lowercase hex digits per byte of the MAC.
        for (byte b : mac.doFinal(query.toString().getBytes())) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Test
    public void appClientSetsHeaderHostAndSignature() throws Exception {
        Request out = send(MyOkHttpClient.getClient(), new Request.Builder()
                .url("https://api.service.example/v1/loan/list?page=2&signature=old")
                .post(new FormBody.Builder().add("name", "张 三").add("amount", "1,000").build()).build());

        HttpUrl server = HttpUrl.parse(System.getProperty("agent.api.base"));
        // Scheme, host and port come from the agent.api.base property while the path is kept; the
        // query is cleared only for this comparison.
        assertEquals(server.scheme() + "://" + server.host() + ":" + server.port() + "/v1/loan/list",
                out.url().newBuilder().query(null).build().toString());
        assertEquals(ApiSigUtil.getDeviceInfo(), out.header("User-Agent"));

        Map<String, String> query = new TreeMap<>();
        for (String name : out.url().queryParameterNames()) query.put(name, out.url().queryParameter(name));
        assertEquals("2", query.get("page"));
        // The form fields are copied into the query and read back decoded, space and comma
        // included.
        assertEquals("张 三", query.get("name"));
        assertEquals("1,000", query.get("amount"));
        assertEquals("2", query.get("app_id"));
        assertEquals("0", query.get("latitude"));
        assertTrue(query.containsKey("timestamp") && query.containsKey("nonce"));
        assertEquals(signature(query), query.get("signature"));
        // The old signature is replaced, not kept as a second value.
        assertEquals(1, out.url().queryParameterValues("signature").size());
        assertEquals("name", ((FormBody) out.body()).name(0));
    }

    @Test
    public void hostStaysUntilSetAndServiceParamsAreSigned() throws Exception {
        HostSelectionInterceptor hosts = new HostSelectionInterceptor();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(hosts).build();
        Request request = new Request.Builder().url("https://api.service.example/v1/x?a=1").build();
        // Until setHost is called the URL passes unchanged.
        assertEquals("https://api.service.example/v1/x?a=1", send(client, request).url().toString());
        hosts.setHost("http", "10.0.0.2", 8080);
        assertEquals("http://10.0.0.2:8080/v1/x?a=1", send(client, request).url().toString());

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("loan_id", "7");
        params.put("app_id", "9");
        ArrayMap<String, String> signed = SignUtil.signParams(params);
        assertEquals("7", signed.get("loan_id"));
        // signParams keeps other values but sets app_id to 2, overriding the caller's 9.
        assertEquals("2", signed.get("app_id"));
        assertEquals(signature(signed), signed.get("signature"));
    }
}
