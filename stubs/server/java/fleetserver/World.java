// Stand-in for the fleet server's data (the real server can't be had here): customers, users, vehicles, notifications,
// read from stubs/server/world.json; each vehicle's track is made by code, one sample a minute, from its repeating
// cycle of [minutes, km/h, ignition 0|1, fuel litres added (+) or taken (-) over the segment], anchored so that the
// server's start time falls "at" minutes into the cycle; samples run from midnight three days back up to now (a "lost"
// vehicle stops reporting that many minutes before the start).
//
// For the routes (times in epoch millis; lists oldest first):
//   Customer customer(String custId), User user(String login), Vehicle vehicle(String boxId)   null if unknown
//   List<Vehicle> vehicles(String custId)          the customer's vehicles, data order
//   List<Sample> samples(String boxId, long from, long to)   from <= time <= to (and <= now)
//   Sample last(Vehicle v)                         latest sample, null if none
//   String status(Vehicle v)                       Moving | Stopped | IgnitionOn | Unreachable | Hispeed | Towed
//   String location(double lat, double lng)        name of the nearest route point
//   static double distanceKm(List<Sample>)         sum of great-circle steps
//   static List<Stretch> stops(List<Sample>, long minMillis)     runs with ignition off or speed 0, at least minMillis long
//   static List<Stretch> overSpeeds(List<Sample>, int limitKmh)  runs with speed > limit
//   static List<Stretch> fuelEvents(List<Sample>, boolean filling) rises (filling) / drops (theft) of 5 litres or more
//   static long parseDate(String)   MM-dd-yyyy h:mm a | MM-dd-yyyy HH:mm:ss | MM-dd-yyyy hh:mmaa | yyyy-MM-dd HH:mm:ss |
//                                   yyyy-MM-dd'T'HH:mm:ss | MM-dd-yyyy | yyyy-MM-dd; -1 if none fits
//   static String date(long millis, String pattern), static String hms(long millis) ("HH:mm:ss", hours may pass 24)
// Sample: time, lat, lng, speed (km/h), ign, fuel (litres), temp (°C); fuel/temp NaN without that sensor.
// Stretch: first/last sample of the run, start/end (end = time of the sample after the run, else the last one's),
//   top (highest speed); for fuel events first = the sample before the change.
// Vehicle: bbid, id (FMS id), name, driver, custId, tank (litres, 0 = no fuel sensor), temp (null = no sensor), and the
//   alert settings (S15/N1): ign, geo, speed, battery, sms, stop, speedLimit (km/h), stopLimit (minutes).
package fleetserver;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class World {
    static final long MIN = 60000;
    static final String[] DATES = {"MM-dd-yyyy h:mm a", "MM-dd-yyyy HH:mm:ss", "MM-dd-yyyy hh:mmaa", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss", "MM-dd-yyyy", "yyyy-MM-dd"};

    public final long start = System.currentTimeMillis() / MIN * MIN, first;
    public String versioncode;
    public final List<Customer> customers = new ArrayList<>();
    public final List<User> users = new ArrayList<>();
    public final List<Vehicle> vehicles = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();

    World(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.DATE, -3);
        first = c.getTimeInMillis();
        versioncode = o.getString("versioncode");
        JSONArray a = o.getJSONArray("customers");
        for (int i = 0; i < a.length(); i++) customers.add(new Customer(a.getJSONObject(i)));
        a = o.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) users.add(new User(a.getJSONObject(i)));
        a = o.getJSONArray("vehicles");
        for (int i = 0; i < a.length(); i++) vehicles.add(new Vehicle(a.getJSONObject(i)));
        a = o.getJSONArray("notifications");
        for (int i = 0; i < a.length(); i++) notifications.add(new Notification(a.getJSONObject(i)));
    }

    public Customer customer(String custId) {
        for (Customer c : customers) if (c.id.equals(custId.trim())) return c;
        return null;
    }

    public User user(String login) {
        for (User u : users) if (u.login.equalsIgnoreCase(login)) return u;
        return null;
    }

    public Vehicle vehicle(String boxId) {
        for (Vehicle v : vehicles) if (v.bbid.equalsIgnoreCase(boxId.trim())) return v;
        return null;
    }

    public List<Vehicle> vehicles(String custId) {
        List<Vehicle> l = new ArrayList<>();
        for (Vehicle v : vehicles) if (v.custId.equals(custId.trim())) l.add(v);
        return l;
    }

    public List<Sample> samples(String boxId, long from, long to) {
        List<Sample> l = new ArrayList<>();
        Vehicle v = vehicle(boxId);
        if (v == null) return l;
        long t = Math.max(from, first), end = Math.min(to, v.lost > 0 ? start - v.lost * MIN : System.currentTimeMillis());
        for (t = (t + MIN - 1) / MIN * MIN; t <= end; t += MIN) l.add(v.sample(t));
        return l;
    }

    public Sample last(Vehicle v) {
        List<Sample> l = samples(v.bbid, System.currentTimeMillis() - 2 * MIN, Long.MAX_VALUE);
        if (l.isEmpty()) l = samples(v.bbid, first, Long.MAX_VALUE);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    public String status(Vehicle v) {
        Sample s = last(v);
        if (s == null || System.currentTimeMillis() - s.time > 30 * MIN) return "Unreachable";
        if (v.speedLimit > 0 && s.speed > v.speedLimit) return "Hispeed";
        if (s.ign) return s.speed > 0 ? "Moving" : "IgnitionOn";
        return s.speed > 0 ? "Towed" : "Stopped";
    }

    public String location(double lat, double lng) {
        String name = "";
        double best = Double.MAX_VALUE;
        for (Vehicle v : vehicles)
            for (int i = 0; i < v.lat.length; i++) {
                double d = km(lat, lng, v.lat[i], v.lng[i]);
                if (d < best) {
                    best = d;
                    name = v.place[i];
                }
            }
        return name;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    public static double distanceKm(List<Sample> l) {
        double d = 0;
        for (int i = 1; i < l.size(); i++) d += km(l.get(i - 1).lat, l.get(i - 1).lng, l.get(i).lat, l.get(i).lng);
        return d;
    }

    public static List<Stretch> stops(List<Sample> l, long minMillis) {
        List<Stretch> r = new ArrayList<>();
        for (Stretch s : runs(l, 0, 0)) if (s.end - s.start >= minMillis) r.add(s);
        return r;
    }

    public static List<Stretch> overSpeeds(List<Sample> l, int limitKmh) {
        return runs(l, 1, limitKmh);
    }

    // kind 0: stopped samples, 1: samples over the limit
    static List<Stretch> runs(List<Sample> l, int kind, int limit) {
        List<Stretch> r = new ArrayList<>();
        Stretch s = null;
        for (Sample x : l) {
            boolean in = kind == 0 ? !x.ign || x.speed == 0 : x.speed > limit;
            if (in && s == null) {
                s = new Stretch();
                s.first = x;
                s.start = x.time;
                r.add(s);
            }
            if (in) {
                s.last = x;
                s.end = x.time;
                s.top = Math.max(s.top, x.speed);
            } else if (s != null) {
                s.end = x.time;
                s = null;
            }
        }
        return r;
    }

    public static List<Stretch> fuelEvents(List<Sample> l, boolean filling) {
        List<Stretch> r = new ArrayList<>();
        Stretch s = null;
        for (int i = 1; i < l.size(); i++) {
            double d = l.get(i).fuel - l.get(i - 1).fuel;
            if (filling ? d >= 0.5 : d <= -0.5) {
                if (s == null) {
                    s = new Stretch();
                    s.first = l.get(i - 1);
                    s.start = s.first.time;
                }
                s.last = l.get(i);
                s.end = s.last.time;
            } else if (s != null) {
                if (Math.abs(s.last.fuel - s.first.fuel) >= 5) r.add(s);
                s = null;
            }
        }
        if (s != null && Math.abs(s.last.fuel - s.first.fuel) >= 5) r.add(s);
        return r;
    }

    public static long parseDate(String text) {
        for (String p : DATES) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
            f.setLenient(false);
            ParsePosition at = new ParsePosition(0);
            Date d = f.parse(text.trim(), at);
            if (d != null && at.getIndex() == text.trim().length()) return d.getTime();
        }
        return -1;
    }

    public static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String hms(long millis) {
        long s = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    public static class Sample {
        public long time;
        public double lat, lng, fuel, temp;
        public int speed;
        public boolean ign;
    }

    public static class Stretch {
        public Sample first, last;
        public long start, end;
        public int top;
    }

    public static class Customer {
        public final String id, type, key, announcement;
        public String admin;
        public int fuel;
        public final JSONObject helpline;
        public final JSONArray bills;
        public final List<String> requests = new ArrayList<>();

        Customer(JSONObject o) throws Exception {
            id = o.getString("CustId");
            type = o.getString("CustType");
            key = o.getString("CustKey");
            fuel = o.getInt("fuel");
            admin = o.getString("adminPassword");
            announcement = o.getString("announcement");
            helpline = o.getJSONObject("helpline");
            bills = o.getJSONArray("bills");
        }
    }

    public static class User {
        public final String login, custId, showIcons;
        public final boolean subUser;
        public String password;
        public String device; // "<DeviceId> <token>" of the last app log-in (bbapplogin), for push

        User(JSONObject o) throws Exception {
            login = o.getString("user");
            password = o.getString("password");
            custId = o.getString("custId");
            subUser = o.getBoolean("subUser");
            showIcons = o.getString("showIcons");
        }
    }

    public static class Notification {
        public final int id, type;
        public final String custId, msg;
        public final long time;
        public boolean read;

        Notification(JSONObject o) throws Exception {
            id = o.getInt("id");
            custId = o.getString("custId");
            msg = o.getString("msg");
            type = o.getInt("type");
            read = o.getBoolean("read");
            time = System.currentTimeMillis() / MIN * MIN - o.getLong("ago") * MIN;
        }
    }

    public class Vehicle {
        public final String bbid, id, name, driver, custId;
        public final double tank;
        public final double[] temp;
        public boolean ign, geo, speed, battery, sms, stop;
        public int speedLimit, stopLimit;
        final int at, lost;
        final double fuel0;
        final double[] lat, lng, len, dist, fuel;
        final String[] place;
        final int[] kmh;
        final boolean[] on;

        Vehicle(JSONObject o) throws Exception {
            bbid = o.getString("bbid");
            id = o.getString("id");
            name = o.getString("name");
            driver = o.getString("driver");
            custId = o.getString("custId");
            tank = o.optDouble("tank", 0);
            fuel0 = o.optDouble("fuel", 0);
            JSONArray t = o.optJSONArray("temp");
            temp = t == null ? null : new double[] {t.getDouble(0), t.getDouble(1)};
            at = o.getInt("at");
            lost = o.optInt("lost");
            JSONObject a = o.getJSONObject("alerts");
            ign = a.getBoolean("ign");
            geo = a.getBoolean("geo");
            speed = a.getBoolean("speed");
            battery = a.getBoolean("battery");
            sms = a.getBoolean("sms");
            stop = a.getBoolean("stop");
            speedLimit = a.getInt("speedLimit");
            stopLimit = a.getInt("stopLimit");
            JSONArray r = o.getJSONArray("route");
            lat = new double[r.length()];
            lng = new double[r.length()];
            len = new double[r.length()];
            place = new String[r.length()];
            for (int i = 0; i < r.length(); i++) {
                lat[i] = r.getJSONArray(i).getDouble(0);
                lng[i] = r.getJSONArray(i).getDouble(1);
                place[i] = r.getJSONArray(i).getString(2);
                if (i > 0) len[i] = len[i - 1] + km(lat[i - 1], lng[i - 1], lat[i], lng[i]);
            }
            JSONArray c = o.getJSONArray("cycle");
            int n = 0;
            for (int i = 0; i < c.length(); i++) n += c.getJSONArray(i).getInt(0);
            kmh = new int[n];
            on = new boolean[n];
            dist = new double[n + 1];
            fuel = new double[n + 1];
            double perKm = o.optDouble("perKm", 0);
            for (int i = 0, m = 0; i < c.length(); i++) {
                JSONArray g = c.getJSONArray(i);
                for (int k = 0; k < g.getInt(0); k++, m++) {
                    kmh[m] = g.getInt(1) == 0 ? 0 : g.getInt(1) + m * 7 % 5 - 2;
                    on[m] = g.getInt(2) == 1;
                    dist[m + 1] = dist[m] + kmh[m] / 60.0;
                    fuel[m + 1] = fuel[m] - kmh[m] / 60.0 * perKm + g.optDouble(3, 0) / g.getInt(0);
                }
            }
        }

        Sample sample(long t) {
            int n = kmh.length;
            long i = (t - start) / MIN + at;
            int m = (int) Math.floorMod(i, (long) n);
            long k = Math.floorDiv(i, (long) n);
            double d = k * dist[n] + dist[m], l = len[len.length - 1];
            d -= Math.floor(d / (2 * l)) * 2 * l;
            if (d > l) d = 2 * l - d;
            int j = 1;
            while (j < len.length - 1 && len[j] < d) j++;
            double f = (d - len[j - 1]) / (len[j] - len[j - 1]);
            Sample s = new Sample();
            s.time = t;
            s.lat = lat[j - 1] + f * (lat[j] - lat[j - 1]);
            s.lng = lng[j - 1] + f * (lng[j] - lng[j - 1]);
            s.speed = kmh[m];
            s.ign = on[m];
            s.fuel = tank > 0 ? Math.round(Math.max(0, Math.min(tank, fuel0 + k * fuel[n] + fuel[m])) * 10) / 10.0 : Double.NaN;
            s.temp = temp != null ? Math.round((temp[0] + temp[1] * Math.sin(i * Math.PI / 60)) * 10) / 10.0 : Double.NaN;
            return s;
        }
    }
}
