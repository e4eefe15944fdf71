// Stand-in for the app's backend server, which can't be had: an HTTP server on 127.0.0.1 answering every path the app calls.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Routes are /Controller/Action/arg/arg...; any HTTP method is taken. Answers are JSON in the
 * app's entity shapes (dates as "/Date(ms+0800)/"), the bare text true / false where the app
 * compares the body with "true", pictures as bytes, and 404 for anything unknown. A POST with a
 * paging body ({"startIndex", "endIndex", ...} as HttpMethod.Post sends it) to a list route gets
 * that slice of the list. Reference data comes from the directory named by the system property
 * ralvonia.server.data (default stubs/server/data).
 */
public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer http;
    private final ExecutorService threads;
    private final Store store;

    private StubServer(HttpServer http, ExecutorService threads, Store store) {
        this.http = http;
        this.threads = threads;
        this.store = store;
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8010);
        System.out.println("StubServer listening on http://127.0.0.1:" + server.port());
    }

    /** Starts a server on 127.0.0.1 (port 0 takes a free one). */
    public static StubServer start(int port) {
        Store store = new Store(new File(System.getProperty("ralvonia.server.data", "stubs/server/data")));
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService threads = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            final StubServer server = new StubServer(http, threads, store);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    server.handle(ex);
                }
            });
            http.setExecutor(threads);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = Req.read(ex);
            Object out;
            synchronized (store) {
                out = route(r);
            }
            JsonObject paging = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : null;
            if (out instanceof JsonArray && paging != null && paging.has("startIndex") && paging.has("endIndex")) {
                out = slice((JsonArray) out, Store.i(paging, "startIndex"), Store.i(paging, "endIndex"));
            }
            if (out == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof Store.Pic) {
                send(ex, 200, ((Store.Pic) out).type, ((Store.Pic) out).data);
            } else if (out instanceof String) {
                String type = ((String) out).startsWith("<?xml") ? "text/xml; charset=utf-8" : "text/html; charset=utf-8";
                send(ex, 200, type, ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, JSON, GSON.toJson(out instanceof Boolean ? GSON.toJsonTree(out) : (JsonElement) out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (NumberFormatException e) {
            send(ex, 400, "text/plain; charset=utf-8", ("Bad number: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The answer to a request, or null for an unknown path (or a path missing arguments). */
    private Object route(Req r) {
        String[] p = r.path;
        if (p.length == 1 && p[0].equals("version.xml")) {
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n    <version>1</version>\n    <name>1.0</name>\n"
                    + "    <url>http://" + r.host + "/ralvonia.apk</url>\n</update>\n";
        }
        if (p.length >= 1 && p[0].matches("photoPic|smallPic|bigPic|webPic")) {
            return p.length == 2 ? store.picture(p[1]) : p.length == 1 && p[0].equals("webPic") ? "" : null;
        }
        if (p.length == 3 && p[0].equals("AppLogin")) {
            return store.login(p[1], p[2]);
        }
        if (p.length < 2) {
            return null;
        }
        String action = p[1];
        JsonObject o = r.object();
        switch (p[0] + "/" + action) {
            // ---- C_Userinfo
            case "C_Userinfo/Login":
                return r.arg(1) == null ? null : store.login(r.arg(0), r.arg(1));
            case "C_Userinfo/RegisterUser":
                return store.register(o, false);
            case "C_Userinfo/RegisterOrUpdateUser":
                return store.register(o, true);
            case "C_Userinfo/UpdateUser":
                return store.updateUser(o);
            case "C_Userinfo/UpdatePass":
                return store.updatePass(o);
            case "C_Userinfo/GetTradeList":
                return store.trades();
            case "C_Userinfo/GetAllLocation":
                return store.locations();
            case "C_Userinfo/GetUserLabel":
                return r.arg(1) == null ? null : store.userLabels(Integer.parseInt(r.arg(0)), r.arg(1));
            case "C_Userinfo/AddUserLabel":
                return store.addUserLabel(o);
            case "C_Userinfo/UpdateSelectUserLabel":
                return store.selectUserLabels(r.json);
            case "C_Userinfo/UploadPhotoFile":
                return store.uploadPhoto(r.files);
            case "C_Userinfo/FriendsOption":
                return r.arg(2) == null ? null : store.friendsOption(r.arg(0), r.arg(1), r.arg(2));
            case "C_Userinfo/SearchFriend":
                return r.arg(0) == null ? null : store.searchUsers(r.arg(0));
            case "C_Userinfo/GetUserInfoByCode":
                return r.arg(0) == null ? null : store.userInfo(r.arg(0));
            // ---- C_Cars
            case "C_Cars/GetCarsBrand":
                return store.carBrands();
            case "C_Cars/GetCarsChildParametersByParent":
                return r.arg(1) == null ? null : store.carChildren(Integer.parseInt(r.arg(0)), r.arg(1));
            case "C_Cars/AddCarsInfo":
                return store.addCar(o);
            case "C_Cars/GetMyCars":
                return r.arg(0) == null ? null : store.myCars(r.arg(0), r.host);
            case "C_Cars/UpdateDefaultCar":
                return r.arg(0) == null ? null : store.setDefaultCar(r.arg(0));
            case "C_Cars/DeleteCar":
                return r.arg(0) == null ? null : store.deleteCar(r.arg(0));
            // ---- C_Call
            case "C_Call/GetCallTopParam":
                return store.callParams(1, null);
            case "C_Call/GetCallSecondParam":
                return r.arg(0) == null ? null : store.callParams(2, r.arg(0));
            case "C_Call/AddCallInfo":
            case "C_Call/AddCallInfoWithPic":
                return store.addCall(o, r.files);
            case "C_Call/GetMyCallInfo":
                return r.arg(0) == null ? null : store.callsOf(r.arg(0));
            // ---- C_Article: car circle, news, comments, likes
            case "C_Article/AddCircle":
                return store.addCircle(o, r.files);
            case "C_Article/GetCircle":
                return r.arg(1) == null ? null : store.circle(r.arg(0), r.arg(1));
            case "C_Article/GetAllCircle":
                return r.arg(1) == null ? null : store.circles("all", r.arg(0), Integer.parseInt(r.arg(1)));
            case "C_Article/GetTjCircle":
                return r.arg(1) == null ? null : store.circles("tj", r.arg(0), Integer.parseInt(r.arg(1)));
            case "C_Article/GetMyCircle":
                return r.arg(1) == null ? null : store.circles("my", r.arg(0), Integer.parseInt(r.arg(1)));
            case "C_Article/DeleteCircle":
                return r.arg(0) == null ? null : store.deleteCircle(r.arg(0));
            case "C_Article/GetListByPage":
                return r.arg(1) == null ? null : store.newsList(Integer.parseInt(r.arg(0)), Integer.parseInt(r.arg(1)));
            case "C_Article/GetAricleModel":
                return r.arg(1) == null ? null : store.article(r.arg(0), r.arg(1));
            case "C_Article/AddComment":
                return store.addComment(o);
            case "C_Article/GetCommentByCode":
                return r.arg(3) == null ? null : store.commentsOf(r.arg(0), r.arg(1), Integer.parseInt(r.arg(3)));
            case "C_Article/DeleteComment":
                return r.arg(0) == null ? null : store.deleteComment(r.arg(0));
            case "C_Article/AddUpDownRecord":
                return store.upDown(o);
            // ---- C_Article: river circle
            case "C_Article/GetDynamicsCate":
                return store.dynamicsCates();
            case "C_Article/AddDynamics":
                return store.addDynamics(o, r.files);
            case "C_Article/GetDynamics":
                return r.arg(1) == null ? null : store.dynamic(r.arg(0), r.arg(1));
            case "C_Article/GetJhDynamics":
            case "C_Article/GetCsDynamics":
            case "C_Article/GetQcDynamics":
                return r.arg(1) == null ? null : store.dynamicsList(action.substring(3, 5), r.arg(0), Integer.parseInt(r.arg(1)));
            case "C_Article/GetMyDynamics":
                return r.arg(1) == null ? null : store.dynamicsList(null, r.arg(0), Integer.parseInt(r.arg(1)));
            case "C_Article/GetFjDynamics":
                return r.arg(3) == null ? null : store.nearby(r.arg(0), Long.parseLong(r.arg(1)), Long.parseLong(r.arg(2)), Integer.parseInt(r.arg(3)));
            case "C_Article/DeleteDynamicsByCode":
                return r.arg(0) == null ? null : store.deleteDynamics(r.arg(0));
            // ---- C_Anonymous
            case "C_Anonymous/GetAnonymousModelByAnonymousCodeOrUserCode":
                return r.arg(1) == null ? null : store.anonymous(Integer.parseInt(r.arg(0)), r.arg(1));
            case "C_Anonymous/GetAnonymousRandom":
                return r.arg(0) == null ? null : store.randomAnonymous(r.arg(0));
            case "C_Anonymous/AddUserAnonymous":
                return store.takeAnonymous(o);
            // ---- C_Report
            case "C_Report/GetReportCateList":
                return store.reportCates();
            case "C_Report/AddReport":
                return store.addReport(o, r.files);
            case "C_Report/GetReportList":
                return r.arg(0) == null ? null : store.reportsOf(r.arg(0));
            default:
                return null;
        }
    }

    private static JsonArray slice(JsonArray list, int start, int end) {
        JsonArray out = new JsonArray();
        for (int k = Math.max(0, start); k < Math.min(list.size(), end); k++) {
            out.add(list.get(k));
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
