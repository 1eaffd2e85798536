package orginfo;

import java.io.Serializable;

/**
 * One org (department) the signed-in user belongs to, as the contacts tab lists them.
 */
public class OrgInfo2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String name;

    public OrgInfo2(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
