package action;

/** The work of an AsyncJob. */
public interface JobAction {
    void run() throws Exception;
}
