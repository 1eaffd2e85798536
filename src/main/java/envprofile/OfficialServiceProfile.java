package envprofile;

import service.ServiceProfile;

/**
 * The "official" server environment.
 */
public class OfficialServiceProfile implements ServiceProfile {

    @Override
    public String getName() {
        return "official";
    }
}
