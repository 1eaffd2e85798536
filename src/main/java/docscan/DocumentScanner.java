package docscan;

import decoder.NoEngineDecoder;

/**
 * Document scanning step of the scan chain.
 */
public class DocumentScanner extends NoEngineDecoder {
}
