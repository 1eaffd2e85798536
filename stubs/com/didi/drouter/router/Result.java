// Stand-in for DRouter's router Result (com.didi.drouter, not served): the outcome of a navigation.
package com.didi.drouter.router;

public class Result {
    private final int statusCode;

    public Result(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
