/*
 * Part of the stand-in for the app's server (see AppServer): registration by SMS. A picture code
 * guards the text: fetching the picture of a codeId makes its code (table "pictureCodes":
 * {"codeId", "code"}, the characters the picture shows); the text goes out only with that code.
 * The texted code (table "smsCodes": {"phone", "code"}) then activates the new account, which
 * sets its password last.
 *
 * - /openaccess/newrest/getAccountState: this device may register.
 * - /openaccess/newrest/getCodeKey: the key and token the text request is signed with.
 * - /openaccess/newrest/getCodeImage?codeId=: the picture code, a PNG showing its characters.
 * - /openaccess/newrest/sendMsgAndCreateUnactiveUser {phone, codeId, code}: a wrong picture code
 *   is 10006, a phone that has an account already 2029; else the phone waits for activation
 *   (table "registrations") and gets a six-digit code.
 * - /openaccess/newrest/verifyCheckCodeAndActiveUser(KeepSms) {phone, checkCode (md5 of
 *   "phone:code")}: activates the account (table "accounts", userName and userId from the phone)
 *   and answers the LoginResult; a wrong code is 10005.
 * - /openaccess/newrest/changePassword {phone, checkCode (the texted code), password}: the
 *   account keeps the encoded password it is sent ("passwordDigest").
 */
package appserver.parts;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import appserver.AppServer;
import appserver.ServerPart;
import appserver.Store;

public final class SmsRegistration implements ServerPart {
    private static final String PATH = "/openaccess/newrest/";
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(AppServer server) {
        server.handle(PATH + "getAccountState", (exchange, store) -> exchange.ok(new JSONObject()));
        server.handle(PATH + "getCodeKey", (exchange, store) -> exchange.ok(new JSONObject()
                .put("key", UUID.randomUUID().toString()).put("token", UUID.randomUUID().toString())
                .put("updateTime", String.valueOf(System.currentTimeMillis()))));
        server.handle(PATH + "getCodeImage", (exchange, store) -> {
            String code = Integer.toString(1000 + RANDOM.nextInt(9000));
            store.table("pictureCodes").put(new JSONObject().put("codeId", exchange.param("codeId")).put("code", code));
            BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 120, 40);
            g.setColor(Color.BLACK);
            g.drawString(code, 40, 25);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.sendBytes(200, "image/png", png.toByteArray());
        });
        server.handle(PATH + "sendMsgAndCreateUnactiveUser", (exchange, store) -> {
            JSONObject body = exchange.json();
            JSONObject picture = store.find("pictureCodes", "codeId", body.optString("codeId"));
            if (picture == null || !picture.optString("code").equals(body.optString("code"))) {
                exchange.fail(10006, "The picture code is incorrect");
                return;
            }
            String phone = body.optString("phone");
            if (Accounts.findAccount(store, phone) != null) {
                exchange.fail(2029, "The phone " + phone + " has an account already");
                return;
            }
            if (store.find("registrations", "phone", phone) == null) {
                store.table("registrations").put(new JSONObject().put("phone", phone));
            }
            text(store, phone);
            exchange.ok(new JSONObject().put("remainCount", 4));
        });
        AppServer.Handler activate = (exchange, store) -> {
            JSONObject body = exchange.json();
            String phone = body.optString("phone");
            if (store.find("registrations", "phone", phone) == null || !texted(store, phone, body.optString("checkCode"))) {
                exchange.fail(10005, "The code is incorrect");
                return;
            }
            JSONObject account = Accounts.findAccount(store, phone);
            if (account == null) {
                account = new JSONObject().put("userName", phone).put("phone", phone).put("userId", "u-" + phone)
                        .put("name", phone);
                store.table("accounts").put(account);
            }
            exchange.ok(new JSONObject().put("userId", account.optString("userId")).put("account", phone)
                    .put("phone", phone).put("deviceReliable", true));
        };
        server.handle(PATH + "verifyCheckCodeAndActiveUser", activate);
        server.handle(PATH + "verifyCheckCodeAndActiveUserKeepSms", activate);
        server.handle(PATH + "changePassword", (exchange, store) -> {
            JSONObject body = exchange.json();
            String phone = body.optString("phone");
            JSONObject text = store.find("smsCodes", "phone", phone);
            JSONObject account = Accounts.findAccount(store, phone);
            if (account == null || text == null || !text.optString("code").equals(body.optString("checkCode"))) {
                exchange.fail(10005, "The code is incorrect");
                return;
            }
            account.put("passwordDigest", body.optString("password"));
            exchange.ok(null);
        });
    }

    /** Whether checkCode (md5 of "phone:code", the app's crypto.PasswordEncoder) is the code texted to the phone. */
    static boolean texted(Store store, String phone, String checkCode) throws Exception {
        JSONObject text = store.find("smsCodes", "phone", phone);
        return text != null && Accounts.md5(phone + ":" + text.optString("code")).equals(checkCode);
    }

    /** Texts a new six-digit code to the phone. */
    static void text(Store store, String phone) throws Exception {
        JSONObject text = store.find("smsCodes", "phone", phone);
        if (text == null) {
            text = new JSONObject().put("phone", phone);
            store.table("smsCodes").put(text);
        }
        text.put("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
    }
}
