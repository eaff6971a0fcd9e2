/*
 * Stand-in for the Wi-Fi printer, a device that is not rebuilt (compiled with the tests): its local
 * HTTP endpoints at 192.168.10.1, which the host setting brings to the stand-in server (registered
 * there as an area, stubs/server/META-INF/services). GET /sys/ tells whether it has joined a
 * network, POST /sys/network gives it the router's name and password, POST /sys/printer takes one
 * packet of a print (JSON, packets 1..pkgCount) and prints its text and pictures on its Paper.
 */
package stub.printer;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stub.server.Area;
import stub.server.StubServer;

public final class WifiPrinter implements Area {
    /** The one Wi-Fi printer in reach. */
    public static volatile WifiPrinter current;

    public volatile boolean paper = true;
    /** The router it was given, null until then. */
    public volatile String ssid;
    public volatile String password;
    private final Paper out = new Paper();
    private final StringBuilder image64 = new StringBuilder();

    public WifiPrinter() {
        current = this;
    }

    public List<String> rows() {
        return out.rows();
    }

    @Override
    public void register(StubServer server) {
        server.route("/sys/", call -> {
            switch (call.path) {
                case "/sys/":
                    JsonObject station = new JsonObject();
                    station.addProperty("configured", ssid == null ? "0" : "1");
                    station.addProperty("status", ssid == null ? "0" : "2");
                    JsonObject connection = new JsonObject();
                    connection.add("station", station);
                    JsonObject state = new JsonObject();
                    state.add("connection", connection);
                    return StubServer.Reply.json(state);
                case "/sys/network":
                    JsonObject network = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8)).getAsJsonObject();
                    ssid = new String(Base64.decode(network.get("ssid2").getAsString(), Base64.NO_WRAP), StandardCharsets.UTF_8);
                    password = new String(Base64.decode(network.get("key2").getAsString(), Base64.NO_WRAP), StandardCharsets.UTF_8);
                    return StubServer.Reply.bytes("text/plain", "{\"result\":\"success\"}".getBytes(StandardCharsets.UTF_8));
                case "/sys/printer":
                    JsonObject result = new JsonObject();
                    result.addProperty("result", paper && print(JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8))
                            .getAsJsonObject()) ? 1 : 0);
                    return StubServer.Reply.json(result);
                default:
                    return null;
            }
        });
    }

    /** Text elements carry Base64 of GBK text; picture elements a piece of the Base64 of a BMP. */
    private synchronized boolean print(JsonObject packet) {
        JsonObject content = packet.getAsJsonObject("content");
        JsonArray elements = content == null ? null : content.getAsJsonArray("textList");
        if (elements == null) {
            return false;
        }
        for (JsonElement e : elements) {
            JsonObject element = e.getAsJsonObject();
            String base = element.has("basetext") && !element.get("basetext").isJsonNull() ? element.get("basetext").getAsString() : "";
            switch (element.get("printType").getAsInt()) {
                case 1:
                    out.text(new String(Base64.decode(base, Base64.NO_WRAP), Charset.forName("GBK")));
                    break;
                case 5:
                    image64.append(base);
                    if (image64.length() % 4 == 0 && out.bmp(Base64.decode(image64.toString(), Base64.NO_WRAP))) {
                        image64.setLength(0);
                    }
                    break;
                case 4:
                    out.add("ICON:" + element.get("iconID").getAsInt());
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
