package callback;

/**
 * A test on two int values, e.g. whether an item may move from one position to another.
 */
public interface IntPairPredicate {
    boolean test(int first, int second);
}
