/*
 * Runs HttpGetRequest against a local HTTPS server whose self-signed certificate is loaded as both
 * the server key and the client trust. The server echoes back the method, the request URI and the
 * X-Token header, and answers 404 for /missing. The tests cover a full request, the failure path
 * and buildUrl's separator rules.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class HttpGetRequestTest {
    HttpsServer server;

    @Before
    public void setUp() throws Exception {
        // test-server.p12 holds a self-signed certificate for 127.0.0.1, made for these tests.
        char[] password = "testpass".toCharArray();
        // The same key store feeds the key managers, which give the server its certificate, and
        // the trust managers, which let the client accept it.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("test-server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        // This sets the default for every HttpsURLConnection in the process, which is how
        // HttpGetRequest's connection comes to trust the test certificate. tearDown leaves it set.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        // Port 0 lets the system choose a free port, which url() reads back from the running
        // server.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            // The echoed text lets assertions see what actually arrived. A request without the
            // header yields token=null.
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " token="
                    + exchange.getRequestHeaders().getFirst("X-Token")).getBytes(StandardCharsets.UTF_8);
            int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    String url(String path) {
        return "https://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void executeSendsTheQueryAndHeadersAndReturnsTheResponse() throws IOException {
        // A LinkedHashMap keeps insertion order, so the expected query is fixed as q first and
        // then page.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("q", "cats");
        params.put("page", "2");
        HttpGetRequest request = new HttpGetRequest(url("/search"), params);
        request.headers.put("X-Token", "secret");
        HttpResponse response = request.execute();
        assertEquals(200, response.code);
        // The body proves that the request was a GET, that the parameters were appended in map
        // order joined by &, and that the header set on request.headers was sent.
        assertEquals("GET /search?q=cats&page=2 token=secret", response.body);
    }

    @Test
    public void errorStatusSurfacesAsIOException() {
        HttpGetRequest request = new HttpGetRequest(url("/missing"), Collections.<String, String>emptyMap());
        // A 404 does not come back as an HttpResponse with code 404; execute throws instead.
        assertThrows(IOException.class, request::execute);
    }

    @Test
    public void buildUrlJoinsParametersAfterTheRightSeparator() {
        HttpGetRequest request = new HttpGetRequest("https://host/a", Collections.<String, String>emptyMap());
        Map<String, String> params = new LinkedHashMap<>();
        // With no parameters the URL is returned unchanged, with no trailing question mark.
        assertEquals("https://host/a", request.buildUrl("https://host/a", params));
        params.put("a", "1");
        params.put("b", null);
        // A null value still produces its key, followed by = and nothing after it.
        assertEquals("https://host/a?a=1&b=", request.buildUrl("https://host/a", params));
        // When the URL already has a query, new pairs follow an & instead of a second question
        // mark.
        assertEquals("https://host/a?x=0&a=1&b=", request.buildUrl("https://host/a?x=0", params));
        // A trailing & is reused rather than doubled.
        assertEquals("https://host/a?x=0&a=1&b=", request.buildUrl("https://host/a?x=0&", params));
    }
}
