// Stand-in server (see StubServer): uploads and what is read back, and the web pages the app opens.
// Files are kept by name: UploadPic and the storage uploads (the Azure blob calls of AzureUploader &
// co., at /blob/<container>/<name>) store them, and a GET of any path ending in that name returns
// them, whichever storage host the code names (/files/, /avatars/, /images/…), but not one that holds a
// whole address after such a path. Pages are the "pages" rows of seed.txt (path, title).
// Seeded pictures and template art are drawn from their names (see the "/" route).
package stub.server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Base64;

public final class FileOps implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.on("UploadPic", (in, st) -> {
            String base64 = Store.str(in, "photoBase64");
            String name = Store.str(in, "picName");
            if (base64.isEmpty() || name.isEmpty()) return StubServer.reply(-1, "no picture");
            st.putFile(name, Base64.getMimeDecoder().decode(base64));
            String url = server.url() + "/files/" + name;
            JsonObject user = st.first("users", "userId", Store.str(in, "userId"));
            if (user != null) user.addProperty("userPhoto", url);
            return StubServer.reply(1, url);
        });
        server.route("/blob/", call -> {
            String[] path = call.path.substring("/blob/".length()).split("/", 2);
            boolean container = "container".equals(call.param("restype"));
            boolean exists = container ? !store.find("containers", "name", path[0]).isEmpty()
                    : path.length > 1 && store.file(path[1]) != null;
            if (call.method.equals("PUT") && container) {
                if (exists) return StubServer.Reply.status(409, "ContainerAlreadyExists");
                JsonObject row = new JsonObject();
                row.addProperty("name", path[0]);
                store.rows("containers").add(row);
                return StubServer.Reply.status(201, "");
            }
            if (call.method.equals("PUT") && path.length > 1) {
                store.putFile(path[1], call.body);
                return StubServer.Reply.status(201, "").header("ETag", "\"" + call.body.length + "\"");
            }
            if (!exists) return StubServer.Reply.status(404, "not found");
            if (call.method.equals("DELETE")) {
                store.removeFile(path[1]);
                return StubServer.Reply.status(202, "");
            }
            return container ? StubServer.Reply.status(200, "")
                    : file(store.file(path[1])).header("x-ms-blob-type", "BlockBlob");
        });
        server.route("/", call -> {
            if (call.path.contains("://")) return null; // a storage path put before a whole address names no file
            String path = call.path.substring(1);
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] file = store.file(name);
            if (file != null) return file(file);
            for (JsonObject page : store.rows("pages")) {
                if (Store.str(page, "path").equalsIgnoreCase(path)) {
                    String title = Store.str(page, "title");
                    return StubServer.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                            + "</title></head><body><h1>" + title + "</h1></body></html>");
                }
            }
            // the pictures the seed names ("pictures" rows) and the art of the app's own template lists,
            // which asks for each by its key (010101.jpg, 010101_taiwan.jpg): the name written across the
            // middle of a square of a colour of its own, so that any crop of it shows the colour and the name
            if (store.first("pictures", "name", name) != null || name.matches("\\d{6}(_taiwan)?\\.jpg")) {
                BufferedImage picture = new BufferedImage(192, 192, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = picture.createGraphics();
                g.setColor(Color.getHSBColor((name.hashCode() & 255) / 255f, 0.3f, 1f));
                g.fillRect(0, 0, 192, 192);
                g.setColor(Color.BLACK);
                g.setFont(QuestionBankOps.font(Math.min(32f, 32f * 150 / g.getFontMetrics(QuestionBankOps.font(32)).stringWidth(name))));
                g.drawString(name, (192 - g.getFontMetrics().stringWidth(name)) / 2, 96 + g.getFontMetrics().getAscent() / 3);
                g.dispose();
                return file(QuestionBankOps.png(picture));
            }
            return null;
        });
    }

    private static StubServer.Reply file(byte[] bytes) {
        boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        boolean jpeg = bytes.length > 1 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
        return StubServer.Reply.bytes(png ? "image/png" : jpeg ? "image/jpeg" : "application/octet-stream", bytes);
    }
}
