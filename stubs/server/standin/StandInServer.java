/*
 * Stand-in for the servers the app talks to and that can't be had here: the app's update server
 * and Google's reverse geocoding. It serves the files of a folder it is given (update info, H5
 * module zip, APK) for any method, and answers /maps/api/geocode/json?latlng=LAT,LNG by finding
 * the country in a small table of country boxes, in Google's reply shape.
 *
 * Alone: java -cp target/test-classes standin.StandInServer FOLDER [PORT]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public class StandInServer {
    /** code, name, south, north, west, east; the first box that holds a point wins. */
    private static final Object[][] COUNTRIES = {
            {"DE", "Germany", 47.3, 55.1, 5.9, 15.0},
            {"FR", "France", 42.3, 51.1, -4.8, 8.2},
            {"GB", "United Kingdom", 49.9, 58.7, -8.2, 1.8},
            {"JP", "Japan", 24.0, 45.6, 122.9, 145.8},
            {"CN", "China", 18.2, 53.6, 73.5, 134.8},
            {"US", "United States", 24.5, 49.4, -124.8, -66.9},
    };

    private final HttpServer mServer;

    public StandInServer(final File folder, int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getRequestBody().close();
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/maps/api/geocode/json")) {
                    reply(exchange, 200, geocode(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                File file = new File(folder, path);
                if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                    reply(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    reply(exchange, 404, new byte[0]);
                }
            }
        });
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    static String geocode(String query) {
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("latlng=")) {
                String[] latLng = param.substring("latlng=".length()).split(",");
                double lat = Double.parseDouble(latLng[0]);
                double lng = Double.parseDouble(latLng[1]);
                for (Object[] c : COUNTRIES) {
                    if (lat >= (Double) c[2] && lat <= (Double) c[3] && lng >= (Double) c[4] && lng <= (Double) c[5]) {
                        return String.format(Locale.US, "{\"status\":\"OK\",\"results\":[{\"address_components\":"
                                + "[{\"long_name\":\"%s\",\"short_name\":\"%s\",\"types\":[\"country\",\"political\"]}]}]}",
                                c[1], c[0]);
                    }
                }
            }
        }
        return "{\"status\":\"ZERO_RESULTS\",\"results\":[]}";
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("stand-in server on http://127.0.0.1:" + server.getPort() + "/ serving " + args[0]);
    }
}
