package attendance;

/** Asked to refresh the attendance records (pull to refresh). */
public interface RefreshListener {
    void onRefresh();
}
