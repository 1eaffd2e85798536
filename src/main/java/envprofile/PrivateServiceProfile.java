package envprofile;

import service.ServiceProfile;

/**
 * The "private" server environment.
 */
public class PrivateServiceProfile implements ServiceProfile {

    @Override
    public String getName() {
        return "private";
    }
}
