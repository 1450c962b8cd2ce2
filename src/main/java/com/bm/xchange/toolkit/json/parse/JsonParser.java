package com.bm.xchange.toolkit.json.parse;

import com.bm.xchange.toolkit.json.syntax.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads JSON text.
 */
public interface JsonParser {

    /**
     * Reads the JSON text and pushes each of its events to the handler.
     *
     * @throws IOException if the reader fails
     * @throws JsonSyntaxException if the text is not well-formed JSON
     */
    void pushParse(Reader reader, JsonPushHandler handler) throws IOException, JsonSyntaxException;
}
