/*
 * Declares a chainable request interface: setters return a_2, so calls can be strung together
 * before a() runs the request, which yields f or throws IOException. Nested interface a takes its
 * own subtype as T, so setters that d and e inherit return d or e and keep the chain typed. Enum c
 * lists HTTP methods, each with a flag.
 */
package org.a;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.util.Collection;
import java.util.Map;

import org.a.c.f;
import org.a.d.g;

public interface a_2 {
    a_2 a(int millis);

    a_2 a(String url);

    f a() throws IOException;

    a_2 b(String userAgent);

    a_2 c(String referrer);

    interface b {
        String a();

        String b();

        InputStream c();

        boolean d();
    }

    interface e extends a<e> {
        f e();
    }

    interface d extends a<d> {
        d a(int millis);

        d a(g parser);

        d c(String referrer);

        Proxy e();

        int f();

        int g();

        boolean h();

        boolean i();

        boolean j();

        boolean k();

        Collection<b> l();

        String m();

        g n();

        String o();
    }

    interface a<T extends a> {
        URL a();

        T a(String key, String value);

        T a(URL url);

        T a(c method);

        boolean a(String name);

        T b(String name);

        T b(String key, String value);

        c b();

        Map<String, String> c();

        Map<String, String> d();
    }

    enum c {
        GET(false),
        POST(true),
        PUT(true),
        DELETE(false),
        PATCH(true),
        HEAD(false),
        OPTIONS(false),
        TRACE(false);

        /**
         * True only for POST, PUT and PATCH; a() returns it.
         */
        private final boolean i;

        c(boolean hasBody) {
            i = hasBody;
        }

        public final boolean a() {
            return i;
        }
    }
}
