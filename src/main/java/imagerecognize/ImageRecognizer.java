package imagerecognize;

import decoder.NoEngineDecoder;

/**
 * Image recognition step of the scan chain.
 */
public class ImageRecognizer extends NoEngineDecoder {
}
