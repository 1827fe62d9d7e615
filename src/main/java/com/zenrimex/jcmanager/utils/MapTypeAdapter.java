/*
 * A Gson type adapter that reads a JSON object into nested LinkedHashMaps and ArrayLists through
 * one recursive readValue, which switches on the next token. read is the entry point and casts the
 * top value to a map. Numbers are parsed from their text: text that fits an int becomes Integer,
 * other integral text becomes Long, and text that Long cannot parse becomes Double. Writing hands
 * the map to a fresh default Gson.
 */
package com.zenrimex.jcmanager.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON into maps, lists, strings, booleans and numbers, keeping integral numbers as Integer
 * (Long when too large) where Gson's own reading would make every number a Double.
 */
public class MapTypeAdapter extends TypeAdapter<Map<String, Object>> {

    @Override
    public void write(JsonWriter out, Map<String, Object> value) throws IOException {
        new Gson().toJson(value, Map.class, out);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> read(JsonReader in) throws IOException {
        return (Map<String, Object>) readValue(in);
    }

    private Object readValue(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_OBJECT:
                // A LinkedHashMap keeps keys in the order the document gives them.
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), readValue(in));
                }
                in.endObject();
                return map;
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(readValue(in));
                }
                in.endArray();
                return list;
            case NUMBER:
                String number = in.nextString();
                try {
                    // Long.parseLong rejects any fraction or exponent, so 2.0 and 1e3 go to the
                    // Double branch. The value -2147483648 survives the int round trip and is
                    // returned as Integer.MIN_VALUE, while 2147483648 does not and stays a Long.
                    long value = Long.parseLong(number);
                    if (value == (int) value) {
                        return (int) value;
                    }
                    return value;
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // STRING tokens, and any other token not handled above, are read as text.
                return in.nextString();
        }
    }
}
