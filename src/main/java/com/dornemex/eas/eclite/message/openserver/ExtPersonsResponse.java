package com.dornemex.eas.eclite.message.openserver;

/**
 * The external persons the server found.
 */
public class ExtPersonsResponse extends PersonsResponse {
}
