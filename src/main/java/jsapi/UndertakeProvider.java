package jsapi;

/**
 * Offered by a web container whose pages may hand an action to the apps that undertake it
 * (startLightApp): the container's own undertake info, sent along with the lookup.
 */
public interface UndertakeProvider {
    String getUndertakeInfo();
}
