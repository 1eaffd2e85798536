package profile;

import service.ServiceProfile;

/**
 * The "default" server environment.
 */
public class DefaultServiceProfile implements ServiceProfile {

    @Override
    public String getName() {
        return "default";
    }
}
