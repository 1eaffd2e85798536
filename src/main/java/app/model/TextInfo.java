/*
 * Mutable text item; title, subtitle and content start as empty strings, not null.
 */
package app.model;

public class TextInfo {
    public String title = "";
    public boolean selected;
    public String subtitle = "";
    public String content = "";
}
