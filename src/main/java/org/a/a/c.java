package org.a.a;

import java.io.IOException;

import org.a.a_2;
import org.a.c.f;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * The request behind c_2.a(url): each setter hands on to a jsoup connection and returns this
 * request, so calls chain.
 */
public class c implements a_2 {
    private final Connection k;

    private c(Connection k) {
        this.k = k;
    }

    public static a_2 d(String url) {
        return new org.a.a.c(Jsoup.connect(url));
    }

    @Override
    public a_2 a(int millis) {
        k.timeout(millis);
        return this;
    }

    @Override
    public a_2 a(String url) {
        k.url(url);
        return this;
    }

    /**
     * Fetches the page with a GET and parses it; a failed fetch throws IOException.
     */
    @Override
    public f a() throws IOException {
        return new f(new Elements(k.get()));
    }

    @Override
    public a_2 b(String userAgent) {
        k.userAgent(userAgent);
        return this;
    }

    @Override
    public a_2 c(String referrer) {
        k.referrer(referrer);
        return this;
    }
}
