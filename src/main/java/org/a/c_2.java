/*
 * Static helpers: one a hands the URL to c.d, the other passes html and baseUri to the parser.
 */
package org.a;

import org.a.a.c;
import org.a.c.f;
import org.a.d.g;

public class c_2 {

    public static a_2 a(String url) {
        return c.d(url);
    }

    public static f a(String html, String baseUri, g parser) {
        return parser.a(html, baseUri);
    }
}
