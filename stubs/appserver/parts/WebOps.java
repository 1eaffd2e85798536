/*
 * Part of the stand-in for the app's server (see AppServer): what the light apps' JS operations ask.
 *   /openaccess/user/getadminopenids: the openIds of the accounts ("accounts", isAdmin 1) of the
 *   network asked for (networkId), or of the caller's own network (its account's eid).
 *   /openaccess/company/changeName: an admin of a network renames it (companyName of its accounts).
 *   /gateway/openimport/enterprise/getAllowOrgAdminProperties: for an admin, each property of table
 *   "adminProperties" ({property}, e.g. "name") as true: what an admin may change on a colleague.
 *   /openaccess/user/changeNameByManage {personId, name}: an admin renames a colleague ("persons").
 *   /openaccess/qrcode/parsePhoto {photo: the picture, base64}: the text of the QR code in the picture, read
 *   with ZXing as the app's scanner reads codes.
 *   /openapi/client/v1/newtodo/mobile/v1/getNewestTodoInfo: the caller's to-do items ("todos": userId,
 *   kind at/waitApproval/waitRead/laterProcess, title, time), per kind their count and the newest title.
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import appserver.AppServer;
import appserver.Exchange;
import appserver.ServerPart;
import appserver.Store;

public final class WebOps implements ServerPart {

    @Override
    public void register(AppServer server) {
        server.handle("/openaccess/user/getadminopenids", (ex, store) -> {
            String userId = ImServer.signedIn(store, ex);
            if (userId == null) {
                return;
            }
            JSONObject caller = store.find("accounts", "userId", userId);
            String networkId = ex.param("networkId");
            if (networkId == null || networkId.isEmpty()) {
                networkId = caller.optString("eid");
            }
            StringBuilder ids = new StringBuilder();
            JSONArray accounts = store.table("accounts");
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                if (networkId.equals(account.optString("eid")) && account.optInt("isAdmin") == 1) {
                    ids.append(ids.length() == 0 ? "" : ",").append(account.optString("openId"));
                }
            }
            ex.ok(new JSONObject().put("adminOpenIds", ids.toString()));
        });
        server.handle("/openaccess/company/changeName", (ex, store) -> {
            JSONObject caller = admin(store, ex);
            if (caller == null) {
                ex.fail(403, "Only an admin may rename the company");
                return;
            }
            String name = ex.json().optString("name");
            JSONArray accounts = store.table("accounts");
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                if (caller.optString("eid").equals(account.optString("eid"))) {
                    account.put("companyName", name);
                }
            }
            ex.ok(null);
        });
        server.handle("/gateway/openimport/enterprise/getAllowOrgAdminProperties", (ex, store) -> {
            boolean isAdmin = admin(store, ex) != null;
            JSONObject allowed = new JSONObject();
            JSONArray properties = store.table("adminProperties");
            for (int i = 0; isAdmin && i < properties.length(); i++) {
                allowed.put(properties.getJSONObject(i).optString("property"), true);
            }
            ex.ok(allowed);
        });
        server.handle("/openaccess/user/changeNameByManage", (ex, store) -> {
            JSONObject body = ex.json();
            JSONObject person = store.find("persons", "personId", body.optString("personId"));
            if (admin(store, ex) == null || store.find("adminProperties", "property", "name") == null) {
                ex.fail(403, "Only an admin may rename a colleague");
            } else if (person == null) {
                ex.fail(404, "No person " + body.optString("personId"));
            } else {
                person.put("name", body.optString("name"));
                ex.ok(null);
            }
        });
        server.handle("/openaccess/qrcode/parsePhoto", (ex, store) -> {
            java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
                    java.util.Base64.getDecoder().decode(ex.json().optString("photo"))));
            if (picture == null) {
                ex.fail(400, "Not a picture");
                return;
            }
            int[] pixels = picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
            try {
                ex.ok(new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                        new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                                picture.getWidth(), picture.getHeight(), pixels)))).getText());
            } catch (com.google.zxing.ReaderException e) {
                ex.fail(404, "No QR code in the picture");
            }
        });
        server.handle("/openapi/client/v1/newtodo/mobile/v1/getNewestTodoInfo", (ex, store) -> {
            String userId = ImServer.signedIn(store, ex);
            if (userId == null) {
                return;
            }
            JSONObject notice = new JSONObject();
            JSONArray todos = store.table("todos");
            for (String kind : new String[]{"at", "waitApproval", "waitRead", "laterProcess"}) {
                int count = 0;
                JSONObject newest = null;
                for (int i = 0; i < todos.length(); i++) {
                    JSONObject todo = todos.getJSONObject(i);
                    if (userId.equals(todo.optString("userId")) && kind.equals(todo.optString("kind"))) {
                        count++;
                        newest = newest == null || todo.optLong("time") > newest.optLong("time") ? todo : newest;
                    }
                }
                notice.put(kind + "Count", count);
                // the client names the newest later-process item laterProcesstodo, the others xUndealtodo
                notice.put(kind + (kind.equals("laterProcess") ? "todo" : "Undealtodo"), newest == null ? null : newest.optString("title"));
            }
            ex.ok(notice);
        });
    }

    /** The account of the call's session when it is an admin's ("isAdmin" 1), else null. */
    private static JSONObject admin(Store store, Exchange ex) throws Exception {
        String userId = ImServer.sessionUser(store, ex);
        JSONObject caller = userId == null ? null : store.find("accounts", "userId", userId);
        return caller != null && caller.optInt("isAdmin") == 1 ? caller : null;
    }
}
