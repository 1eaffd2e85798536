package services;

import android.content.Context;

import com.galvonex.android.service.base.IYzjProvider;

import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the services modules publish, by name. init() registers every IYzjProvider that
 * java.util.ServiceLoader finds; get(Class) gives the service registered under the class's name.
 * A name with no service gives null.
 */
public final class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final Map<String, Object> services = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void init(Context context) {
        for (IYzjProvider provider : ServiceLoader.load(IYzjProvider.class, ServiceLocator.class.getClassLoader())) {
            provider.applyOptions(context);
            Object service = provider.newService(context);
            if (service != null) {
                services.put(provider.getServiceName(), service);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(String name) {
        return (T) services.get(name);
    }

    public <T> T get(String name) {
        return getService(name);
    }

    public static <T> T get(Class<T> type) {
        return type.cast(INSTANCE.services.get(type.getName()));
    }
}
