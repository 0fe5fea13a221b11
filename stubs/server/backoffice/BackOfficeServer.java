/*
 * Stand-in for the restaurant's back-office server, which can't be had here. It answers the
 * e-menu app's REST requests from a JSON data file (restaurant.json) and keeps the bills it
 * receives in memory. As a licence server it licenses no device: every login with good
 * credentials answers errorcode 200 and every device registration is refused.
 */
package backoffice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public class BackOfficeServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final JsonObject data;
    private final List<JsonObject> bills = new ArrayList<>();
    private int trnlg;

    private BackOfficeServer(int port, Path dataFile) throws IOException {
        data = GSON.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), JsonObject.class);
        for (String list : new String[]{"classes", "items", "deleted_classes", "deleted_items"})
            for (JsonElement e : data.getAsJsonArray(list))
                trnlg = Math.max(trnlg, num(e, "trnlg"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackOfficeServer start(int port, Path dataFile) throws IOException {
        return new BackOfficeServer(port, dataFile);
    }

    public static void main(String[] args) throws IOException {
        BackOfficeServer server = start(8282, Paths.get(args.length > 0 ? args[0] : "stubs/server/restaurant.json"));
        System.out.println("Back-office stand-in listening on http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<JsonObject> bills() {
        return new ArrayList<>(bills);
    }

    public synchronized void put(String list, String json) {
        JsonObject record = GSON.fromJson(json, JsonObject.class);
        String key = keys(list)[0];
        JsonArray rows = data.getAsJsonArray(list);
        JsonObject old = find(rows, key, record.get(key).getAsString());
        trnlg++;
        if (old == null) {
            record.addProperty("created_trnlg", trnlg);
            rows.add(record);
            old = record;
        } else {
            for (Map.Entry<String, JsonElement> e : record.entrySet())
                old.add(e.getKey(), e.getValue());
        }
        old.addProperty("trnlg", trnlg);
    }

    public synchronized void delete(String list, int id) {
        String[] keys = keys(list);
        JsonObject old = find(data.getAsJsonArray(list), keys[0], String.valueOf(id));
        data.getAsJsonArray(list).remove(old);
        JsonObject tombstone = new JsonObject();
        tombstone.addProperty("val", old.get(keys[1]).getAsString());
        tombstone.addProperty("trnlg", ++trnlg);
        data.getAsJsonArray("deleted_" + list).add(tombstone);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<String> p = Arrays.asList(path.replace("\"", "").split("/", -1));
        String method = p.size() > 4 && p.get(1).equals("api") && p.get(2).equals("rest") ? p.get(4) : "";
        List<String> args = p.subList(Math.min(5, p.size()), p.size());
        int status = 200;
        Object answer;
        try {
            answer = answer(method, args, exchange);
        } catch (RuntimeException e) {
            status = 400;
            answer = error(e.toString());
        }
        if (answer == null) {
            status = 404;
            answer = error("Unknown request " + path);
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JsonObject answer(String method, List<String> args, HttpExchange exchange) {
        String last = args.isEmpty() ? "" : args.get(args.size() - 1);
        switch (method) {
            case "initialize":
                return login(args.get(0), args.get(1), "users", args.get(2), args.get(3), args.get(4));
            case "initializeByWaiter":
                return login(args.get(0), args.get(1), "waiters", null, args.get(2), args.get(3));
            case "RegisterEmenuDevice":
                return envelope(status("Error", 200, "This server licenses no device"));
            case "logout":
                return envelope(status("success", 0, ""));
            case "ClassGetalllist":
                return changes("classes", rows("classes", r -> true), null);
            case "ClassGetNewList":
                return changes("classes", rows("classes", r -> num(r, "created_trnlg") > Integer.parseInt(last)), null);
            case "ClassGetModifiedList":
                return changes("classes", rows("classes", r -> modifiedAfter(r, Integer.parseInt(last))), null);
            case "ClassGetDeletedlist":
                return changes("items", rows("deleted_classes", r -> num(r, "trnlg") > Integer.parseInt(last)), null);
            case "ItemsGetAllList":
                return page(Integer.parseInt(last));
            case "ItemsGetNewList":
                return changes("items", rows("items", r -> num(r, "created_trnlg") > Integer.parseInt(last)), 1);
            case "ItemsGetModifiedList":
                return changes("items", rows("items", r -> modifiedAfter(r, Integer.parseInt(last))), 1);
            case "ItemsGetDeletedList":
                return changes("items", rows("deleted_items", r -> num(r, "trnlg") > Integer.parseInt(last)), null);
            case "ItemOriginalimage":
                JsonObject item = find(data.getAsJsonArray("items"), "Material_id", last);
                String colour = item == null ? "" : item.get("mat_color_HEX").getAsString();
                return envelope(new JsonPrimitive(colour.isEmpty() ? "" : png(colour)));
            case "find":
                if (args.get(0).equals("8"))
                    return envelope(rows("storages", r -> true));
                if (args.get(0).equals("9"))
                    return envelope(rows("clients", r -> true));
                if (args.get(0).equals("99"))
                    return envelope(rows("tables", r -> r.get("TBCode").getAsString().equals(args.get(1))));
                return null;
            case "SeclectQuestions":
                return envelope(rows("questions", r -> true));
            case "Modifiers":
                return envelope(rows("modifiers", r -> true));
            case "SeclectQuestion_byitemid":
                return envelope(rows("item_questions", r -> true));
            case "SeclectQuestion_byclassid":
                return envelope(rows("class_questions", r -> true));
            case "CompanyOptions":
                return envelope(data.get("options"));
            case "saverestaurantbill":
                return saveBill(GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class));
            default:
                return null;
        }
    }

    private JsonObject login(String company, String branchId, String role, String name, String password, String device) {
        JsonObject comp = find(data.getAsJsonArray("companies"), "companyid", company);
        JsonObject branch = comp == null ? null : find(comp.getAsJsonArray("branches"), "branch_id", branchId);
        if (branch == null)
            return envelope(status("Error", 0, "Company or branch not found"));
        JsonObject user = find(branch.getAsJsonArray(role), name == null ? "password" : "name", name == null ? password : name);
        if (user == null || !user.get("password").getAsString().equals(password))
            return envelope(status("Error", name == null ? 203 : 0, "Wrong user name or password"));
        return envelope(status("Error", 200, "Device " + device + " is not licensed"));
    }

    private JsonObject saveBill(JsonObject bill) {
        String table = bill.get("tableid").getAsString();
        if (rows("tables", r -> r.get("TBID").getAsString().equals(table)).size() == 0)
            return envelope(status("Error", 1, "Table " + table + " not found"));
        double total = 0;
        for (JsonElement e : bill.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            String id = line.get("material_id").getAsString();
            if (find(data.getAsJsonArray("items"), "Material_id", id) == null)
                return envelope(status("Error", 1, "Item " + id + " not found"));
            double price = line.get("price").getAsDouble();
            for (String extras : new String[]{"questions", "modifiers"})
                if (line.has(extras))
                    for (JsonElement x : line.getAsJsonArray(extras))
                        price += x.getAsJsonObject().get("price").getAsDouble();
            total += line.get("quantity").getAsDouble() * price;
        }
        bill.addProperty("bill_no", bills.size() + 1);
        bill.addProperty("total", total);
        bills.add(bill);
        return envelope(status("success", 0, String.valueOf(bills.size())));
    }

    private JsonObject page(int page) {
        JsonArray all = rows("items", r -> true);
        int size = data.get("items_per_page").getAsInt();
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++)
            rows.add(all.get(i));
        return changes("items", rows, Math.max(1, (all.size() + size - 1) / size));
    }

    private JsonObject changes(String key, JsonArray rows, Integer pagecount) {
        JsonObject changes = new JsonObject();
        if (pagecount != null)
            changes.addProperty("pagecount", pagecount);
        changes.addProperty("max_trnlg_id", trnlg);
        changes.add(key, rows);
        return envelope(changes);
    }

    private JsonArray rows(String list, Predicate<JsonObject> keep) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (keep.test(e.getAsJsonObject())) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.remove("trnlg");
                row.remove("created_trnlg");
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean modifiedAfter(JsonObject record, int tran) {
        return num(record, "trnlg") > tran && num(record, "created_trnlg") <= tran;
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows)
            if (e.getAsJsonObject().get(key).getAsString().equals(value))
                return e.getAsJsonObject();
        return null;
    }

    private static String[] keys(String list) {
        return list.equals("classes") ? new String[]{"Class_ID", "Class_uuid"} : new String[]{"Material_id", "Material_uuid"};
    }

    private static int num(JsonElement record, String key) {
        return record.getAsJsonObject().get(key).getAsInt();
    }

    private static JsonObject envelope(JsonElement result) {
        JsonArray list = new JsonArray();
        list.add(result);
        JsonObject envelope = new JsonObject();
        envelope.add("result", list);
        return envelope;
    }

    private static JsonObject status(String result, int errorcode, String value) {
        JsonObject status = new JsonObject();
        status.addProperty("result", result);
        status.addProperty("session", "");
        status.addProperty("errorcode", errorcode);
        status.addProperty("value", value);
        return status;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static String png(String hex) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 48 * 48; i++)
            image.setRGB(i % 48, i / 48, Integer.parseInt(hex.replace("#", ""), 16));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
