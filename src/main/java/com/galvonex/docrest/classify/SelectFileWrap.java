package com.galvonex.docrest.classify;

import com.galvonex.networksdk.exception.NetworkException;

import org.json.JSONArray;

/**
 * The answer to a page's selectFile: the files (as the page gets them) or the error that stopped
 * them.
 */
public class SelectFileWrap {
    private NetworkException error;
    private JSONArray result;

    public boolean isSuccess() {
        return error == null;
    }

    public NetworkException getError() {
        return error;
    }

    public void setError(NetworkException error) {
        this.error = error;
    }

    public JSONArray getResultList() {
        return result;
    }

    public void setResult(JSONArray result) {
        this.result = result;
    }
}
