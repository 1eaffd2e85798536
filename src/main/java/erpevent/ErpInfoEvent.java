package erpevent;

/**
 * Posted on the EventBus when the ERP info of the company has been fetched.
 */
public class ErpInfoEvent {
}
