package scanhandler;

import decoder.NoEngineDecoder;

/**
 * Last step of the scan chain.
 */
public class ScanResultHandler extends NoEngineDecoder {
}
