/*
 * Receives a response as a header map plus body string.
 */
package imsdk.api;

import java.util.Map;

public interface ResultCallback {

    void onResult(Map<String, String> headers, String body);
}
