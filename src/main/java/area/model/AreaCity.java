/*
 * A leaf area level that adds nothing to the inherited id and name.
 */
package area.model;

public class AreaCity extends AreaBase {
}
