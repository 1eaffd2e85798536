package com.dornemex.xuntong.lightapp.runtime.sa.operation.speech;

/** A failed speech recognition, with the engine's code and message. */
class RecognizeError {
    final String errorCode;
    final String errorMessage;

    RecognizeError(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
