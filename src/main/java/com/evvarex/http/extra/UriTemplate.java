/*
 * Expands a URL template by replacing each {…} placeholder, left to right, with the next argument,
 * URL-encoded.
 */
package com.evvarex.http.extra;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Replaces the {name} placeholders of a URL, in order, with URL-encoded values. */
public class UriTemplate {
    /**
     * Matches a brace pair with no '}' inside, so "{id}" and "{}" both count as placeholders.
     */
    private static final Pattern VAR = Pattern.compile("\\{[^}]*\\}");
    private final String mTemplate;

    public UriTemplate(String template) {
        mTemplate = template;
    }

    public String expand(Object... vars) {
        Matcher m = VAR.matcher(mTemplate);
        StringBuffer sb = new StringBuffer();
        // i counts matches, so the n-th placeholder takes vars[n]. Extra arguments are ignored.
        for (int i = 0; m.find(); i++) {
            try {
                // URLEncoder writes a space as '+'; replacing it with %20 suits a URL path, so "a
                // b" becomes "a%20b". A literal '+' is already encoded as %2B and is left
                // untouched.
                String value = URLEncoder.encode(String.valueOf(vars[i]), "UTF-8").replace("+", "%20");
                // quoteReplacement stops '$' and '\' in the value from being read as group
                // references.
                m.appendReplacement(sb, Matcher.quoteReplacement(value));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
