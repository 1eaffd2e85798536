package stdlib

/**
 * Stateless singleton.
 */
public object Undefined
