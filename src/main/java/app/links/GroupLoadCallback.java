package app.links;

/** Told whether the group a GroupLoader looked for is known (cached, or found in the refreshed list). */
public interface GroupLoadCallback {
    void onResult(boolean success);
}
