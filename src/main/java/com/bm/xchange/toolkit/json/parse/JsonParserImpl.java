/*
 * Turns JSON text into calls on a JsonPushHandler by walking Jackson's token stream one token at a
 * time, in document order. Member names, strings, numbers, booleans and nulls are handed to the
 * handler along with the object and array boundaries. Jackson's syntax errors are rethrown as
 * JsonSyntaxException, and other read failures pass through as IOException.
 */
package com.bm.xchange.toolkit.json.parse;

import com.bm.xchange.toolkit.json.syntax.JsonSyntaxException;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Reader;

/**
 * Implementation of {@link JsonParser} over jackson-core's streaming parser.
 */
public class JsonParserImpl implements JsonParser {
    /**
     * A configured JsonFactory is thread-safe, so one instance serves every call.
     */
    private final JsonFactory jsonFactory = new JsonFactory();

    @Override
    public void pushParse(Reader reader, JsonPushHandler handler) throws IOException, JsonSyntaxException {
        // Closing the Jackson parser also closes the reader under Jackson's default auto-close
        // setting.
        try (com.fasterxml.jackson.core.JsonParser parser = jsonFactory.createParser(reader)) {
            JsonToken token;
            // nextToken returns null once the input is used up, which ends the loop.
            while ((token = parser.nextToken()) != null) {
                switch (token) {
                    case START_OBJECT:
                        handler.startObject();
                        break;
                    case END_OBJECT:
                        handler.endObject();
                        break;
                    case START_ARRAY:
                        handler.startArray();
                        break;
                    case END_ARRAY:
                        handler.endArray();
                        break;
                    case FIELD_NAME:
                        handler.memberName(parser.currentName());
                        break;
                    case VALUE_STRING:
                        handler.stringValue(parser.getText());
                        break;
                    // Integers and decimals both arrive as BigDecimal, so 3600 and 3600.5 reach
                    // the handler exactly.
                    case VALUE_NUMBER_INT:
                    case VALUE_NUMBER_FLOAT:
                        handler.numberValue(parser.getDecimalValue());
                        break;
                    case VALUE_TRUE:
                    case VALUE_FALSE:
                        handler.booleanValue(parser.getBooleanValue());
                        break;
                    case VALUE_NULL:
                        handler.nullValue();
                        break;
                    // Any other token kind is not passed on.
                    default:
                        break;
                }
            }
        } catch (JsonProcessingException e) {
            throw new JsonSyntaxException(e.getOriginalMessage(), e);
        }
    }
}
