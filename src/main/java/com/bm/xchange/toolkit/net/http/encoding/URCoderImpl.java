/*
 * Converts between parameter maps and form-encoded text using URLEncoder and URLDecoder in UTF-8.
 * Encoding follows the map's iteration order. Decoding keeps names in first-seen order and gathers
 * repeated names into one list.
 */
package com.bm.xchange.toolkit.net.http.encoding;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Implementation of {@link URCoder}.
 */
public class URCoderImpl implements URCoder {

    @Override
    public String encodeFormDataParams(Map<String, String> params) {
        StringJoiner joiner = new StringJoiner("&");
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A space becomes "+" and reserved characters are percent-escaped. For example, "a b"
            // = "x&y" gives a+b=x%26y.
            joiner.add(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8) + "="
                    + URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
        }
        return joiner.toString();
    }

    @Override
    public Map<String, List<String>> decodeFormDataParams(String rawQuery) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        // split drops trailing empty pieces and the check below skips "&&" gaps. An empty query
        // gives one empty piece, which is skipped, so the result is an empty map.
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // A name without '=' has an empty value.
            int eq = pair.indexOf('=');
            // The pair splits at the first '=' only, so "a=b=c" gives a → "b=c". For example,
            // "a=1&a=2&b" gives {a=[1, 2], b=[""]}.
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // URLDecoder throws IllegalArgumentException on a malformed percent escape.
            params.computeIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8), key -> new ArrayList<>())
                    .add(URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
