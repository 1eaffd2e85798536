package base;

/**
 * Base of the models that write themselves out as JSON (LoginContact).
 */
public abstract class JsonModel {

    public abstract String toJson();
}
