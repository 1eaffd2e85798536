/*
 * Part of the stand-in for the app's server (see AppServer): the space service's photos.
 *
 * - /space/c/photo/load (?id=, a person's id, or none): the photo of a person without one, the
 *   app's own placeholder person image (src/main/res/drawable/common_img_people.png), as image/png.
 */
package appserver.parts;

import java.nio.file.Files;
import java.nio.file.Paths;

import appserver.AppServer;
import appserver.ServerPart;

public final class Space implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/space/c/photo/load", (exchange, store) -> exchange.sendBytes(200, "image/png",
                Files.readAllBytes(Paths.get("src/main/res/drawable/common_img_people.png"))));
    }
}
