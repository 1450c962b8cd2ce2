package com.bm.xchange.toolkit.json.parse;

import java.math.BigDecimal;

/**
 * Receives the events of a JSON text in their order, from {@link JsonParser#pushParse}.
 */
public interface JsonPushHandler {

    void startObject();

    void endObject();

    void startArray();

    void endArray();

    /**
     * The name of the object member whose value comes next.
     */
    void memberName(String name);

    void stringValue(String value);

    void numberValue(BigDecimal value);

    void booleanValue(boolean value);

    void nullValue();
}
