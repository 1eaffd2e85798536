/*
 * Declares a single method that supplies a label string.
 */
package app.web.provider;

public interface IdSupplier {
    String getLabel();
}
