/*
 * Checks the fetch-and-select chain of GameActivity's version check against a local HTTP server,
 * and the same selection on a string parsed with g. The server records each request's headers and
 * serves the version page only at /app. That lets the test check the headers sent, the first
 * match's text, an empty result on a page with no match, and an IOException once the server has
 * stopped.
 */
package org.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.a.d.g;
import org.junit.Test;

public class c_2Test {
    /**
     * Two matching divs, the first padded with spaces: expecting 2.1 shows that only the first
     * match is kept and its text comes back trimmed.
     */
    private static final String PAGE = "<html><body><div itemprop=\"softwareVersion\"> 2.1 </div>"
            + "<div itemprop=\"softwareVersion\">9.9</div></body></html>";
    private static final String VERSION = "div[itemprop=softwareVersion]";

    /** The chain of GameActivity's VersionChecker. */
    private static String version(String url) throws IOException {
        return c_2.a(url).a(10000).b("TestAgent/1.0").c("http://referrer.test/").a().a(VERSION).c().t();
    }

    @Test
    public void fetchReadsTheFirstVersionWithTheGivenHeaders() throws Exception {
        // A one-element array lets the handler lambda store the headers, since a local it captures
        // must be effectively final.
        final Headers[] seen = new Headers[1];
        // Port 0 lets the system pick a free port, which is read back for the base address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestHeaders();
            String body = exchange.getRequestURI().getPath().equals("/app") ? PAGE : "<p>none</p>";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("2.1", version(base + "/app"));
            assertEquals("TestAgent/1.0", seen[0].getFirst("User-Agent"));
            assertEquals("http://referrer.test/", seen[0].getFirst("Referer"));
            assertEquals("", version(base + "/other"));
        } finally {
            server.stop(0);
        }
        try {
            // The port is unchanged but the server has stopped, so this fetch must fail.
            version(base + "/app");
            fail("nothing listens there");
        } catch (IOException expected) {
            // VersionChecker.seekVersion turns this into ""
        }
    }

    @Test
    public void parseReadsTheFirstVersion() {
        assertEquals("2.1", c_2.a(PAGE, "http://127.0.0.1/", new g()).a(VERSION).c().t());
    }
}
