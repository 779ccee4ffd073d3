/*
 * Stand-in for the weather server (weather.example): it holds readings per city, set with
 * setCurrent and addForecast (day and night weather and the wind direction as the app's enum
 * ordinals), and answers current_weather with the city's current reading dated today, and
 * forecast_weather with the held days from begin_date on, at most days_num of them. A city it
 * holds nothing for gets 404.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WeatherServer {
    private final Map<String, JSONObject> current = new ConcurrentHashMap<String, JSONObject>();
    private final Map<String, JSONArray> forecasts = new ConcurrentHashMap<String, JSONArray>();

    public void register(LocalServer server) {
        server.handle("weather.example", this::serve);
    }

    public void setCurrent(String city, String humidity, String temp, int windDirection, String windStrength)
            throws JSONException {
        current.put(city, new JSONObject().put("city_name", city).put("humidity", humidity).put("temp", temp)
                .put("wind_direction", windDirection).put("wind_strength", windStrength));
    }

    /** One day of forecast; date is yyyy-MM-dd, and days are added in date order. */
    public void addForecast(String city, String date, int dayWeather, int nightWeather, String high, String low,
            int windDirection, String windStrength) throws JSONException {
        forecasts.computeIfAbsent(city, k -> new JSONArray()).put(new JSONObject().put("forecast_date", date)
                .put("day_weather", dayWeather).put("night_weather", nightWeather).put("high_temp", high)
                .put("low_temp", low).put("wind_direction", windDirection).put("wind_strength", windStrength));
    }

    private void serve(HttpExchange exchange) throws IOException {
        final Map<String, String> form = LocalServer.form(exchange);
        final String city = form.get("city_name");
        try {
            if (exchange.getRequestURI().getPath().endsWith("/current_weather") && current.containsKey(city)) {
                final JSONObject reading = new JSONObject(current.get(city).toString());
                reading.put("current_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                LocalServer.reply(exchange, 200, reading.toString());
            } else if (exchange.getRequestURI().getPath().endsWith("/forecast_weather") && forecasts.containsKey(city)) {
                final JSONArray days = new JSONArray();
                final JSONArray held = forecasts.get(city);
                final int max = Integer.parseInt(form.get("days_num"));
                for (int i = 0; i < held.length() && days.length() < max; i++) {
                    if (held.getJSONObject(i).getString("forecast_date").compareTo(form.get("begin_date")) >= 0) {
                        days.put(held.getJSONObject(i));
                    }
                }
                LocalServer.reply(exchange, 200, new JSONObject().put("city_name", city).put("weather", days).toString());
            } else {
                LocalServer.reply(exchange, 404, "");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
