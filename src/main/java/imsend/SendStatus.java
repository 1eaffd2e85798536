package imsend;

/** Where a message is on its way out: queued, sent, or failed. */
public enum SendStatus {
    QUEUED, SENT, FAILED
}
