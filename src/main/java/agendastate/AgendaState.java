package agendastate;

/**
 * Result code of the current calendar (agenda) query: 0 or below is success, 5 means the calendar
 * permission was denied.
 */
public class AgendaState {

    private static volatile int state;

    public static int getState() {
        return state;
    }

    public static void setState(int code) {
        state = code;
    }
}
