package decoder;

/** Passed along with a frame to decode. */
public interface DecodeCallback {
}
