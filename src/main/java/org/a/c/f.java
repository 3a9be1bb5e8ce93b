package org.a.c;

import org.jsoup.select.Elements;

/**
 * A parsed page, or a selection out of one: a(query) selects, c() keeps the first match, t() gives
 * the text.
 */
public class f {
    private final Elements e;

    public f(Elements e) {
        this.e = e;
    }

    public f a(String query) {
        return new f(e.select(query));
    }

    /**
     * An empty selection stays empty, so its text is "".
     */
    public f c() {
        return new f(e.isEmpty() ? e : new Elements(e.first()));
    }

    public String t() {
        return e.text();
    }
}
