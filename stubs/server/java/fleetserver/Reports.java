// Stand-in for the fleet server (the real one can't be had here): fuel filling / theft, route playback and halts, the live
// trail, the distance, monthly, detail, over-speed, temperature, stoppage and over-stoppage reports, and the geofence save,
// computed from World's tracks for the customer, vehicle, time range, search text and page asked.
package fleetserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class Reports {
    static final long MIN = World.MIN;
    static final String STAMP = "yyyy-MM-dd HH:mm:ss";
    static final Pattern PAIR = Pattern.compile("\\(\\s*(-?[0-9.]+(?:E-?[0-9]+)?)\\s*,\\s*(-?[0-9.]+(?:E-?[0-9]+)?)\\s*\\)");

    interface Row {
        JSONObject row(World.Vehicle v, List<World.Sample> l) throws Exception;
    }

    static void register(FleetServer s) {
        World w = s.world;
        s.route("/api/CustomAPI/FuelFillingReport", q -> fuel(w, q, true));
        s.route("/api/CustomAPI/FuelTheftReport", q -> fuel(w, q, false));
        s.route("/api/MapAPI/GetPlayBackDataResult", q -> playback(w, q));
        s.route("/api/MapAPI/RouteHaltsDataforapp", q -> halts(w, q));
        s.route("/api/Reportsapi/GetTrailMobileAPP", q -> trail(w, q));
        s.route("/api/AddOnAPI/DistanceReport", q -> table(w, q, q.get("sSearch"), (v, l) -> new JSONObject()
                .put("VehicleName", v.name).put("DriverName", v.driver).put("TotalDistance", num(World.distanceKm(l), 1))));
        s.route("/api/Reportsapi/GetMonthlyReport", q -> table(w, q, q.get("sSearch"), (v, l) -> new JSONObject()
                .put("VehicleNo", v.name).put("DistanceTravelled", num(World.distanceKm(l), 1))
                .put("IgnitionOnHours", World.hms(time(l, false))).put("DrivingTime", World.hms(time(l, true)))
                .put("StoppageTime", World.hms(sum(World.stops(l, MIN)))).put("OverStoppageCount", overStops(v, l).size())));
        s.route("/api/Report/DailyNew", q -> {
            long from = World.parseDate(q.get("fromDate")), to = World.parseDate(q.get("toDate"));
            List<JSONObject> rows = rows(w, q.get("custid"), q.has("searchVehName") ? q.form("searchVehName") : q.get("sSearch"),
                    from, to, (v, l) -> new JSONObject().put("VehicleName", v.name).put("Distance", num(World.distanceKm(l), 2))
                            .put("StoppageTime", World.hms(sum(World.stops(l, MIN)))).put("MaxSpeed", top(l))
                            .put("OverSpeedings", overSpeeds(v, l).size()));
            return page(rows, q.getInt("lowerbound", 0), q.getInt("upperbound", rows.size()), "totalrecords", "objDailyReport");
        });
        s.route("/api/Reportsapi/GetOverSpeedReport", q -> table(w, q, q.form("sSearch"), (v, l) -> {
            List<World.Stretch> over = overSpeeds(v, l);
            return new JSONObject().put("vehname", v.name).put("driverName", v.driver).put("overspeedCount", over.size())
                    .put("overspeedLimit", v.speedLimit).put("maxSpeed", top(l)).put("overSpeedDuration", World.hms(sum(over)));
        }));
        s.route("/api/Reportsapi/GetRefTempReport", q -> table(w, q, q.get("sSearch"), (v, l) -> {
            double hi = Double.NaN, lo = Double.NaN;
            for (World.Sample x : l) {
                hi = Double.isNaN(hi) || x.temp > hi ? x.temp : hi;
                lo = Double.isNaN(lo) || x.temp < lo ? x.temp : lo;
            }
            boolean on = v.temp != null && !l.isEmpty();
            return new JSONObject().put("VehicleName", v.name).put("Enabled", String.valueOf(v.temp != null))
                    .put("CurrentTemperature", on ? num(l.get(l.size() - 1).temp, 1) : "N/A")
                    .put("HighestTemperature", on ? num(hi, 1) : "N/A").put("LowestTemperature", on ? num(lo, 1) : "N/A");
        }));
        s.route("/api/Reportsapi/GetallstoppageReport", q -> {
            String[] in = q.get("interval").split("-");
            long lo = Long.parseLong(in[0].trim()) * 1000, hi = Long.parseLong(in[1].trim()) * 1000;
            return table(w, q, q.form("sSearch"), (v, l) -> {
                List<World.Stretch> stops = new ArrayList<>();
                for (World.Stretch x : World.stops(l, MIN))
                    if (x.end - x.start >= lo && (x.end - x.start <= hi || hi == 601000)) stops.add(x);
                return new JSONObject().put("VehicleName", v.name).put("DriverName", v.driver).put("StoppageCount", stops.size())
                        .put("TotalStoppageTime", World.hms(sum(stops)));
            });
        });
        s.route("/api/Reportsapi/GetOverStoppageReport", q -> table(w, q, q.form("sSearch"), (v, l) -> {
            List<World.Stretch> over = overStops(v, l);
            return new JSONObject().put("VehicleName", v.name).put("DriverName", v.driver).put("OverStoppageCount", over.size())
                    .put("OverStoppageLimit", v.stopLimit).put("TotalStoppageDuration", World.hms(sum(over)));
        }));
        List<JSONObject> fences = new ArrayList<>();
        s.route("/api/GeofenceAPI/AddNewGeoFence", q -> {
            World.Vehicle v = w.vehicle(q.get("bbid"));
            JSONArray points = new JSONArray();
            for (Matcher m = PAIR.matcher(q.get("latLongPairs")); m.find(); )
                points.put(new JSONArray().put(Double.parseDouble(m.group(1))).put(Double.parseDouble(m.group(2))));
            boolean ok = v != null && v.custId.equals(q.get("custid").trim()) && !q.get("fenceName").trim().isEmpty()
                    && points.length() >= 3;
            if (ok)
                fences.add(new JSONObject().put("name", q.get("fenceName")).put("bbid", v.bbid).put("points", points)
                        .put("alertson", q.get("alertson")));
            return new JSONObject().put("result", ok ? "1" : "0").toString();
        });
    }

    // [DT] report: one row per vehicle of custid whose name holds the search text, over beginDate..endDate, paged
    static String table(World w, Req q, String search, Row r) throws Exception {
        List<JSONObject> rows = rows(w, q.get("custid"), search, World.parseDate(q.get("beginDate")),
                World.parseDate(q.get("endDate")), r);
        return page(rows, q.getInt("iDisplayStart", 0), q.getInt("iDisplayLength", rows.size()), "iTotalRecords", "aaData");
    }

    static List<JSONObject> rows(World w, String custId, String search, long from, long to, Row r) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (World.Vehicle v : w.vehicles(custId))
            if (v.name.toLowerCase(Locale.US).contains(search.trim().toLowerCase(Locale.US)))
                rows.add(r.row(v, w.samples(v.bbid, from, to)));
        return rows;
    }

    static String page(List<JSONObject> rows, int start, int length, String total, String list) throws Exception {
        return new JSONObject().put(total, rows.size()).put(list, slice(rows, start, length)).toString();
    }

    static JSONArray slice(List<JSONObject> rows, int start, int length) {
        int a = Math.max(0, Math.min(start, rows.size()));
        return new JSONArray(rows.subList(a, Math.max(a, Math.min(rows.size(), a + length))));
    }

    // FR: fuel rises (filling) or drops (theft) of the customer's vehicle bbid in the range
    static String fuel(World w, Req q, boolean filling) throws Exception {
        World.Vehicle v = w.vehicle(q.get("bbid"));
        List<JSONObject> rows = new ArrayList<>();
        if (v != null && v.custId.equals(q.get("CustId").trim()))
            for (World.Stretch e : World.fuelEvents(w.samples(v.bbid, stamp(q.get("beginDate")), stamp(q.get("endDate"))), filling))
                rows.add(new JSONObject().put("StartFuelLevel", num(e.first.fuel, 1)).put("EndFuelLevel", num(e.last.fuel, 1))
                        .put("DifferenceFuelLevel", num(Math.abs(e.last.fuel - e.first.fuel), 1))
                        .put("Duration", World.hms(e.end - e.start))
                        .put("Distance", num(World.distanceKm(w.samples(v.bbid, e.start, e.end)), 2))
                        .put("ActualDistance", num(World.km(e.first.lat, e.first.lng, e.last.lat, e.last.lng), 2))
                        .put("StartDateTime", World.date(e.start, STAMP)).put("EndateTime", World.date(e.end, STAMP))
                        .put("StartLocation", w.location(e.first.lat, e.first.lng))
                        .put("EndLocation", w.location(e.last.lat, e.last.lng)));
        JSONArray page = slice(rows, q.getInt("iDisplayStart", 0), q.getInt("iDisplayLength", rows.size())), vehicle = new JSONArray();
        if (v != null)
            vehicle.put(new JSONObject().put("VehicleName", v.name).put("FuelFillingMainModel", page).put("FueltheftMainModel", page));
        return new JSONObject().put("iTotalRecords", rows.size()).put("aaData", vehicle).toString();
    }

    // the fuel screens send MM-dd-yyyy HH:mm:ss; -1 (nothing in range) for any other form
    static long stamp(String s) {
        return s.trim().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d") ? World.parseDate(s) : -1;
    }

    // PB: the box's positions in the range, one per change of place
    static String playback(World w, Req q) throws Exception {
        World.Vehicle v = w.vehicle(q.get("tableName"));
        List<World.Sample> l = w.samples(q.get("tableName"), World.parseDate(q.get("fromDate")), World.parseDate(q.get("toDate")));
        JSONArray points = new JSONArray();
        World.Sample prev = null;
        double total = 0;
        for (World.Sample x : l) {
            if (prev != null && prev.lat == x.lat && prev.lng == x.lng) continue;
            double step = prev == null ? 0 : World.km(prev.lat, prev.lng, x.lat, x.lng);
            total += step;
            points.put(new JSONObject().put("dDate", World.date(x.time, STAMP)).put("Latitude", num(x.lat, 6))
                    .put("Longitude", num(x.lng, 6)).put("Location", w.location(x.lat, x.lng)).put("speed", String.valueOf(x.speed))
                    .put("distance", num(step, 2)).put("Cumuladistance", num(total, 2))
                    // no limit set: a speed no vehicle reaches, so no arrow turns red
                    .put("Overspeed", String.valueOf(v.speedLimit > 0 ? v.speedLimit : 999)));
            prev = x;
        }
        return new JSONObject().put("DistanceTravelled", num(total, 1)).put("RouteDataList", points).toString();
    }

    // HALT: the stops (ignition off or speed 0, a minute or more) in the range
    static String halts(World w, Req q) throws Exception {
        JSONArray a = new JSONArray();
        for (World.Stretch x : World.stops(w.samples(q.get("tableName"), World.parseDate(q.get("fromDate")),
                World.parseDate(q.get("toDate"))), MIN))
            a.put(new JSONObject().put("StopLatitude", num(x.first.lat, 6)).put("StopLongitude", num(x.first.lng, 6))
                    .put("StopLocation", w.location(x.first.lat, x.first.lng)).put("StartDate", World.date(x.start, STAMP))
                    .put("StopDate", World.date(x.end, STAMP)).put("Duration", World.hms(x.end - x.start)));
        return a.toString();
    }

    // T1: the latest five positions, or those from datetime on (the point at datetime first); Distance = km driven that day up to the point
    static String trail(World w, Req q) throws Exception {
        String bbid = q.get("bbid"), after = q.get("datetime");
        List<World.Sample> l = after.trim().isEmpty() ? w.samples(bbid, System.currentTimeMillis() - 10 * MIN, Long.MAX_VALUE)
                : w.samples(bbid, World.parseDate(after), Long.MAX_VALUE);
        if (after.trim().isEmpty() && l.size() > 5) l = l.subList(l.size() - 5, l.size());
        JSONArray a = new JSONArray();
        for (World.Sample x : l) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(x.time);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            a.put(new JSONObject().put("DataDate", World.date(x.time, "yyyy-MM-dd'T'HH:mm:ss")).put("Latitude", x.lat)
                    .put("Longitude", x.lng).put("Speed", String.valueOf(x.speed))
                    .put("Distance", num(World.distanceKm(w.samples(bbid, c.getTimeInMillis(), x.time)), 1))
                    .put("Location", w.location(x.lat, x.lng)));
        }
        return a.toString();
    }

    static String num(double d, int places) {
        return String.format(Locale.US, "%." + places + "f", d);
    }

    static int top(List<World.Sample> l) {
        int t = 0;
        for (World.Sample x : l) t = Math.max(t, x.speed);
        return t;
    }

    // time with the ignition on (driving: and moving), from each sample to the next
    static long time(List<World.Sample> l, boolean driving) {
        long t = 0;
        for (int i = 1; i < l.size(); i++)
            if (l.get(i - 1).ign && (!driving || l.get(i - 1).speed > 0)) t += l.get(i).time - l.get(i - 1).time;
        return t;
    }

    static long sum(List<World.Stretch> l) {
        long t = 0;
        for (World.Stretch x : l) t += x.end - x.start;
        return t;
    }

    // over-speed runs above the vehicle's limit (0 = no limit, none)
    static List<World.Stretch> overSpeeds(World.Vehicle v, List<World.Sample> l) {
        return v.speedLimit > 0 ? World.overSpeeds(l, v.speedLimit) : new ArrayList<>();
    }

    // stops longer than the vehicle's over-stop limit in minutes (0 = no limit, none)
    static List<World.Stretch> overStops(World.Vehicle v, List<World.Sample> l) {
        List<World.Stretch> r = new ArrayList<>();
        if (v.stopLimit > 0)
            for (World.Stretch x : World.stops(l, MIN)) if (x.end - x.start > v.stopLimit * MIN) r.add(x);
        return r;
    }
}
