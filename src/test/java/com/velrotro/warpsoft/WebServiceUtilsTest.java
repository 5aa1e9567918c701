/*
 * Calls callWebService against a local HTTP server that acts as a SOAP service with one Add
 * method. The answer the page gets is read from the WebView's last loaded URL. The server adds a
 * and b. It answers with status 500 and a soap:Fault when the SOAPAction or Content-Type header is
 * wrong or a parameter does not parse. Each test gets a fresh server on a free port and a fresh
 * MainActivity.
 */
package com.velrotro.warpsoft;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class WebServiceUtilsTest {

    private static final String NS = "http://tempuri.org/";
    private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>%s</soap:Body></soap:Envelope>";

    private HttpServer server;
    private MainActivity activity;

    //an asmx service: Add(a, b) answers a + b, and a soap:Fault when a parameter is no number
    @Before
    public void startService() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/WebService.asmx", exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            String answer;
            int status = 200;
            try {
                // Both headers are checked. The call must send the SOAPAction given to
                // callWebService and the Content-Type text/xml with charset utf-8.
                if (!(NS + "Add").equals(exchange.getRequestHeaders().getFirst("SOAPAction"))
                        || !"text/xml; charset=utf-8".equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
                    throw new IllegalArgumentException("headers");
                }
                // For the values 40 and 2 this is 42. For x, parseInt throws and the catch below
                // answers with a fault.
                int sum = Integer.parseInt(param(request, "a")) + Integer.parseInt(param(request, "b"));
                answer = "<AddResponse xmlns=\"" + NS + "\"><AddResult>" + sum + "</AddResult></AddResponse>";
            } catch (Exception e) {
                status = 500;
                answer = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + e.getClass().getSimpleName() + "</faultstring></soap:Fault>";
            }
            byte[] body = String.format(ENVELOPE, answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    //the parameter's text, where it stands in the Add element and in its namespace, as .NET wants it
    private static String param(byte[] request, String name) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace aware, so a and b count only when they are inside Add in the NS namespace.
        factory.setNamespaceAware(true);
        Element method = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(request))
                .getElementsByTagNameNS(NS, "Add").item(0);
        return method.getElementsByTagNameNS(NS, name).item(0).getTextContent();
    }

    private String call(String url, String values) throws Exception {
        // Blanked first, so an answer left from an earlier call is not taken for this one.
        MainActivity.mWebView.loadUrl("about:blank");
        activity.callWebService(url, "Add", NS, NS + "Add", "[\"a\",\"b\"]", values, "onSoap");
        // The answer comes from another thread. The loop polls up to 500 times, 10 ms apart (about
        // five seconds), and idles the main looper each time so the posted script gets loaded.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            String loaded = shadowOf(MainActivity.mWebView).getLastLoadedUrl();
            if (loaded.startsWith("javascript:onSoap")) {
                return loaded;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer reached the page");
    }

    @Test
    public void thePageGetsTheServiceResult() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/WebService.asmx";
        assertEquals("javascript:onSoap('1','42','','','')", call(url, "[\"40\",\"2\"]"));
    }

    @Test
    public void noServiceOrAFaultGivesZero() throws Exception {
        int closedPort;
        // The socket is closed at the end of the block, so nothing listens on that port when the
        // call is made.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("javascript:onSoap('0','','','','')",
                call("http://127.0.0.1:" + closedPort + "/WebService.asmx", "[\"40\",\"2\"]"));

        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/WebService.asmx";
        // A value that is not a number makes the server fault. The page is expected to get the
        // same failure call as when no server answers.
        assertEquals("javascript:onSoap('0','','','','')", call(url, "[\"40\",\"x\"]"));
    }
}
