/*
 * Part of the stand-in for the app's server (see AppServer): the example endpoint that proves the
 * path. The role groups the user may message, as stored in table "roleGroups"; the answer's data
 * is that list (read by com.galvonex.request.GetRoleGroupsRequest).
 */
package appserver.parts;

import appserver.AppServer;
import appserver.ServerPart;

public final class RoleGroups implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/openapi/client/v1/msgassist/role/getRoleGroups.json",
                (exchange, store) -> exchange.ok(store.table("roleGroups")));
    }
}
