package com.dornemex.eas.eclite.message.openserver;

/**
 * An answer that brings only success or its error.
 */
public class SimpleOpenResponse extends CommonOpenResponse {
}
