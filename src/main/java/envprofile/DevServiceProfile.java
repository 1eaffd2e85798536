package envprofile;

import service.ServiceProfile;

/**
 * The "dev" server environment.
 */
public class DevServiceProfile implements ServiceProfile {

    @Override
    public String getName() {
        return "dev";
    }
}
