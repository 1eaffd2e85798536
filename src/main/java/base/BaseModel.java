package base;

import java.io.Serializable;

/**
 * Base of the plain data models (OrgInfo, ParttimeJob); equality stays the object's own.
 */
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
