package com.dornemex.xuntong.lightapp.runtime.sa;

/**
 * Thrown by a bridge operation whose call cannot be served (bad parameters, a container that
 * lacks what the call needs); the dispatcher answers the page with its message as the error.
 */
public class IllegalArgumentException extends RuntimeException {
    public IllegalArgumentException(String message) {
        super(message);
    }
}
