// Stand-in for the fleet server (the real one can't be had here): log-in, licence, live status, notifications, alert
// settings, bills, service requests, helpline and the other service calls, computed from World.
package fleetserver;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import fleetserver.World.Customer;
import fleetserver.World.Notification;
import fleetserver.World.Sample;
import fleetserver.World.User;
import fleetserver.World.Vehicle;

final class Services {
    static final String[] CODES = {"M", "Moving", "I", "IgnitionOn", "U", "Unreachable", "P", "Stopped", "H", "Hispeed", "T", "Towed"};
    static final String[] CHARGES = {"BoxCount", "VoiceCharges", "Adjustment", "ServiceCharges", "SmsCharges", "Reactivation",
            "OtherCharges", "PaymentReceived", "Discount"};
    static final String GIF = "GIF89a\1\0\1\0\200\0\0\377\377\377\0\0\0!\371\4\1\0\0\0\0,\0\0\0\0\1\0\1\0\0\2\2D\1\0;";

    static void register(FleetServer s) {
        World w = s.world;
        Route login = q -> login(w, q).toString();
        s.route("/api/user/bbapplogin", q -> {
            JSONObject o = login(w, q);
            if (o.has("CustId")) w.user(q.get("userid")).device = q.get("DeviceId") + " " + q.get("token");
            return o.toString();
        });
        s.route("/api/user/BlackBoxLoginnew", login);
        s.route("/api/user/blackboxlogin", login);
        s.route("/api/user/CheckBBPswd", q -> new JSONObject().put("ResponseStatus", login(w, q).getJSONObject("ResponseStatus")).toString());
        s.route("/api/blackbox/TrialPeriodWithFuel", q -> {
            Customer c = w.customer(q.get("custid"));
            return FleetServer.plan + "," + (c == null ? 0 : c.fuel);
        });
        s.route("/api/blackbox/badgenotification", q -> {
            int n = 0;
            for (Notification m : w.notifications) if (m.custId.equals(q.get("custid")) && !m.read) n++;
            return "" + n;
        });
        s.route("/api/report/LogOutforAndroid", q -> "1");
        s.route("/api/blackbox/live", q -> {
            JSONArray a = new JSONArray();
            for (Vehicle v : w.vehicles(q.get("id"))) if (match(v.name, q.get("searchVeh"))) a.put(live(w, v));
            return a.toString();
        });
        s.route("/api/report/vehiclelocation", q -> {
            Vehicle v = w.vehicle(q.get("bbid"));
            Sample x = v == null ? null : w.last(v);
            return x == null ? null : new JSONObject().put("LastDate", World.date(x.time, "yyyy-MM-dd'T'HH:mm:ss"))
                    .put("Latitude", x.lat).put("Longitude", x.lng).put("Location", w.location(x.lat, x.lng)).toString();
        });
        s.route("/api/Blackbox/Vehicles", q -> {
            JSONArray a = new JSONArray();
            for (Vehicle v : w.vehicles(q.get("id"))) a.put(new JSONObject().put("ResponseStatus", status("true")).put("vehname", v.name).put("bbid", v.bbid));
            return a.toString();
        });
        s.route("/api/report/daily", q -> {
            JSONArray a = new JSONArray();
            for (Vehicle v : w.vehicles(q.get("custid"))) {
                List<Sample> l = w.samples(v.bbid, World.parseDate(q.get("fromdate")), World.parseDate(q.get("Todate")));
                if (l.isEmpty()) continue;
                long stopped = 0;
                int over = 0, top = 0;
                for (World.Stretch x : World.stops(l, 0)) {
                    stopped += x.end - x.start;
                    if (v.stopLimit > 0 && x.end - x.start > v.stopLimit * World.MIN) over++;
                }
                for (Sample x : l) top = Math.max(top, x.speed);
                Sample f = l.get(0), e = l.get(l.size() - 1);
                a.put(new JSONObject().put("VehicleName", v.name).put("DriverName", v.driver).put("Distance", km(World.distanceKm(l)))
                        .put("MaxSpeed", "" + top).put("StoppageTime", World.hms(stopped)).put("OverStoppages", "" + over)
                        .put("OverSpeedings", "" + (v.speedLimit > 0 ? World.overSpeeds(l, v.speedLimit).size() : 0))
                        .put("StartLocation", w.location(f.lat, f.lng)).put("StopLocation", w.location(e.lat, e.lng)));
            }
            return new JSONObject().put("objDailyReport", a).toString();
        });
        s.route("/api/pumas/getnotificationshistory", q -> {
            JSONArray a = new JSONArray();
            List<Notification> l = new ArrayList<>(w.notifications);
            l.sort((x, y) -> Long.compare(y.time, x.time));
            for (Notification m : l)
                if (m.custId.equals(q.get("custid")))
                    a.put(new JSONObject().put("ResponseStatus", status("true")).put("MessageId", m.id).put("NotificationMsg", m.msg)
                            .put("NotificationDate", World.date(m.time, "yyyy-MM-dd'T'HH:mm:ss")).put("TypeId", "" + m.type)
                            .put("NotificationRead", m.read ? "Read" : "Unread"));
            return a.toString();
        });
        s.route("/api/pumas/PumaUpdateNotificationStatus", mark(w, false));
        s.route("/api/pumas/PumaDeleteNotification", mark(w, true));
        s.route("/api/blackbox/blackboxnotifications", q -> {
            JSONArray a = new JSONArray();
            for (Vehicle v : w.vehicles(q.get("custid")))
                a.put(new JSONObject().put("BoxID", v.bbid).put("FMSVehicleId", v.id).put("VehicleName", v.name).put("IgnitionStatusAlert", v.ign)
                        .put("GeofenceAlert", v.geo).put("OverSpeedAlert", v.speed).put("BatteryDisconnection", v.battery)
                        .put("OnDemandSMS", v.sms).put("OverStopAlert", v.stop).put("OverSpeedLimit", "" + v.speedLimit)
                        .put("OverStopLimit", "" + v.stopLimit));
            return a.toString();
        });
        Route admin = q -> {
            Customer c = w.customer(q.get("custid"));
            return new JSONObject().put("result", c != null && c.admin.equals(q.get("password")) ? "1" : "0").toString();
        };
        s.route("/api/FMSAPI/GetPasswordChecked", admin);
        s.route("/api/BlackBox/GetAccountSummary", q -> {
            Customer c = w.customer(q.get("custId"));
            return c == null ? null : new JSONObject().put("objInvoice", bills(c)).toString();
        });
        s.route("/api/blackbox/ServiceRequest", q -> {
            Customer c = w.customer(q.get("custid"));
            String text = q.form("request").trim();
            if (c == null) return null;
            if (!text.isEmpty()) c.requests.add(text);
            return new JSONObject().put("ResponseStatus", status(text.isEmpty() ? "false" : "true"))
                    .put("Message", text.isEmpty() ? "Please enter your request" : "Service request " + c.requests.size() + " registered").toString();
        });
        s.route("/api/blackbox/updatepassword", q -> {
            User u = w.user(q.form("Login"));
            if (u == null) return "Login name not found.";
            u.password = String.format("%06d", new Random().nextInt(1000000));
            // The new password is printed to this process's standard output instead of being sent
            // by SMS, although the reply still tells the user it was sent to their registered
            // mobile number.
            System.out.println("fleet server stand-in: SMS to " + u.login + ": your new password is " + u.password);
            return "Password has been sent to your registered mobile number.";
        });
        s.route("/api/adminapi/UpdateVesrion", q -> "1");
        s.route("/api/InvoiceAPI/GetAppBanner", q -> {
            Customer c = w.customer(q.get("custid"));
            JSONObject b = c == null ? null : bills(c).getJSONObject(0);
            return c == null ? null : new JSONObject().put("Status", "true").put("Message", b.getInt("Balance") > 0 ? "Your bill of Rs "
                    + b.getInt("Balance") + " for " + b.getString("billname") + " is due on " + b.getString("DueDate") + ". Please pay to avoid interruption." : "").toString();
        });
        s.route("/api/LiveStatus/LiveStatus", q -> {
            List<JSONObject> rows = new ArrayList<>();
            String code = "";
            for (int i = 0; i < CODES.length; i += 2) if (CODES[i].equalsIgnoreCase(q.get("StatusCode"))) code = CODES[i + 1];
            for (Vehicle v : w.vehicles(q.get("custid"))) {
                JSONObject o = live(w, v);
                if ((code.isEmpty() || code.equals(o.getString("VehicleStatus"))) && match(v.name.replace(" ", ""), q.get("sSearch")))
                    rows.add(new JSONObject().put("Sno", "" + (rows.size() + 1)).put("VehicleName", v.name).put("LocationWithoutLink", o.getString("Location"))
                            .put("ProgressStatus", o.getString("VehicleStatus")).put("Speed", o.getString("Speed")).put("BBID", v.bbid)
                            .put("DateTime", World.date(w.last(v).time, "EEE, MMM dd yyyy, h:mm a")).put("Distance", o.getString("Distance"))
                            .put("Latitude", o.getString("Latitude")).put("Longitude", o.getString("Longitude")).put("ACTooltip", ""));
            }
            int len = q.getInt("iDisplayLength", 0);
            return page(rows, q.getInt("iDisplayStart", 0), len <= 0 ? rows.size() : len).put("iTotalRecords", rows.size()).toString();
        });
        s.route("/api/livestatus/VehiclesStatusGraph", q -> {
            int[] n = new int[CODES.length / 2];
            List<String> names = Arrays.asList("Moving", "IgnitionOn", "Unreachable", "Stopped", "Hispeed", "Towed");
            List<Vehicle> l = w.vehicles(q.get("custid"));
            for (Vehicle v : l) n[names.indexOf(w.status(v))]++;
            return new JSONObject().put("TotalVehicles", l.size()).put("Moving", n[0]).put("Ignitionon", n[1]).put("Parked", n[3])
                    .put("Unreach", n[2]).put("Hispeed", n[4]).put("towed", n[5]).toString();
        });
        s.route("/api/CustomAPI/FuelListWithPaging", q -> {
            List<JSONObject> rows = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Vehicle v : w.vehicles(q.get("custid"))) {
                if (!match(v.name, q.get("searchVeh"))) continue;
                List<Sample> l = w.samples(v.bbid, midnight(), now);
                boolean on = v.tank > 0 && !l.isEmpty();
                rows.add(new JSONObject().put("VehicleName", v.name).put("BBID", v.bbid)
                        .put("FuelLevel", on ? String.format(Locale.US, "%.1f", w.last(v).fuel) : "0")
                        .put("TankCapacity", String.format(Locale.US, "%.0f", v.tank))
                        .put("fuelFilledToday", "" + (on && !World.fuelEvents(l, true).isEmpty()))
                        .put("fuelTheftToday", "" + (on && !World.fuelEvents(l, false).isEmpty())).put("Enabled", "" + on)
                        .put("HistoryFuelLevel", on ? String.format(Locale.US, "%.1f", l.get(0).fuel) : "0"));
            }
            JSONObject o = page(rows, q.getInt("pageindex", 0), q.getInt("pagesize", 5));
            return new JSONObject().put("totalRecords", rows.size()).put("data", o.getJSONArray("aaData")).toString();
        });
        s.route("/api/CommonApi/GetHelpLineNumber", q -> {
            Customer c = w.customer(q.get("custID"));
            return c == null ? null : c.helpline.toString();
        });
        s.route("/api/blackbox/ActiveBlackBoxNotificationsNew", q -> {
            boolean all = q.get("allvehicle").equals("true"), on = q.get("AlertStatus").equals("true");
            int type = q.getInt("messagetype", 0), speed = q.getInt("overspeedlimit", 0), stop = q.getInt("overstoplimit", 0);
            for (Vehicle v : w.vehicles(q.get("custid"))) {
                if (!all && !v.bbid.equalsIgnoreCase(q.get("bbid"))) continue;
                if (type == 1) v.ign = on;
                if (type == 2) v.geo = on;
                if (type == 3 || type == 7) v.speed = on;
                if (type == 4) v.battery = on;
                if (type == 6 || type == 8) v.stop = on;
                if (type == 7 || type == 3 && speed > 0) v.speedLimit = speed;
                if (type == 8 || type == 6 && stop > 0) v.stopLimit = stop;
            }
            return all ? "2" : "1";
        });
        s.route("/images/Happy-Diwali-GIF-Images-Facebook-WhatsApp-Status.gif", q -> GIF);
    }

    static JSONObject status(String s) throws Exception {
        return new JSONObject().put("Status", s);
    }

    // [LOGIN]: user name and SHA-1 of the password (or the clear password) against the users
    static JSONObject login(World w, Req q) throws Exception {
        User u = w.user(q.get("userid"));
        boolean ok = u != null && (u.password.equals(q.get("clearpass")) || sha1(u.password).equalsIgnoreCase(q.get("password")));
        JSONObject o = new JSONObject().put("ResponseStatus", status("" + ok));
        if (ok) {
            Customer c = w.customer(u.custId);
            o.put("CustId", c.id).put("CustType", c.type).put("CustKey", c.key).put("IsSubUser", u.subUser).put("showIcons", u.showIcons);
        }
        return o.put("Announcement", ok ? w.customer(u.custId).announcement : "").put("versioncode", w.versioncode);
    }

    static String sha1(String s) throws Exception {
        return String.format("%040X", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    // [LIVE] element
    static JSONObject live(World w, Vehicle v) throws Exception {
        Sample x = w.last(v);
        return new JSONObject().put("ResponseStatus", status("true")).put("VehName", v.name).put("BoxId", v.bbid)
                .put("Lastdate", World.date(x.time, "yyyy-MM-dd'T'HH:mm:ss")).put("VehicleStatus", w.status(v)).put("Speed", "" + x.speed)
                .put("Distance", km(World.distanceKm(w.samples(v.bbid, midnight(), System.currentTimeMillis()))))
                .put("Location", w.location(x.lat, x.lng)).put("Latitude", String.format(Locale.US, "%.6f", x.lat))
                .put("Longitude", String.format(Locale.US, "%.6f", x.lng)).put("ACStatus", "");
    }

    static Route mark(World w, boolean delete) {
        return q -> {
            List<String> ids = Arrays.asList(q.get("notificationIds").split(","));
            for (Iterator<Notification> i = w.notifications.iterator(); i.hasNext(); ) {
                Notification m = i.next();
                if (q.has("all") ? m.custId.equals(q.get("custid")) : ids.contains("" + m.id))
                    if (delete) i.remove();
                    else m.read = true;
            }
            return "1";
        };
    }

    // the customer's bills, newest first; periods are calendar months counted back from this one
    static JSONArray bills(Customer c) throws Exception {
        List<JSONObject> in = new ArrayList<>();
        for (int i = 0; i < c.bills.length(); i++) in.add(c.bills.getJSONObject(i));
        in.sort((a, b) -> b.optInt("ago") - a.optInt("ago"));
        List<JSONObject> out = new ArrayList<>();
        int balance = 0;
        for (JSONObject b : in) {
            Calendar k = Calendar.getInstance();
            k.set(Calendar.DATE, 1);
            k.add(Calendar.MONTH, -b.getInt("ago"));
            long from = k.getTimeInMillis();
            k.set(Calendar.DATE, k.getActualMaximum(Calendar.DATE));
            String period = World.date(from, "dd/MM/yyyy") + " TO " + World.date(k.getTimeInMillis(), "dd/MM/yyyy");
            int amount = b.getInt("BoxCount") * b.getInt("rate"), net = balance + amount + b.getInt("VoiceCharges") + b.getInt("ServiceCharges")
                    + b.getInt("SmsCharges") + b.getInt("Reactivation") + b.getInt("OtherCharges") - b.getInt("Discount") - b.getInt("Adjustment");
            JSONObject o = new JSONObject().put("name", b.getString("name")).put("billplan", b.getString("billplan"))
                    .put("billperiodid", World.date(from, "yyyyMM")).put("billperiod", period).put("billname", World.date(from, "MMM yyyy"))
                    .put("PreviousBalance", balance).put("actualamount", amount);
            for (String n : CHARGES) o.put(n, b.getInt(n));
            balance = net - b.getInt("PaymentReceived");
            k.add(Calendar.DATE, 15);
            o.put("NetPayableAmnt", net).put("FromDate", World.date(from, "dd/MM/yyyy")).put("billno", "INV-" + c.id + "-" + World.date(from, "yyyyMM"))
                    .put("Balance", balance).put("StandardBill", true).put("Status", balance > 0 ? "Not Paid" : "Paid")
                    .put("DueDate", World.date(k.getTimeInMillis(), "dd/MM/yyyy"));
            k.add(Calendar.DATE, 1);
            out.add(0, o.put("PayAfterDate", World.date(k.getTimeInMillis(), "dd/MM/yyyy")));
        }
        return new JSONArray(out);
    }

    // rows [start, start + length) as {"aaData": [...]}
    static JSONObject page(List<JSONObject> rows, int start, int length) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = Math.max(start, 0); i < Math.min(rows.size(), start + length); i++) a.put(rows.get(i));
        return new JSONObject().put("aaData", a);
    }

    static boolean match(String name, String search) {
        return name.toLowerCase(Locale.US).contains(search.trim().toLowerCase(Locale.US));
    }

    static String km(double d) {
        return String.format(Locale.US, "%.1f", d);
    }

    static long midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
