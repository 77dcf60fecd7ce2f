// Stand-in for the app's server (https://api.example/...), written for local runs and tests.
// Request and reply types shared by the handlers: parameters from the query string and the
// urlencoded form, the identity the client claims, and small reply factories.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Http {
    private Http() {
    }

    /** One request: method, path, parameters (query first, then form), headers. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final HttpExchange exchange;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath();
            // The app concatenates query values without encoding them: decode %XX only, and
            // keep '+' as it is.
            parse(exchange.getRequestURI().getRawQuery(), false);
            if ("POST".equals(method)) {
                String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!type.contains("json")) {
                    parse(body, true); // a real form: '+' is a space
                }
            }
        }

        private void parse(String raw, boolean plusIsSpace) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq), plusIsSpace);
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1), plusIsSpace);
                params.putIfAbsent(key, value);
            }
        }

        /** The value, or "" when absent. The client sends a null argument as the text "null". */
        String get(String key) {
            String v = params.get(key);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String header(String name) {
            String v = exchange.getRequestHeaders().getFirst(name);
            return v == null ? "" : v.trim();
        }

        /**
         * The acting user: cur_user_id where sent (the bbs calls, where user_id names an author),
         * else user_id; 0 when logged out.
         */
        int userId() {
            int id = getInt("cur_user_id", 0);
            return id != 0 ? id : getInt("user_id", 0);
        }

        /** 1-based page number and page size, whichever spelling the caller used. */
        int page() {
            int p = getInt("pageNo", getInt("page_no", getInt("page_now", 1)));
            return Math.max(p, 1);
        }

        int pageSize(int fallback) {
            int s = getInt("pageCount", getInt("page_count", getInt("page_size", fallback)));
            return s > 0 ? Math.min(s, 100) : fallback;
        }
    }

    /** What goes back: status, content type, body. */
    record Reply(int status, String type, byte[] body) {
        static Reply json(int status, String json) {
            return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Lenient percent-decoding: a malformed escape stays as written. */
    static String decode(String s, boolean plusIsSpace) {
        if (s.indexOf('%') < 0 && !(plusIsSpace && s.indexOf('+') >= 0)) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                if (Character.isHighSurrogate(c) && i + 1 < s.length()) {
                    b = s.substring(i, i + 2).getBytes(StandardCharsets.UTF_8);
                    i++;
                }
                out.write(b, 0, b.length);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /** Escapes text for HTML. */
    static String esc(Object o) {
        String s = String.valueOf(o == null ? "" : o);
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
