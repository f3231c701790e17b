/*
 * Stand-in for the app's backends that can't be had: the two OAuth sign-in servers
 * (/v1/oauth/token for SessionManager, /webapp-auth-castor/oauth/token for TokenManager), the
 * forecast service (/v1/forecasts/{lat}/{lng} for ForecastLoader) and the castor measurement store
 * (/webapp-castor/measurementdata/ for MeasurementUploader). One HTTP server on 127.0.0.1: it signs
 * in anyone (client credentials are not checked), issues HMAC-signed JWT access tokens with an
 * expiry, answers forecasts from forecasts.csv beside this file and keeps the posted readings.
 */
package server;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every request goes through handle, which logs it in requests and routes it by path: token mints
 * a JWT with a random key made on each start and remembers its refresh token, while forecasts and
 * measurement first check the Authorization header with isIssued. The setters flip volatile
 * switches that each later request reads, so tests can change the answers while the server runs.
 */
public class BackendServer {
    private final HttpServer http;
    private final Algorithm algorithm;
    private final JWTVerifier verifier;
    /** Refresh token → user name, for every refresh token issued. */
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final List<JsonObject> measurements = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Rows of forecasts.csv: cells ("c") and the weather series ("s"), numbers after the tag. */
    private final List<double[]> cells = new ArrayList<>();
    private final List<double[]> steps = new ArrayList<>();
    private volatile int tokenLifetimeSeconds = 3600;
    private volatile boolean refuseSignIn;
    private volatile boolean serverError;
    private volatile boolean emptyForecasts;

    private BackendServer(int port) throws IOException {
        byte[] secret = new byte[32];
        new SecureRandom().nextBytes(secret);
        algorithm = Algorithm.HMAC256(secret);
        verifier = JWT.require(algorithm).build();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("forecasts.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.trim().split(",");
                if (parts[0].equals("c") || parts[0].equals("s")) {
                    double[] row = new double[parts.length - 1];
                    for (int i = 1; i < parts.length; i++) {
                        row[i - 1] = Double.parseDouble(parts[i]);
                    }
                    (parts[0].equals("c") ? cells : steps).add(row);
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Lifetime of the access tokens issued from now on (exp claim); 0 or less issues expired ones. */
    public void setTokenLifetime(int seconds) {
        tokenLifetimeSeconds = seconds;
    }

    /** While on, password grants are refused with 400 invalid_grant. */
    public void refuseSignIn(boolean refuse) {
        refuseSignIn = refuse;
    }

    /** While on, the forecast and measurement endpoints answer 503. */
    public void serverError(boolean on) {
        serverError = on;
    }

    /** While on, the forecast endpoint answers 200 with an empty list (no forecasts computed yet). */
    public void emptyForecasts(boolean on) {
        emptyForecasts = on;
    }

    /** The readings posted with a valid token, as the JSON objects received. */
    public List<JsonObject> getMeasurements() {
        synchronized (measurements) {
            return new ArrayList<>(measurements);
        }
    }

    /** Every request received, as "METHOD path", token requests followed by their grant_type. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // A trailing slash is cut, so /webapp-castor/measurementdata/ matches the route below;
            // the root "/" stays as it is because the pattern needs a character before the slash.
            String path = exchange.getRequestURI().getPath().replaceAll("(.)/$", "$1");
            String method = exchange.getRequestMethod();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/v1/oauth/token") || path.equals("/webapp-auth-castor/oauth/token")) {
                Map<String, String> form = parseForm(body);
                requests.add(method + " " + path + " " + form.get("grant_type"));
                if (method.equals("POST")) {
                    token(exchange, form);
                } else {
                    send(exchange, 405, null);
                }
                return;
            }
            requests.add(method + " " + path);
            String[] parts = path.split("/");
            if (method.equals("GET") && parts.length == 5 && path.startsWith("/v1/forecasts/")) {
                forecasts(exchange, parts[3], parts[4]);
            } else if (method.equals("POST") && path.equals("/webapp-castor/measurementdata")) {
                measurement(exchange, body);
            } else {
                send(exchange, 404, null);
            }
        } finally {
            exchange.close();
        }
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String user;
        if ("password".equals(form.get("grant_type"))) {
            user = form.get("username");
            if (user == null || form.get("password") == null) {
                send(exchange, 400, error("invalid_request", "username and password are required"));
                return;
            }
            if (refuseSignIn) {
                send(exchange, 400, error("invalid_grant", "Bad credentials"));
                return;
            }
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            String refreshToken = form.get("refresh_token");
            user = refreshToken == null ? null : refreshTokens.get(refreshToken);
            if (user == null) {
                send(exchange, 400, error("invalid_grant", "Invalid refresh token"));
                return;
            }
        } else {
            send(exchange, 400, error("unsupported_grant_type", "Unsupported grant type"));
            return;
        }
        String jti = UUID.randomUUID().toString();
        // A refresh_token sent in the form is kept and registered again, so refresh tokens here
        // never change or expire.
        String refreshToken = form.containsKey("refresh_token") ? form.get("refresh_token") : UUID.randomUUID().toString();
        refreshTokens.put(refreshToken, user);
        int lifetime = tokenLifetimeSeconds;
        JsonObject token = new JsonObject();
        token.addProperty("access_token", JWT.create().withSubject(user).withJWTId(jti).withIssuedAt(new Date())
                .withExpiresAt(new Date(System.currentTimeMillis() + lifetime * 1000L)).sign(algorithm));
        token.addProperty("token_type", "bearer");
        token.addProperty("refresh_token", refreshToken);
        token.addProperty("expires_in", lifetime);
        token.addProperty("scope", "read write");
        token.addProperty("jti", jti);
        send(exchange, 200, token.toString());
    }

    private void forecasts(HttpExchange exchange, String latText, String lngText) throws IOException {
        // Unlike measurement, the token is accepted here with or without the Bearer prefix.
        if (!isIssued(exchange.getRequestHeaders().getFirst("Authorization"), false)) {
            send(exchange, 401, error("invalid_token", "Full authentication is required"));
            return;
        }
        if (serverError) {
            send(exchange, 503, null);
            return;
        }
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latText);
            lng = Double.parseDouble(lngText);
        } catch (NumberFormatException e) {
            send(exchange, 400, null);
            return;
        }
        double minLat = Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double[] cell = null;
        for (double[] row : cells) {
            minLat = Math.min(minLat, row[0]);
            minLng = Math.min(minLng, row[1]);
            // Cells are matched by the floors of lat and lng: 48.7, 9.2 picks the row that starts
            // 48, 9.
            if (row[0] == Math.floor(lat) && row[1] == Math.floor(lng)) {
                cell = row;
            }
        }
        if (cell == null) {
            send(exchange, 404, "{\"value\":20}");
            return;
        }
        long now = System.currentTimeMillis();
        // Rounds now up to the next ten-minute boundary: 12:03:20 gives 12:10:00, and an exact
        // boundary stays as it is.
        long tenMinutes = now + (600000L - now % 600000L) % 600000L;
        // Hourly entries follow on the full hours after the last ten-minute one.
        long lastTenMinutes = tenMinutes;
        for (double[] step : steps) {
            if (step[1] < 3600) {
                lastTenMinutes = Math.max(lastTenMinutes, tenMinutes + (long) step[0] * 60000L);
            }
        }
        // Floors to the hour: a last ten-minute entry at 13:50 gives 13:00, and hourly offsets
        // count from that full hour.
        long hour = lastTenMinutes - lastTenMinutes % 3600000L;
        JsonArray list = new JsonArray();
        for (double[] step : emptyForecasts ? new ArrayList<double[]>() : steps) {
            // step: offsetMin, intervalS, dTempK, windFactor, gustFactor, dDirectionDeg, rainMm,
            // low, mid and high cloud %, dHumidity %, dPressure hPa; hourly entries on full hours.
            long time = (step[1] < 3600 ? tenMinutes : hour) + (long) step[0] * 60000L;
            // Values come from formulas, not a weather model: solarHour shifts UTC by the cell's
            // centre longitude at 15 degrees per hour, and cycle is 1 at solar 15:00 and -1 at
            // 03:00.
            double solarHour = ((time / 3600000.0) % 24 + (cell[1] + 0.5) / 15 + 24) % 24;
            double cycle = Math.cos(2 * Math.PI * (solarHour - 15) / 24);
            double temperature = cell[2] + cell[3] * cycle + step[2];
            double windSpeed = cell[4] * step[3] * (1 + 0.15 * cycle);
            double humidity = cell[6] + step[10] - 8 * cycle;
            double celsius = temperature - 273.15;
            double gamma = Math.log(humidity / 100) + 17.62 * celsius / (243.12 + celsius);
            JsonObject forecast = new JsonObject();
            forecast.addProperty("lat", cell[0] + 0.5);
            forecast.addProperty("lng", cell[1] + 0.5);
            forecast.addProperty("timestamp", time);
            forecast.addProperty("timeInterval", (int) step[1]);
            forecast.addProperty("computeChainReferenceTimestamp", now);
            forecast.addProperty("xIndex", (int) (cell[1] - minLng));
            forecast.addProperty("yIndex", (int) (cell[0] - minLat));
            forecast.addProperty("windSpeed", round(windSpeed));
            forecast.addProperty("windGusts", round(windSpeed * step[4]));
            forecast.addProperty("windDirection", round((cell[5] + step[5] + 360) % 360));
            forecast.addProperty("temperature", round(temperature));
            // Layers combine as independent covers: 50, 50 and 0 percent give 100 -
            // 50*50*100/10000 = 75.
            forecast.addProperty("cloudCover", round(100 - (100 - step[7]) * (100 - step[8]) * (100 - step[9]) / 10000));
            forecast.addProperty("lowCloudCover", step[7]);
            forecast.addProperty("midCloudCover", step[8]);
            forecast.addProperty("highCloudCover", step[9]);
            forecast.addProperty("rainfall", Math.round(step[6] * cell[8] * 100) / 100.0);
            forecast.addProperty("hailfall", 0);
            forecast.addProperty("snowfall", 0);
            forecast.addProperty("graupelfall", 0);
            forecast.addProperty("humidity", round(humidity));
            forecast.addProperty("dewpoint", round(273.15 + 243.12 * gamma / (17.62 - gamma)));
            forecast.addProperty("pressure", round(cell[7] + step[11]));
            forecast.addProperty("snowHeight", 0);
            list.add(forecast);
        }
        send(exchange, 200, list.toString());
    }

    private void measurement(HttpExchange exchange, String body) throws IOException {
        if (!isIssued(exchange.getRequestHeaders().getFirst("Authorization"), true)) {
            send(exchange, 401, error("invalid_token", "Full authentication is required"));
        } else if (serverError) {
            send(exchange, 503, null);
        } else {
            try {
                measurements.add(JsonParser.parseString(body).getAsJsonObject());
                send(exchange, 201, null);
            } catch (RuntimeException e) {
                send(exchange, 400, null);
            }
        }
    }

    /** True when the header holds an unexpired token signed by this server, after "Bearer " if required. */
    private boolean isIssued(String authorization, boolean bearerRequired) {
        if (authorization == null || (bearerRequired && !authorization.startsWith("Bearer "))) {
            return false;
        }
        try {
            verifier.verify(authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization);
            return true;
        } catch (JWTVerificationException e) {
            return false;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String error(String code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("error", code);
        error.addProperty("error_description", description);
        return error.toString();
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        if (json != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the server on the port given as first argument (default 8089) and keeps it running. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("BackendServer listening on http://127.0.0.1:" + server.getPort() + "/");
    }
}
