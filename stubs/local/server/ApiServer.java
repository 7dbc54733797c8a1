// Stand-in for the app's policy server (api/getPolicy) and the cloud OCR API (oauth/2.0/token, rest/2.0/ocr/v1/accurate_basic), reading images with Debian's tesseract.
package local.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

public class ApiServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    private static final String CJK = "[\\p{IsHan}\\p{InCJK_Symbols_and_Punctuation}\\p{InHalfwidth_and_Fullwidth_Forms}]";
    private static final Map<String, Object> IMAGE_ERROR = Map.of("error_code", 216201, "error_msg", "image format error");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println(server.getAddress().getPort());
    }

    public static HttpServer start(int port, Path policyFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            Map<String, String> form = form(ex);
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("api/getPolicy")) {
                send(ex, 200, policy(policyFile, form.get("umengid")));
            } else if (path.endsWith("oauth/2.0/token")) {
                // Only grant_type is checked: client_id and client_secret are ignored, so any keys
                // get a token, whereas the real token endpoint rejects unknown client credentials.
                if (!"client_credentials".equals(form.get("grant_type"))) {
                    send(ex, 400, Map.of("error", "unsupported_grant_type"));
                    return;
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                // A token stays valid until this server stops, whatever expires_in says, whereas
                // the real service stops accepting it after that many seconds.
                TOKENS.add(token);
                send(ex, 200, Map.of("access_token", token, "expires_in", 2592000));
            } else if (path.endsWith("rest/2.0/ocr/v1/accurate_basic")) {
                send(ex, 200, ocr(form));
            } else {
                send(ex, 404, Map.of("error", "not found"));
            }
        });
        server.start();
        return server;
    }

    private static Map<String, Object> policy(Path policyFile, String umengid) throws IOException {
        String text = Files.isReadable(policyFile) ? Files.readString(policyFile) : "";
        Map<String, Object> m = new LinkedHashMap<>();
        boolean found = umengid != null && !umengid.isEmpty() && !text.isBlank();
        m.put("code", found ? 200 : 404);
        m.put("obj", found ? Map.of("privContent", text) : null);
        m.put("msg", found ? "ok" : "no policy for " + umengid);
        return m;
    }

    private static Map<String, Object> ocr(Map<String, String> form) throws IOException {
        if (!TOKENS.contains(form.get("access_token"))) {
            return Map.of("error_code", 110, "error_msg", "Access token invalid or no longer valid");
        }
        String image = form.get("image");
        if (image == null) return IMAGE_ERROR; // pdf_file: tesseract reads no PDF
        Path file = Files.createTempFile("ocr", ".img");
        try {
            Files.write(file, Base64.getMimeDecoder().decode(image));
            Process p = new ProcessBuilder("tesseract", file.toString(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) return IMAGE_ERROR;
            List<Map<String, String>> words = new ArrayList<>();
            for (String line : out.split("\n")) {
                line = line.trim().replaceAll("(?<=" + CJK + ")\\s+(?=" + CJK + ")", "");
                if (!line.isEmpty()) words.add(Map.of("words", line));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("words_result", words);
            m.put("words_result_num", words.size());
            m.put("log_id", ThreadLocalRandom.current().nextLong(Long.MAX_VALUE));
            return m;
        } catch (IllegalArgumentException | InterruptedException e) {
            return IMAGE_ERROR;
        } finally {
            Files.deleteIfExists(file);
        }
    }

    // Query params plus an application/x-www-form-urlencoded body
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String s : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = s.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(s.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(s.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, Object answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
