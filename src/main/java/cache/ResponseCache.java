package cache;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.RequestJsData;

/**
 * A response fetched ahead of time, and the request it answers.
 */
public interface ResponseCache {

    /** True when this response answers the given request. */
    boolean isCache(RequestJsData requestJsData);

    String getResponse();
}
