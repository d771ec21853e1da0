/*
 * Each request is handled whole: the body is read, the last "array" pair wins, and the store is
 * appended to only after the whole array parses, so a bad body writes nothing; port 0 gives a free
 * port.
 */
package surveyserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the survey server (soil_test.php), which can't be had here. It listens on
 * 127.0.0.1, takes the app's POST to /api/soil_test.php, decodes the form field "array", parses it
 * as a JSON array of records, appends each record to a file, one a line, prints it, and answers
 * with how many it took. A body whose "array" is missing or not a JSON array gets status 400.
 * Run: SurveyServer PORT FILE
 */
public class SurveyServer {
    public static HttpServer start(int port, File store) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/soil_test.php", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String array = null;
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("array")) {
                    array = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            int status = 400;
            String reply = "form field \"array\" must hold a JSON array";
            try {
                JsonElement parsed = array == null ? null : JsonParser.parseString(array);
                if (parsed != null && parsed.isJsonArray()) {
                    List<String> records = new ArrayList<>();
                    for (JsonElement record : parsed.getAsJsonArray()) {
                        records.add(record.toString());
                        System.out.println(record);
                    }
                    Files.write(store.toPath(), records, StandardCharsets.UTF_8,
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                    status = 200;
                    reply = "received " + records.size();
                }
            } catch (JsonParseException e) {
                reply = "not JSON: " + e.getMessage();
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("survey server on http://127.0.0.1:" + server.getAddress().getPort() + "/api/soil_test.php");
    }
}
