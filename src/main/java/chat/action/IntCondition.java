/*
 * Single-method test on an int value, usable as a lambda.
 */
package chat.action;

public interface IntCondition {
    boolean matches(int value);
}
