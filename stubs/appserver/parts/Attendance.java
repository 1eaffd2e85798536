/*
 * Part of the stand-in for the app's server (see AppServer): smart attendance (/smartatt-sign/...)
 * and the file service the clock-in photos go through (/docrest/...). It answers from its tables:
 * - "attendGroups": the attendance groups ({groupId, groupVersion, gpsRanges: [{lat, lng, offset,
 *   positionName, address}], wifis, clockSetting, noRule, ...}); the first is the user's group.
 * - "attendEnv": the device check of the user ({binded, bindingDeviceId, signInUnbundingDevice,
 *   openFaceRecognition, openSimpleStyle, ...}); none means an unbound device that may clock.
 * - "attendShifts": today's shift ({classInfo, shiftState, timePoints}); "attendClasses": the
 *   shifts a user may choose.
 * - "attendSigns": the clocks made, which these endpoints add to; "attendFiles": uploaded files
 *   (downloaded through the Files part).
 * - "attendTemplates", "attendAssist": approval templates and the assisted-clock switch.
 * - "attendStatistics": the company's home flags ({hideAttRuleBtn, openClockRecord,
 *   openClockRecordShare}); none leaves each off.
 * - "attendFaces": the faces users enrolled ({userId, faceId, fileId}); a face comparison passes
 *   (with a fresh token) when the caller has one, as no picture is really compared here.
 * A clock sent from the office (signIn) with a position outside every range of the group is
 * refused with errorCode 3021102; a photo clock (signPhoto) is refused with the group's
 * "photoSignRefusal" ({code, message}) when it has one, and the app then asks /attendance/sign/genToken
 * for a clock token ({token, time}, kept in "attendTokens" with the userId) to keep the sign offline.
 */
package appserver.parts;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.UUID;

import appserver.AppServer;
import appserver.Exchange;
import appserver.ServerPart;
import appserver.Store;

public final class Attendance implements ServerPart {
    /** the group's cached version is current */
    private static final int CONFIG_UP_TO_DATE = 3021001;
    private static final int OUT_OF_RANGE = 3021102;
    private static final int NO_PHOTO = 3021201;
    private static final int NO_FACE = 3021202;

    @Override
    public void register(AppServer server) {
        server.handle("/smartatt-sign/config/get", (exchange, store) -> exchange.ok(group(store)));
        server.handle("/smartatt-sign/config/validate", (exchange, store) -> {
            JSONObject group = group(store);
            boolean current = group != null && group.optString("groupId").equals(exchange.param("groupId"))
                    && String.valueOf(group.optInt("groupVersion")).equals(exchange.param("version"));
            exchange.send(200, "application/json; charset=utf-8", new JSONObject().put("success", true)
                    .put("errorCode", current ? CONFIG_UP_TO_DATE : 0).toString());
        });
        server.handle("/smartatt-sign/config/env", (exchange, store) -> {
            JSONObject env = store.table("attendEnv").optJSONObject(0);
            exchange.ok(env != null ? env : new JSONObject().put("signInUnbundingDevice", true));
        });
        server.handle("/smartatt-sign/config/verCheck", (exchange, store) ->
                exchange.ok(new JSONObject().put("support", true)));
        server.handle("/smartatt-sign/config/classList", (exchange, store) ->
                exchange.send(200, "application/json; charset=utf-8", new JSONObject().put("success", true)
                        .put("data", store.table("attendClasses")).toString()));
        server.handle("/smartatt-sign/config/setClass", (exchange, store) -> {
            JSONObject chosen = exchange.json();
            synchronized (store) {
                JSONObject shift = store.table("attendShifts").optJSONObject(0);
                if (shift == null) {
                    shift = new JSONObject();
                    store.table("attendShifts").put(shift);
                }
                shift.put("classInfo", chosen.optJSONObject("classInfo"));
            }
            exchange.ok(null);
        });
        server.handle("/smartatt-sign/data/newlist", (exchange, store) -> {
            JSONObject body = exchange.json();
            JSONObject shift = store.table("attendShifts").optJSONObject(0);
            JSONObject data = new JSONObject(shift == null ? "{}" : shift.toString());
            data.put("signRecords", todaysSigns(store, body.optString("groupId", null)));
            exchange.ok(data);
        });
        server.handle("/smartatt-sign/sign/signIn", (exchange, store) -> sign(exchange, store, "IN", "GPS", true));
        server.handle("/smartatt-sign/sign/signOut", (exchange, store) -> sign(exchange, store, "OUT", "GPS", false));
        server.handle("/smartatt-sign/sign/signNoType", (exchange, store) -> sign(exchange, store, "NO_TYPE", "GPS", false));
        server.handle("/smartatt-sign/sign/signPhoto", (exchange, store) -> {
            JSONObject group = group(store);
            JSONObject refusal = group == null ? null : group.optJSONObject("photoSignRefusal");
            if (refusal != null) {
                exchange.fail(refusal.optInt("code"), refusal.optString("message"));
                return;
            }
            sign(exchange, store, exchange.param("signType"), "PHOTO", false);
        });
        // a clock token for a sign the app keeps offline
        server.handle("/attendance/sign/genToken", (exchange, store) -> {
            String userId = ImServer.signedIn(store, exchange);
            if (userId != null) {
                JSONObject token = new JSONObject().put("token", UUID.randomUUID().toString())
                        .put("time", System.currentTimeMillis());
                store.table("attendTokens").put(new JSONObject(token.toString()).put("userId", userId));
                exchange.ok(token);
            }
        });
        server.handle("/smartatt-sign/data/getOpenRecordId", (exchange, store) -> exchange.ok(exchange.param("recordId")));
        server.handle("/smartatt-sign/assist/config", (exchange, store) -> {
            JSONObject assist = store.table("attendAssist").optJSONObject(0);
            exchange.ok(assist != null ? assist : new JSONObject().put("open", false));
        });
        server.handle("/smartatt-sign/assist/report", (exchange, store) -> exchange.ok(new JSONObject()));
        server.handle("/gateway/smartatt-core/mobile/signStatistics/find", (exchange, store) -> {
            JSONObject flags = store.table("attendStatistics").optJSONObject(0);
            exchange.ok(flags != null ? flags : new JSONObject());
        });
        server.handle("/smartatt-sign/template/list", (exchange, store) -> exchange.ok(store.table("attendTemplates")));
        server.handle("/smartatt-sign/time/now", (exchange, store) -> exchange.ok(System.currentTimeMillis()));
        server.handle("/smartatt-sign/face/enroll", (exchange, store) -> {
            String fileId = exchange.json().optString("fileId");
            if (store.find("attendFiles", "fileId", fileId) == null) {
                exchange.fail(NO_PHOTO, "照片未上传");
                return;
            }
            JSONObject face = new JSONObject().put("userId", userId(exchange, store)).put("fileId", fileId);
            synchronized (store) {
                face.put("faceId", "face" + (store.table("attendFaces").length() + 1));
                store.table("attendFaces").put(face);
            }
            // no administrator reviews faces here: a stored face is in force
            exchange.ok(new JSONObject().put("faceId", face.get("faceId")).put("verifyState", "PASS"));
        });
        server.handle("/smartatt-sign/face/compare", (exchange, store) -> {
            String fileId = exchange.json().optString("fileId");
            if (store.find("attendFiles", "fileId", fileId) == null) {
                exchange.fail(NO_PHOTO, "照片未上传");
            } else if (store.find("attendFaces", "userId", userId(exchange, store)) == null) {
                exchange.fail(NO_FACE, "未录入人脸");
            } else {
                exchange.ok(new JSONObject().put("token", UUID.randomUUID().toString()));
            }
        });
        server.handle("/docrest/file/uploadfile", Attendance::upload);
    }

    /** The caller, by the session of its openToken ("" without one). */
    private static String userId(Exchange exchange, Store store) {
        String openToken = exchange.header("openToken");
        JSONObject session = openToken == null ? null : store.find("sessions", "openToken", openToken);
        return session == null ? "" : session.optString("userId");
    }

    private static JSONObject group(Store store) {
        return store.table("attendGroups").optJSONObject(0);
    }

    /** The clocks made today (of the group, when one is named), oldest first. */
    private static JSONArray todaysSigns(Store store, String groupId) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        JSONArray today = new JSONArray();
        JSONArray signs = store.table("attendSigns");
        synchronized (store) {
            for (int i = 0; i < signs.length(); i++) {
                JSONObject sign = signs.optJSONObject(i);
                if (sign.optLong("clockInTime") >= day.getTimeInMillis()
                        && (groupId == null || groupId.equals(sign.optString("groupId", groupId)))) {
                    today.put(sign);
                }
            }
        }
        return today;
    }

    /** Stores a clock and answers it; an office clock must lie in one of the group's ranges. */
    private static void sign(Exchange exchange, Store store, String actionType, String source, boolean inOffice)
            throws Exception {
        double lat = parse(exchange.param("lat"));
        double lng = parse(exchange.param("lng"));
        JSONObject group = group(store);
        if (inOffice && lat != 0 && lng != 0 && group != null && !inRange(group.optJSONArray("gpsRanges"), lat, lng)) {
            exchange.fail(OUT_OF_RANGE, "不在考勤范围内");
            return;
        }
        JSONObject record = new JSONObject();
        synchronized (store) {
            JSONArray signs = store.table("attendSigns");
            record.put("id", "sign" + (signs.length() + 1));
            record.put("actionType", actionType);
            String clockTime = exchange.param("clockTime");
            record.put("clockInTime", clockTime != null ? Long.parseLong(clockTime) : System.currentTimeMillis());
            record.put("signSource", source);
            record.put("status", 1);
            record.put("groupId", exchange.param("groupId"));
            record.put("lat", lat);
            record.put("lng", lng);
            record.put("remark", exchange.param("remarks"));
            record.put("positionName", exchange.param("positionName"));
            record.put("faceToken", exchange.param("faceToken"));
            record.put("signOutPositionDetail", exchange.param("positionDetail"));
            String photoIds = exchange.param("photoIds");
            if (photoIds != null) {
                record.put("photoIds", new JSONArray(photoIds));
            }
            signs.put(record);
        }
        exchange.ok(new JSONObject().put("record", record));
    }

    private static double parse(String value) {
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static boolean inRange(JSONArray ranges, double lat, double lng) {
        if (ranges == null || ranges.length() == 0) {
            return true;
        }
        for (int i = 0; i < ranges.length(); i++) {
            JSONObject range = ranges.optJSONObject(i);
            if (distance(lat, lng, range.optDouble("lat"), range.optDouble("lng")) <= range.optDouble("offset")) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A multipart upload: each "file" part is stored; the answer lists the stored files. */
    private static void upload(Exchange exchange, Store store) throws Exception {
        String type = exchange.header("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        byte[] body = exchange.bytes();
        JSONArray files = new JSONArray();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int headerEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf(boundary, at + boundary.length());
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(at, headerEnd);
            int nameAt = headers.indexOf("filename=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                content.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
                JSONObject file = new JSONObject();
                synchronized (store) {
                    file.put("fileId", "file" + (store.table("attendFiles").length() + 1));
                    file.put("fileName", name);
                    file.put("fileExt", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
                    file.put("fileSize", content.size());
                    file.put("bizkey", exchange.param("bizkey"));
                    store.table("attendFiles").put(new JSONObject(file.toString()).put("bytes", content.toByteArray()));
                }
                files.put(file);
            }
            at = next;
        }
        exchange.ok(files);
    }
}
