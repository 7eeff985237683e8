package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Departures computed from the shipped timetable pattern: every service runs both ways between its
 * end stations from firstMinute to lastMinute every headwayMinutes, with the line's running and
 * dwell minutes. Also the daily flights from the airport.
 */
final class Timetable {

    record Station(String id, String name, double lat, double lon, int zone, String eastPlatform, String westPlatform) {
    }

    record Service(String line, int from, int to, int first, int last, int headway) {
    }

    record Flight(int minute, String flightNbr, String destinationId, String destinationName, String domain) {
    }

    /** One run of a service past two stations. */
    record Trip(Service service, boolean east, long originDeparture, int a, int b, long departure, long arrival) {
    }

    static final DateTimeFormatter WIRE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String AIRPORT = "GAR";
    /** The replacement bus leaves from a stop this many minutes' walk (and degrees north) from the station. */
    static final int WALK_TO_BUS_MINUTES = 4;
    static final double BUS_STOP_NORTH = 0.0025;

    final ZoneId zone;
    final List<Station> stations = new ArrayList<>();
    final List<Service> services = new ArrayList<>();
    final List<Flight> flights = new ArrayList<>();
    final int journeysPerSearch;
    final int flightsPerSearch;
    private final int[] arrEast, depEast, arrWest, depWest;

    Timetable(JsonObject data) {
        zone = ZoneId.of(data.get("timeZone").getAsString());
        for (JsonElement e : data.getAsJsonArray("stations")) {
            JsonObject s = e.getAsJsonObject();
            JsonArray p = s.getAsJsonArray("platforms");
            stations.add(new Station(s.get("id").getAsString(), s.get("name").getAsString(), s.get("lat").getAsDouble(),
                    s.get("lon").getAsDouble(), s.get("zone").getAsInt(), p.get(0).getAsString(), p.get(1).getAsString()));
        }
        JsonArray run = data.getAsJsonArray("runMinutes");
        int dwell = data.get("dwellMinutes").getAsInt();
        int n = stations.size();
        arrEast = new int[n];
        depEast = new int[n];
        arrWest = new int[n];
        depWest = new int[n];
        for (int i = 0; i < n; i++) {
            if (i > 0) arrEast[i] = depEast[i - 1] + run.get(i - 1).getAsInt();
            depEast[i] = arrEast[i] + dwell;
        }
        for (int i = n - 1; i >= 0; i--) {
            if (i < n - 1) arrWest[i] = depWest[i + 1] + run.get(i).getAsInt();
            depWest[i] = arrWest[i] + dwell;
        }
        for (JsonElement e : data.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            services.add(new Service(s.get("line").getAsString(), index(s.get("from").getAsString()), index(s.get("to").getAsString()),
                    s.get("firstMinute").getAsInt(), s.get("lastMinute").getAsInt(), s.get("headwayMinutes").getAsInt()));
        }
        for (JsonElement e : data.getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            String[] hm = f.get("time").getAsString().split(":");
            flights.add(new Flight(Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]), f.get("flightNbr").getAsString(),
                    f.get("destinationId").getAsString(), f.get("destinationName").getAsString(), f.get("destinationDomain").getAsString()));
        }
        journeysPerSearch = data.get("journeysPerSearch").getAsInt();
        flightsPerSearch = data.get("flightsPerSearch").getAsInt();
    }

    int index(String stationId) {
        for (int i = 0; i < stations.size(); i++) if (stations.get(i).id().equals(stationId)) return i;
        return -1;
    }

    Station station(String id) {
        int i = index(id);
        return i < 0 ? null : stations.get(i);
    }

    long dayStart(LocalDate day) {
        return day.atStartOfDay(zone).toInstant().toEpochMilli();
    }

    private int relDep(boolean east, int origin, int i) {
        return east ? depEast[i] - depEast[origin] : depWest[i] - depWest[origin];
    }

    private int relArr(boolean east, int origin, int i) {
        return east ? arrEast[i] - depEast[origin] : arrWest[i] - depWest[origin];
    }

    /** The next trips from station a to station b leaving at or after `from`, soonest first. */
    List<Trip> trips(int a, int b, long from, int limit) {
        List<Trip> out = new ArrayList<>();
        if (a < 0 || b < 0 || a == b) return out;
        boolean east = a < b;
        LocalDate day = Instant.ofEpochMilli(from).atZone(zone).toLocalDate().minusDays(1);
        for (int d = 0; d < 4 && out.size() < limit; d++, day = day.plusDays(1)) {
            long start = dayStart(day);
            List<Trip> today = new ArrayList<>();
            for (Service s : services) {
                int lo = Math.min(s.from(), s.to()), hi = Math.max(s.from(), s.to());
                if (a < lo || a > hi || b < lo || b > hi) continue;
                int origin = east ? lo : hi;
                for (int m = s.first(); m <= s.last(); m += s.headway()) {
                    long originDep = start + m * 60_000L;
                    long dep = originDep + relDep(east, origin, a) * 60_000L;
                    if (dep < from) continue;
                    today.add(new Trip(s, east, originDep, a, b, dep, originDep + relArr(east, origin, b) * 60_000L));
                }
            }
            today.sort(Comparator.comparingLong(Trip::departure));
            for (Trip t : today) if (out.size() < limit) out.add(t);
        }
        return out;
    }

    /**
     * A JourneyModel for the trip; `disrupted` replaces the train by a slower bus with a disruption
     * text, reached by a walking leg from the station to the bus stop.
     */
    Map<String, Object> journey(Trip t, boolean disrupted, boolean norwegian) {
        boolean east = t.east();
        int origin = east ? Math.min(t.service().from(), t.service().to()) : Math.max(t.service().from(), t.service().to());
        int terminus = east ? Math.max(t.service().from(), t.service().to()) : Math.min(t.service().from(), t.service().to());
        double stretch = disrupted ? 1.5 : 1.0;
        Station from = stations.get(t.a()), to = stations.get(t.b());
        List<Map<String, Object>> stops = new ArrayList<>();
        long departure = t.departure();
        long legStart = departure + (disrupted ? WALK_TO_BUS_MINUTES * 60_000L : 0L);
        long arrival = legStart + Math.round((t.arrival() - departure) * stretch);
        int step = east ? 1 : -1;
        for (int i = t.a(); ; i += step) {
            long arr = t.originDeparture() + relArr(east, origin, i) * 60_000L;
            long dep = t.originDeparture() + relDep(east, origin, i) * 60_000L;
            if (i == t.a()) arr = i == origin ? dep : arr;
            if (i == t.b()) dep = arr;
            Map<String, Object> stop = new LinkedHashMap<>();
            stop.put("stationName", stations.get(i).name());
            stop.put("departureTime", legStart + Math.round((dep - departure) * stretch));
            stop.put("arrivalTime", legStart + Math.round((arr - departure) * stretch));
            stop.put("hasStrikeThrough", false);
            stops.add(stop);
            if (i == t.b()) break;
        }
        String title = "";
        String body = "";
        if (disrupted) {
            title = norwegian ? "Buss erstatter Jalderex-toget" : "Bus replaces the Jalderex train";
            body = norwegian ? "Signalfeil mellom " + from.name() + " og " + to.name() + ". Busser kj\u00f8rer i stedet for toget og bruker lengre tid."
                    : "Signal failure between " + from.name() + " and " + to.name() + ". Buses run instead of the train and take longer.";
        }
        String depPlatform = disrupted ? null : east ? from.eastPlatform() : from.westPlatform();
        String arrPlatform = disrupted ? null : east ? to.eastPlatform() : to.westPlatform();
        List<Map<String, Object>> legs = new ArrayList<>();
        if (disrupted) {
            Map<String, Object> walk = new LinkedHashMap<>();
            walk.put("departureTime", departure);
            walk.put("arrivalTime", legStart);
            walk.put("type", "WALK");
            walk.put("departureLatitude", String.valueOf(from.lat()));
            walk.put("departureLongitude", String.valueOf(from.lon()));
            walk.put("arrivalLatitude", String.valueOf(from.lat() + BUS_STOP_NORTH));
            walk.put("arrivalLongitude", String.valueOf(from.lon()));
            walk.put("legName", norwegian ? "G\u00e5 til bussen" : "Walk to the bus");
            walk.put("disruptionTitle", "");
            walk.put("durationInMinutes", String.valueOf(WALK_TO_BUS_MINUTES));
            walk.put("stops", List.of());
            walk.put("transportType", 6);
            legs.add(walk);
        }
        Map<String, Object> leg = new LinkedHashMap<>();
        leg.put("departureTime", legStart);
        leg.put("arrivalTime", arrival);
        leg.put("departurePlatform", depPlatform);
        leg.put("arrivalPlatform", arrPlatform);
        leg.put("type", "JNY");
        leg.put("departureLatitude", String.valueOf(from.lat()));
        leg.put("departureLongitude", String.valueOf(from.lon()));
        leg.put("arrivalLatitude", String.valueOf(to.lat()));
        leg.put("arrivalLongitude", String.valueOf(to.lon()));
        leg.put("legName", disrupted ? (norwegian ? "Buss for tog" : "Rail replacement bus") : t.service().line() + " " + stations.get(terminus).name());
        leg.put("disruptionTitle", title);
        leg.put("durationInMinutes", String.valueOf((arrival - legStart) / 60_000L));
        leg.put("stops", stops);
        leg.put("transportType", disrupted ? 1 : 0);
        legs.add(leg);
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("departureTime", departure);
        j.put("departurePlatform", depPlatform);
        j.put("arrivalTime", arrival);
        j.put("arrivalPlatform", arrPlatform);
        j.put("disruptionGUID", disrupted ? UUID.nameUUIDFromBytes((t.service().line() + t.east() + t.originDeparture())
                .getBytes(StandardCharsets.UTF_8)).toString() : "");
        j.put("disruptionTitle", title);
        j.put("disruptionBody", body);
        j.put("hasStrikeThrough", false);
        j.put("legs", legs);
        j.put("allDeparturesCanceled", false);
        j.put("transportType", disrupted ? "1" : "0");
        j.put("backendGeneratedEmptyTrip", false);
        j.put("isRecommended", false);
        return j;
    }

    /** Flights leaving at or after `from` (after it, when `strictlyAfter`), soonest first. */
    List<Map<String, Object>> flightsAfter(long from, boolean strictlyAfter) {
        List<long[]> found = new ArrayList<>();
        LocalDate day = Instant.ofEpochMilli(from).atZone(zone).toLocalDate();
        for (int d = 0; d < 3 && found.size() < flightsPerSearch; d++, day = day.plusDays(1)) {
            long start = dayStart(day);
            for (int i = 0; i < flights.size(); i++) {
                long t = start + flights.get(i).minute() * 60_000L;
                if ((strictlyAfter ? t > from : t >= from) && found.size() < flightsPerSearch) found.add(new long[]{t, i});
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (long[] f : found) {
            Flight flight = flights.get((int) f[1]);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("departureDateTime", format(f[0]));
            m.put("flightNbr", flight.flightNbr());
            m.put("destinationId", flight.destinationId());
            m.put("destinationName", flight.destinationName());
            m.put("destinationDomain", flight.domain());
            out.add(m);
        }
        return out;
    }

    /**
     * Trains from a station to the airport around the latest one that arrives `offsetMinutes`
     * before the flight; that one is marked recommended.
     */
    List<Map<String, Object>> toFlight(int from, long flightTime, int offsetMinutes, boolean disrupted, boolean norwegian) {
        List<Map<String, Object>> out = new ArrayList<>();
        int airport = index(AIRPORT);
        if (from < 0 || from == airport) return out;
        long deadline = flightTime - offsetMinutes * 60_000L;
        List<Trip> trips = trips(from, airport, deadline - 4 * 3_600_000L, 60);
        int recommended = -1;
        for (int i = 0; i < trips.size(); i++) if (trips.get(i).arrival() <= deadline) recommended = i;
        int lo = Math.max(0, recommended - 3), hi = Math.min(trips.size(), Math.max(recommended, 0) + 3);
        for (int i = lo; i < hi; i++) {
            Map<String, Object> j = journey(trips.get(i), disrupted, norwegian);
            j.put("isRecommended", i == recommended);
            out.add(j);
        }
        return out;
    }

    static String format(long epochMillis) {
        return WIRE.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), ZoneOffset.UTC));
    }

    /** "yyyy-MM-dd HH:mm:ss" in UTC (also with a T, fractions or a Z); null when missing or unreadable. */
    static Long parse(String text) {
        if (text == null || text.isBlank()) return null;
        try {
            String s = text.trim().replace('T', ' ');
            if (s.endsWith("Z")) s = s.substring(0, s.length() - 1);
            int dot = s.indexOf('.');
            if (dot > 0) s = s.substring(0, dot);
            return LocalDateTime.parse(s, WIRE).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
