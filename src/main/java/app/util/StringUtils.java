package app.util;

/** The string helpers of {@link StringUtils3} under this name. */
public class StringUtils extends StringUtils3 {
}
