package touch;

/** The place of a text selection in a chat row (see TouchPointParams). */
public class SelectionInfo extends TouchPointParams {
}
