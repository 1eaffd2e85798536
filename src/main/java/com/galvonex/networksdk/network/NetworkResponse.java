package com.galvonex.networksdk.network;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * The raw HTTP answer handed to Request.parseNetworkResponse: status, headers and body. The body
 * is either read into memory (getData) or, for an AbstractCleanRequest, left as the open stream.
 */
public class NetworkResponse {
    private final int statusCode;
    private final Map<String, String> headers;
    private byte[] data;
    private final InputStream stream;

    public NetworkResponse(int statusCode, Map<String, String> headers, byte[] data, InputStream stream) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.data = data;
        this.stream = stream;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getData() throws IOException {
        if (data == null) {
            data = stream == null ? new byte[0] : okio.Okio.buffer(okio.Okio.source(stream)).readByteArray();
        }
        return data;
    }

    public InputStream getInputStream() {
        return stream != null ? stream : new ByteArrayInputStream(data == null ? new byte[0] : data);
    }

    public InputStream getContent() {
        return getInputStream();
    }
}
