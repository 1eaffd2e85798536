package com.galvonex.server.profile;

import service.ServiceProfile;

/**
 * The "oem" server environment.
 */
public class OemMarsServiceProfile implements ServiceProfile {

    @Override
    public String getName() {
        return "oem";
    }
}
