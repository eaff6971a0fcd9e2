// Stand-in server (see StubServer): printers. The "printers" rows are the
// printers the maker's backend knows (guid, Bluetooth MAC, model type); binding one copies it into
// "devices" for the user. Codes: 1 done; -1 unknown printer or picture; -2 already bound to another
// user. A G5SE printer's pictures are "printPreviews" rows, its model's help video a "helpVideos" row
// (printer type, path of a file this server keeps); "sentPapers" keeps the notes sent to a Wi-Fi
// printer through the backend.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public final class DeviceOps implements Area {

    @Override
    public void register(StubServer server) {
        server.on("GetUserDevices", (in, store) -> {
            JsonObject out = StubServer.reply(1, "ok");
            out.add("devices", array(store.find("devices", "userId", Store.str(in, "userId"))));
            return out;
        });
        server.on("GetDeviceInfo", (in, store) -> deviceInfo(store.first("printers", "smartGuid", Store.str(in, "smartGuid"))));
        server.on("GetDeviceInfoByBluetooth", (in, store) -> deviceInfo(printerByMac(store, Store.str(in, "smartBluetooth"))));
        server.on("BindDevice", (in, store) -> {
            JsonObject printer = Store.str(in, "smartGuid").isEmpty() ? printerByMac(store, Store.str(in, "smartBlueTooth"))
                    : store.first("printers", "smartGuid", Store.str(in, "smartGuid"));
            if (printer == null) return StubServer.reply(-1, "unknown printer");
            String userId = Store.str(in, "userId");
            for (JsonObject bound : store.find("devices", "smartGuid", Store.str(printer, "smartGuid"))) {
                if (!Store.str(bound, "userId").equals(userId)) return StubServer.reply(-2, "bound to another user");
                return deviceInfo(bound);
            }
            JsonObject device = printer.deepCopy();
            device.addProperty("userId", userId);
            device.addProperty("createdate", Store.now());
            store.rows("devices").add(device);
            return deviceInfo(device);
        });
        server.on("UnBindDevice", (in, store) -> {
            JsonObject device = mine(store, in, "smartGuid");
            if (device == null) return StubServer.reply(-1, "not bound");
            store.rows("devices").remove(device);
            return StubServer.reply(1, "unbound");
        });
        server.on("ModifyDeviceName", (in, store) -> {
            JsonObject device = mine(store, in, "smartGuid");
            if (device == null) return StubServer.reply(-1, "not bound");
            device.addProperty("smartCoreName", Store.str(in, "deviceName"));
            return StubServer.reply(1, "renamed");
        });
        server.on("setbuzled", (in, store) -> {
            JsonObject device = mine(store, in, "smartguid");
            if (device == null) return StubServer.reply(-1, "not bound");
            for (String field : new String[]{"led", "buz", "speed"}) device.addProperty(field, Store.num(in, field));
            return StubServer.reply(1, "set");
        });
        server.on("setdevicetype", (in, store) -> {
            JsonObject device = mine(store, in, "smartguid");
            if (device == null) return StubServer.reply(-1, "not bound");
            device.addProperty("types", Store.num(in, "type"));
            return StubServer.reply(1, "set");
        });
        // the newest firmware of a model ("firmware" rows, by the model name the app sends in version);
        // its file is fetched over https
        server.on("checksw", (in, store) -> {
            List<JsonObject> builds = store.find("firmware", "type", Store.str(in, "version"));
            if (builds.isEmpty()) return StubServer.reply(-1, "no firmware");
            JsonObject newest = builds.get(0);
            for (JsonObject b : builds) if (Store.num(b, "version") > Store.num(newest, "version")) newest = b;
            JsonObject out = StubServer.reply(1, "ok");
            for (String field : new String[]{"version", "releaseNote", "releaseNoteEnglish"}) out.add(field, newest.get(field));
            out.addProperty("path", server.secureUrl() + Store.str(newest, "path"));
            return out;
        });
        // a build made for one printer ("firmware" rows with its smartGuid)
        server.on("checkNewVersion", (in, store) -> {
            JsonObject build = store.first("firmware", "smartGuid", Store.str(in, "smartGuid"));
            if (build == null) return StubServer.reply(-1, "no firmware for this printer");
            JsonObject out = StubServer.reply(1, server.secureUrl() + Store.str(build, "path"));
            out.addProperty("packVersion", Store.str(build, "version"));
            return out;
        });

        server.on("GetUserPrintPreview", (in, store) -> {
            List<JsonObject> pics = new ArrayList<>();
            for (JsonObject pic : store.rows("printPreviews")) {
                String owner = Store.str(pic, "userId");
                if (!owner.isEmpty() && !owner.equals(Store.str(in, "userId"))) continue;
                JsonObject shown = pic.deepCopy(); // a path on this server ("/" at its start) as its address there
                if (Store.str(pic, "imageUrl").startsWith("/")) shown.addProperty("imageUrl", server.url() + Store.str(pic, "imageUrl"));
                pics.add(shown);
            }
            JsonObject out = StubServer.reply(1, "ok");
            out.add("userPrintPreviewList", array(pics));
            JsonObject printer = store.first("printers", "smartGuid", Store.str(in, "smartGuid"));
            JsonObject video = printer == null ? null : store.first("helpVideos", "types", Store.num(printer, "types"));
            if (video != null) out.addProperty("videoUrl", server.url() + Store.str(video, "path"));
            return out;
        });
        server.on("AddUserPrintPreview", (in, store) -> {
            JsonObject pic = new JsonObject();
            pic.addProperty("userId", Store.str(in, "userId"));
            pic.addProperty("imageName", Store.str(in, "imageName"));
            pic.addProperty("imageUrl", Store.str(in, "imageUrl"));
            pic.addProperty("imageType", 1);
            pic.addProperty("sort", 0);
            pic.addProperty("printCount", 0);
            store.insert("printPreviews", "imageId", pic);
            return StubServer.reply(1, "added");
        });
        server.on("DelUserPrintPreview", (in, store) -> {
            JsonObject pic = store.first("printPreviews", "imageId", Store.str(in, "imageId"));
            if (pic == null || !Store.str(pic, "userId").equals(Store.str(in, "userId"))) return StubServer.reply(-1, "no such picture");
            store.rows("printPreviews").remove(pic);
            return StubServer.reply(1, "deleted");
        });
        // the chosen picture becomes the one the printer shows (sort 1), printed printCount times
        server.on("SetDevicePrintPreview", (in, store) -> {
            JsonObject pic = store.first("printPreviews", "imageId", Store.str(in, "imageId"));
            if (pic == null) return StubServer.reply(-1, "no such picture");
            for (JsonObject other : store.rows("printPreviews")) other.addProperty("sort", 0);
            pic.addProperty("sort", 1);
            pic.addProperty("printCount", Store.num(in, "printCount"));
            pic.addProperty("smartGuid", Store.str(in, "smartGuid"));
            return StubServer.reply(1, "set");
        });

        // a note for a Wi-Fi printer, relayed by the backend; the packet's ids come DES-encrypted
        // under its strDate
        server.on("sendpaperBySmartGuid", (in, store) -> {
            JsonObject packet = JsonParser.parseString(Store.str(in, "content")).getAsJsonObject();
            String key = Store.str(packet, "strDate");
            String guid = StubServer.cipher("desDecrypt", Store.str(packet, "smartGuid"), key);
            if (store.first("printers", "smartGuid", guid) == null) return StubServer.reply(-1, "unknown printer");
            JsonObject sent = new JsonObject();
            sent.addProperty("smartGuid", guid);
            sent.addProperty("userId", StubServer.cipher("desDecrypt", Store.str(packet, "userId"), key));
            sent.add("content", packet.get("content"));
            sent.addProperty("sendTime", Store.now());
            store.rows("sentPapers").add(sent);
            return StubServer.reply(1, "sent");
        });
    }

    private static JsonObject printerByMac(Store store, String mac) {
        String wanted = mac.replace(":", "").toUpperCase();
        if (wanted.isEmpty()) return null;
        for (JsonObject p : store.rows("printers")) {
            if (Store.str(p, "blueTooth").replace(":", "").toUpperCase().equals(wanted)) return p;
        }
        return null;
    }

    private static JsonObject mine(Store store, JsonObject in, String guidField) {
        for (JsonObject d : store.find("devices", "smartGuid", Store.str(in, guidField))) {
            if (Store.str(d, "userId").equals(Store.str(in, "userId"))) return d;
        }
        return null;
    }

    private static JsonObject deviceInfo(JsonObject device) {
        if (device == null) return StubServer.reply(-1, "unknown printer");
        JsonObject out = StubServer.reply(1, "ok");
        out.add("deviceInfo", device);
        return out;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }
}
