package card;

/**
 * The new state an interactive card reports for its message (MediaCallback payload 0): the card's
 * JSON, when it was updated, and 1 in needUpdate when it must be loaded again.
 */
public class CardUpdateInfo {
    public String cardJson;
    public long updateTime;
    public int needUpdate;
}
