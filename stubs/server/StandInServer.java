/*
 * Stand-in for the app's remote servers, which can't be had here: its config API (check update),
 * its feedback API and the net-speed test server. One plain Java program (JDK com.sun.net.httpserver
 * + Gson) on 127.0.0.1; the app's R.string.api_base_url points at it.
 *   POST /api/config/getUpdate  {"configKey": k, ...} -> {"code":200,"msg":"ok","data": config.json[k] or null}
 *   POST /api/feedback          {"content": text}     -> appends text to feedback.txt; {"code":200,...}
 *   GET  /speed/download?bytes=N                      -> N bytes
 *   POST /speed/upload          (any body)            -> the number of bytes read
 * config.json and feedback.txt live in the data directory (default stubs/server): edit config.json
 * to publish a version, e.g. {"version_message_info": {"configValue": "<VersionInfo JSON>", "status": 1}}.
 * Run from the project root (port defaults to 8089):
 *   javac -cp gson-2.10.1.jar -d /tmp/standin stubs/server/StandInServer.java
 *   java -cp /tmp/standin:gson-2.10.1.jar stubs.server.StandInServer 8089 [dataDir]
 * In a test: HttpServer s = StandInServer.start(port, dataDir); ... s.stop(0);
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class StandInServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, new File(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
    }

    public static HttpServer start(int port, File dataDir) throws IOException {
        Gson gson = new Gson();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/config/getUpdate", ex -> {
            String key = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class).get("configKey").getAsString();
            JsonObject config = gson.fromJson(new String(
                    Files.readAllBytes(new File(dataDir, "config.json").toPath()), StandardCharsets.UTF_8), JsonObject.class);
            send(ex, result(config.get(key)));
        });
        server.createContext("/api/feedback", ex -> {
            String content = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class).get("content").getAsString();
            Files.write(new File(dataDir, "feedback.txt").toPath(), (content + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            send(ex, result(null));
        });
        server.createContext("/speed/download", ex -> {
            long left = Long.parseLong(ex.getRequestURI().getQuery().split("=")[1]);
            ex.sendResponseHeaders(200, left);
            try (OutputStream out = ex.getResponseBody()) {
                byte[] buf = new byte[8192];
                for (; left > 0; left -= buf.length) {
                    out.write(buf, 0, (int) Math.min(buf.length, left));
                }
            }
        });
        server.createContext("/speed/upload", ex -> {
            long count = 0;
            byte[] buf = new byte[8192];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(buf)) != -1; ) {
                count += n;
            }
            send(ex, Long.toString(count));
        });
        server.start();
        return server;
    }

    private static String result(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.addProperty("msg", "ok");
        result.add("data", data);
        return result.toString();
    }

    private static void send(HttpExchange ex, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
