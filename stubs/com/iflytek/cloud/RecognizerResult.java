// Stand-in for the iFlytek speech SDK (com.iflytek.cloud; vendor SDK, not served): a recognition result, as the engine's JSON text.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
