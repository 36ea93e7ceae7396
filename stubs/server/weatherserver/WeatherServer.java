/*
 * Small working replacement for the weather app's servers, written for this build:
 * weather detail (POST, protobuf), CDN weather (GET), device registration (regAndroid and
 * RegisterAndroidUser), city search, the LBS location query, reverse geocoding (for the AMap search
 * stand-in), nowcast and the token report. It works on the city data in stubs/cities.json and
 * listens on 127.0.0.1 only. The app reaches it when the
 * system property weather.server holds its base URL. The sign parameter is not checked (the native
 * signing library is absent, so the app sends it empty).
 *
 * Start: java -cp ... weatherserver.WeatherServer [port] [data file]
 */
package weatherserver;

import com.dradenix.weather.bean.protobuf.MojiWeather;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class WeatherServer {
    private static final double EARTH_RADIUS_KM = 6371;

    private final HttpServer server;
    private final Data data;
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis() / 1000);

    static class Data {
        Map<String, String> conditions;
        List<String> aqiLevels;
        List<City> cities;
    }

    static class City {
        int id;
        String name, pinyin, province, country, timezone, sunrise, sunset;
        double lat, lon;
        List<String> cells;
        List<Road> roads;
        Condition condition;
        Aqi aqi;
        int[][] hourly; // temperature, icon
        int[][] daily; // high, low, icon day, icon night, aqi level
        List<Index> indexes;
        List<Alert> alerts;
        float[] nowcast; // rain probability per 10 minutes, next two hours
    }

    static class Road {
        String name;
        double lat, lon;
    }

    static class Condition {
        int icon, temperature, humidity, windLevel, comfort;
        float windSpeed;
        String windDir;
    }

    static class Aqi {
        int value, level;
    }

    static class Index {
        int code;
        String title, description, recommend;
    }

    static class Alert {
        String icon, name, content, sector, published;
        int level;
    }

    public WeatherServer(int port, File dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * stubs/cities.json, looked up from the repository root or from a module directory.
     */
    public static File defaultDataFile() {
        File file = new File("stubs/cities.json");
        return file.exists() ? file : new File("../stubs/cities.json");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File file = args.length > 1 ? new File(args[1]) : defaultDataFile();
        WeatherServer server = new WeatherServer(port, file);
        System.out.println("weather.server=" + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/data/detail")) {
                JsonObject city = params(exchange).getAsJsonArray("city").get(0).getAsJsonObject();
                sendWeather(exchange, findCity(city));
            } else if (path.startsWith("/pb/") && path.endsWith(".xml")) {
                String file = path.substring(path.lastIndexOf('/') + 1);
                sendWeather(exchange, cityById(Integer.parseInt(file.substring(0, file.indexOf('_')))));
            } else if (path.equals("/weather/json/regAndroid")) {
                params(exchange);
                JsonObject resp = rc(0);
                long now = System.currentTimeMillis();
                resp.addProperty("udid", String.valueOf(nextId.incrementAndGet()));
                resp.addProperty("udidRegTime", now);
                resp.addProperty("uaid", "a" + nextId.incrementAndGet());
                resp.addProperty("uaidRegTime", now);
                sendJson(exchange, resp);
            } else if (path.equals("/weather/RegisterAndroidUser")) {
                JsonObject resp = rc(0);
                resp.addProperty("status", 0);
                resp.addProperty("type", "");
                resp.addProperty("userId", String.valueOf(nextId.incrementAndGet()));
                sendJson(exchange, resp);
            } else if (path.equals("/json/weather/city/search")) {
                sendJson(exchange, search(params(exchange).get("search_word").getAsString()));
            } else if (path.equals("/location/json/query")) {
                City city = locate(params(exchange));
                JsonObject resp = rc(city == null ? 1 : 0);
                if (city != null) {
                    JsonObject result = new JsonObject();
                    result.addProperty("city_id", city.id);
                    result.addProperty("city_name", city.name);
                    resp.add("result", result);
                }
                sendJson(exchange, resp);
            } else if (path.equals("/regeo")) {
                sendJson(exchange, regeo(params(exchange)));
            } else if (path.equals("/sfc/json/nowcast")) {
                sendJson(exchange, nowcast(cityById(params(exchange).get("city").getAsInt())));
            } else if (path.equals("/json/token")) {
                JsonObject params = params(exchange);
                boolean ok = cityById(params.get("city").getAsInt()) != null && !params.get("token").getAsString().isEmpty();
                sendJson(exchange, rc(ok ? 0 : 1));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject params(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("params");
        }
    }

    private static JsonObject rc(int code) {
        JsonObject rc = new JsonObject();
        rc.addProperty("c", code);
        rc.addProperty("p", code == 0 ? "" : "failed");
        JsonObject resp = new JsonObject();
        resp.add("rc", rc);
        return resp;
    }

    private City cityById(int id) {
        for (City city : data.cities) {
            if (city.id == id) {
                return city;
            }
        }
        return null;
    }

    /**
     * A city entry of the weather request: type 0 by id, type 1 by coordinates (lat/lon or the
     * CDMA base station) or by cell (lac/cid).
     */
    private City findCity(JsonObject city) {
        if (city.get("type").getAsInt() == 0) {
            return cityById(city.get("id").getAsInt());
        }
        if (city.has("lat")) {
            return nearest(city.get("lat").getAsDouble(), city.get("lon").getAsDouble());
        }
        if (city.has("cid")) {
            return byCell(city.get("lac").getAsString(), city.get("cid").getAsString());
        }
        return nearest(city.get("cdmaLat").getAsDouble(), city.get("cdmaLon").getAsDouble());
    }

    /**
     * The LBS query: a position, a GSM cell, a CDMA base station or a place name (is_fuzzy).
     */
    private City locate(JsonObject params) {
        if (params.has("latitude")) {
            return nearest(params.get("latitude").getAsDouble(), params.get("longitude").getAsDouble());
        }
        if (params.has("cid")) {
            return byCell(params.get("lac").getAsString(), params.get("cid").getAsString());
        }
        if (params.has("cdma_latitude")) {
            return nearest(params.get("cdma_latitude").getAsDouble(), params.get("cdma_longitude").getAsDouble());
        }
        String location = params.has("location") ? params.get("location").getAsString() : "";
        for (City city : data.cities) {
            if (location.contains(city.name)) {
                return city;
            }
        }
        return null;
    }

    /**
     * Reverse geocoding for the AMap search stand-in: the nearest city and its roads with their
     * distance in meters.
     */
    private JsonObject regeo(JsonObject params) {
        double lat = params.get("lat").getAsDouble();
        double lon = params.get("lon").getAsDouble();
        City city = nearest(lat, lon);
        JsonArray roads = new JsonArray();
        for (Road road : city.roads != null ? city.roads : new ArrayList<Road>()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", road.name);
            item.addProperty("distance", distanceKm(lat, lon, road.lat, road.lon) * 1000);
            roads.add(item);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("province", city.province);
        resp.addProperty("city", city.name);
        resp.addProperty("address", city.province.equals(city.name) ? city.name : city.province + city.name);
        resp.add("roads", roads);
        return resp;
    }

    private City byCell(String lac, String cid) {
        for (City city : data.cities) {
            if (city.cells.contains(lac + ":" + cid)) {
                return city;
            }
        }
        return null;
    }

    private City nearest(double lat, double lon) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City city : data.cities) {
            double distance = distanceKm(lat, lon, city.lat, city.lon);
            if (distance < bestDistance) {
                best = city;
                bestDistance = distance;
            }
        }
        return best;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }

    /**
     * Cities whose name contains the word or whose pinyin starts with it.
     */
    private JsonObject search(String word) {
        JsonArray list = new JsonArray();
        String lower = word.trim().toLowerCase(Locale.ROOT);
        for (City city : data.cities) {
            if (!lower.isEmpty() && (city.name.contains(word.trim()) || city.pinyin.startsWith(lower))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", city.id);
                item.addProperty("newId", city.id);
                item.addProperty("name", city.name);
                item.addProperty("pname", city.province);
                item.addProperty("counname", city.country);
                list.add(item);
            }
        }
        JsonObject resp = rc(0);
        resp.add("city_list", list);
        return resp;
    }

    /**
     * rc 2 for a city without short-term data. rain is 1 when a probability in the next two hours
     * reaches one half; the banner tells when.
     */
    private JsonObject nowcast(City city) {
        if (city == null || city.nowcast == null) {
            return rc(2);
        }
        JsonArray percent = new JsonArray();
        int rainAt = -1;
        for (int i = 0; i < city.nowcast.length; i++) {
            percent.add(city.nowcast[i]);
            if (rainAt < 0 && city.nowcast[i] >= 0.5f) {
                rainAt = i * 10;
            }
        }
        String banner = rainAt < 0 ? "未来两小时不会下雨，放心出门吧"
                : rainAt == 0 ? "正在下雨，出门记得带伞" : rainAt + "分钟后开始下雨，出门记得带伞";
        JsonObject radar = new JsonObject();
        radar.add("percent", percent);
        radar.addProperty("rain", rainAt < 0 ? 0 : 1);
        radar.addProperty("banner", banner);
        radar.addProperty("bannerText", banner);
        JsonObject resp = rc(0);
        resp.add("radarData", radar);
        return resp;
    }

    /**
     * Code 1 with no detail for an unknown city.
     */
    private void sendWeather(HttpExchange exchange, City city) throws IOException {
        MojiWeather.Weather.Builder weather = MojiWeather.Weather.newBuilder();
        if (city == null) {
            weather.setCode(1);
        } else {
            weather.setCode(0).addDetail(detail(city));
        }
        send(exchange, 200, "application/octet-stream", weather.build().toByteArray());
    }

    private MojiWeather.Weather.Detail detail(City city) {
        ZoneId zone = ZoneId.of(city.timezone);
        ZonedDateTime now = ZonedDateTime.now(zone);
        LocalDate today = now.toLocalDate();
        MojiWeather.Weather.Detail.Builder detail = MojiWeather.Weather.Detail.newBuilder()
                .setCityId(city.id).setCityName(city.name).setTimezone(city.timezone)
                .setHasShort(city.nowcast != null ? 1 : 0);
        Condition c = city.condition;
        detail.setCondition(MojiWeather.Weather.Condition.newBuilder()
                .setIcon(c.icon).setCondition(conditionName(c.icon)).setTemperature(c.temperature)
                .setHumidity(c.humidity).setWindLevel(c.windLevel).setWindSpeed(c.windSpeed).setComfortId(c.comfort)
                .setSunrise(millis(today, city.sunrise, zone)).setSunset(millis(today, city.sunset, zone)));
        detail.setAqi(MojiWeather.Weather.Aqi.newBuilder().setValue(city.aqi.value).setLevel(city.aqi.level)
                .setDescription(data.aqiLevels.get(city.aqi.level - 1)).setPublishTime(hourStart(now)));
        for (int i = 0; i < city.daily.length; i++) {
            int[] d = city.daily[i];
            detail.addForecastDay(MojiWeather.Weather.ForecastDay.newBuilder()
                    .setPredictDate(today.plusDays(i).atStartOfDay(zone).toInstant().toEpochMilli())
                    .setTemperatureHigh(d[0]).setTemperatureLow(d[1]).setIconDay(d[2]).setIconNight(d[3])
                    .setConditionNight(conditionName(d[3])).setAqiLevel(d[4])
                    .setAqiDescription(data.aqiLevels.get(d[4] - 1)));
        }
        for (int i = 0; i < city.hourly.length; i++) {
            detail.addForecastHour(MojiWeather.Weather.ForecastHour.newBuilder()
                    .setPredictTime(hourStart(now) + i * 3600_000L).setTemperature(city.hourly[i][0])
                    .setIcon(city.hourly[i][1]).setWindDir(c.windDir).setWindLevel(c.windLevel + "级")
                    .setWindSpeed(c.windSpeed));
        }
        for (Index index : city.indexes) {
            detail.addIndex(MojiWeather.Weather.Index.newBuilder().setCode(index.code).setTitle(index.title)
                    .setDescription(index.description).setRecommend(index.recommend));
        }
        for (Alert alert : city.alerts) {
            detail.addAlert(MojiWeather.Weather.Alert.newBuilder().setIcon(alert.icon).setName(alert.name)
                    .setContent(alert.content).setLevel(alert.level).setPublishSector(alert.sector)
                    .setPublishTime(millis(today, alert.published, zone)));
        }
        return detail.build();
    }

    private String conditionName(int icon) {
        String name = data.conditions.get(String.valueOf(icon));
        return name != null ? name : "";
    }

    private static long millis(LocalDate day, String time, ZoneId zone) {
        return day.atTime(LocalTime.parse(time)).atZone(zone).toInstant().toEpochMilli();
    }

    private static long hourStart(ZonedDateTime now) {
        return now.withMinute(0).withSecond(0).withNano(0).toInstant().toEpochMilli();
    }

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
