package host;

import webapi.DataEvent;

/** A web container that takes data pushed to it from outside. */
public interface DataEventHost {

    interface Provider {
        void onDataEvent(DataEvent event);
    }
}
