/*
 * Typed wrapper around RouterCore for looking up implementations of a function type: of()
 * validates the type, setRoute narrows the lookup and returns this for chaining, and getList or
 * getInstance forward constructor arguments to the core.
 */
package router2;

import androidx.annotation.NonNull;

import java.util.List;

public class Router2<T> {

    final RouterCore<T> core;

    private Router2(Class<T> functionType) {
        core = new RouterCore<>(functionType);
    }

    @NonNull
    public static <T> Router2<T> of(Class<T> functionType) {
        // A null type is rejected here rather than inside RouterCore.
        if (functionType == null) {
            throw new RuntimeException("DRouter function class can't be null");
        }
        return new Router2<>(functionType);
    }

    @NonNull
    public List<T> getList(Object... args) {
        return core.getList(args);
    }

    public T getInstance(Object... args) {
        return core.getInstance(args);
    }

    public Router2<T> setRoute(String route) {
        core.setRoute(route);
        return this;
    }


}
