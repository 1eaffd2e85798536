package com.galvonex.android.service.base;

/**
 * Marks a class whose members must keep their names (read by reflection or JSON), so the
 * obfuscator leaves it alone.
 */
public interface IProguard {
}
