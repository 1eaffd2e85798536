package scanhandler;

import decoder.NoEngineDecoder;

/**
 * Scan step for codes meant for a message menu.
 */
public class MessageMenuScanStep extends NoEngineDecoder {
}
