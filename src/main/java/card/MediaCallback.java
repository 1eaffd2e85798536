package card;

/**
 * A list host told by an interactive card that the row of msgId (near position posHint) must be
 * updated; payloadType 0 carries the card's new info.
 */
public interface MediaCallback {
    void updateByMsgIdAndPosHint(String msgId, int posHint, int payloadType, Object newCardInfo, String logKey);
}
