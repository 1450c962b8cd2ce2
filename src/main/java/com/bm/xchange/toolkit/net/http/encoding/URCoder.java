package com.bm.xchange.toolkit.net.http.encoding;

import java.util.List;
import java.util.Map;

/**
 * Codes parameters as application/x-www-form-urlencoded text, in UTF-8.
 */
public interface URCoder {

    /**
     * @param params names and values, encoded in the map's order
     * @return text such as a=1&amp;b=2
     */
    String encodeFormDataParams(Map<String, String> params);

    /**
     * @param rawQuery encoded text, such as a raw URI query
     * @return the values of each name, in their order; a repeated name collects its values
     */
    Map<String, List<String>> decodeFormDataParams(String rawQuery);
}
