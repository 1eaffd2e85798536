/*
 * Converts list and serializable values to column values and back. Failed serialization or
 * deserialization yields null rather than an exception.
 */
package com.galvonex.room.base;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Room column converters: string lists are stored as one JSON array text, serializable values as
 * a blob of their Java serialization. Null stays null both ways.
 */
public class JsonListConverter {
    /**
     * One Gson is shared by both list methods; Gson instances are thread-safe.
     */
    private final Gson gson = new Gson();

    @TypeConverter
    public String listToString(List<String> list) {
        return list == null ? null : gson.toJson(list);
    }

    @TypeConverter
    public List<String> stringToList(String json) {
        // The anonymous TypeToken subclass keeps List<String> past erasure. An empty list
        // round-trips as "[]" to an empty list, not to null.
        return json == null ? null : gson.<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    @TypeConverter
    public byte[] toBytes(Serializable value) {
        if (value == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // toByteArray is read only after try-with-resources closes the stream, since closing
        // flushes the buffered object data into bytes.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // A value holding a non-serializable part throws an IOException here, so the column
            // gets null and the value is lost.
            return null;
        }
        return bytes.toByteArray();
    }

    @TypeConverter
    public Serializable fromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Corrupt bytes, or a stored class absent at runtime, read back as null.
            return null;
        }
    }
}
