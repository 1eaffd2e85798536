package app.util;

/** The string helpers of {@link StringUtils3} under this name. */
public class StringUtils2 extends StringUtils3 {
}
