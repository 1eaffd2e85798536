package envprofile;

import service.ServiceProfile;

/**
 * The "t6" server environment.
 */
public class T6ServiceProfile implements ServiceProfile {

    @Override
    public String getName() {
        return "t6";
    }
}
