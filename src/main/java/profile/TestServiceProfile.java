package profile;

import service.ServiceProfile;

/**
 * The "test" server environment.
 */
public class TestServiceProfile implements ServiceProfile {

    @Override
    public String getName() {
        return "test";
    }
}
