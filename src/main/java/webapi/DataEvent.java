package webapi;

/** Data pushed to a web container from outside the page. */
public interface DataEvent {
}
