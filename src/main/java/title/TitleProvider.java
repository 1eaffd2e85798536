/*
 * Single-method contract for objects that supply a title string.
 */
package title;

public interface TitleProvider {
    String getTitle();
}
