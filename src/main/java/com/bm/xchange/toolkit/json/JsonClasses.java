package com.bm.xchange.toolkit.json;

import com.bm.xchange.toolkit.json.parse.JsonParser;
import com.bm.xchange.toolkit.json.parse.JsonParserImpl;

/**
 * Shared JSON components, built once. See OAuthClientClasses.
 */
public interface JsonClasses {

    final JsonParser jsonParser = new JsonParserImpl();
}
