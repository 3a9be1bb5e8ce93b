package org.a.d;

import org.a.c.f;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * The HTML parser: hands on to jsoup's.
 */
public class g {
    public f a(String html, String baseUri) {
        return new f(new Elements(Parser.htmlParser().parseInput(html, baseUri)));
    }
}
