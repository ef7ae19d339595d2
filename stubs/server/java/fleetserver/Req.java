// Stand-in for the fleet server (the real one can't be had here): one request as the app sent it. Query names match in
// any case; get() decodes %XX, form() also '+' as a space (URLEncoder values), raw() gives the text as sent; "" if absent.
package fleetserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class Req {
    final String host, path;
    final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    Req(String host, String target) {
        this.host = host;
        int i = target.indexOf('?');
        path = i < 0 ? target : target.substring(0, i);
        if (i >= 0)
            for (String p : target.substring(i + 1).split("&")) {
                int e = p.indexOf('=');
                query.putIfAbsent(e < 0 ? p : p.substring(0, e), e < 0 ? "" : p.substring(e + 1));
            }
    }

    public String host() {
        return host;
    }

    public String path() {
        return path;
    }

    public boolean has(String name) {
        return query.containsKey(name);
    }

    public String raw(String name) {
        String v = query.get(name);
        return v == null ? "" : v;
    }

    public String get(String name) {
        return decode(raw(name), false);
    }

    public String form(String name) {
        return decode(raw(name), true);
    }

    public int getInt(String name, int dflt) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static String decode(String s, boolean plus) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else
                b.write(plus && c == '+' ? ' ' : c);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }
}
