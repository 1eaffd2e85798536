package com.galvonex.request;

/**
 * Marks a request or response model whose fields must keep their names (mapped from JSON), so the
 * obfuscator leaves it alone.
 */
public interface IProguardKeeper {
}
