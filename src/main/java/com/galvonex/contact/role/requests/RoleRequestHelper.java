/*
 * Declares an empty final class that has no fields or methods.
 */
package com.galvonex.contact.role.requests;

public final class RoleRequestHelper {
}
