/*
 * Stand-in for the tracking portal the app talks to, which cannot be had here (see README and
 * the portal calls in the app's request classes). A small HTTP server on 127.0.0.1 that answers
 * those calls from portal-data.json and its own state: the sessions it opened, the commands still
 * pending and the smartphone positions it received. Request data travels as headers, answers are
 * JSON. Used by the tests and the README example only.
 */
package stubportal;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PortalServer {

    private static final File FOLDER = new File("stubs/portal");

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final HttpServer server;
    /** token -> the user it was given to */
    private final Map<String, JsonNode> sessions = new HashMap<>();
    /** "serial:partition number" -> "armar" or "desarmar", until the alarms are next read */
    private final Map<String, String> pendingAlarmCommands = new LinkedHashMap<>();
    /** "serial:comando" of the device commands sent */
    private final Set<String> pendingDeviceCommands = new HashSet<>();
    private final List<Map<String, String>> deviceCommands = new ArrayList<>();
    private final List<Map<String, String>> positions = new ArrayList<>();

    public PortalServer() throws IOException {
        data = mapper.readTree(new File(FOLDER, "portal-data.json"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public PortalServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The server's address, for the "portal.url" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The device commands received, each with its numeroSerial, fabricanteCodigo and comando. */
    public synchronized List<Map<String, String>> getDeviceCommands() {
        return new ArrayList<>(deviceCommands);
    }

    /** The smartphone positions received, each with its placa, latitude, longitude, velocidade and dataGPS. */
    public synchronized List<Map<String, String>> getPositions() {
        return new ArrayList<>(positions);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/imagens/")) {
                File image = new File(FOLDER, path.substring(1));
                if (image.isFile()) {
                    send(exchange, HttpURLConnection.HTTP_OK, Files.readAllBytes(image.toPath()));
                } else {
                    send(exchange, HttpURLConnection.HTTP_NOT_FOUND, new byte[0]);
                }
            } else if (path.equals("/rest/portaldados/codemobile")) {
                portalDados(exchange);
            } else if (path.equals("/login")) {
                login(exchange);
            } else {
                JsonNode user = sessions.get(header(exchange, "token"));
                if (user == null) {
                    send(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, new byte[0]);
                } else {
                    authorized(exchange, path, user);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, new byte[0]);
        }
    }

    private void portalDados(HttpExchange exchange) throws IOException {
        if (!data.get("apiToken").asText().equals(header(exchange, "token"))) {
            send(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, new byte[0]);
            return;
        }
        JsonNode portal = portal(header(exchange, "codemobile"));
        if (portal == null) {
            send(exchange, HttpURLConnection.HTTP_BAD_REQUEST, new byte[0]);
        } else {
            json(exchange, portal.get("portalDados"));
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonNode portal = portal(header(exchange, "codemobile"));
        if (portal != null) {
            for (JsonNode user : portal.get("usuarios")) {
                if (user.get("usuario").asText().equals(header(exchange, "usuario"))
                        && user.get("senha").asText().equals(header(exchange, "senha"))) {
                    String token = UUID.randomUUID().toString();
                    sessions.put(token, user);
                    ObjectNode sessao = mapper.createObjectNode();
                    sessao.put("token", token);
                    sessao.putObject("usuarioDados").put("usuario", user.get("usuario").asText());
                    sessao.set("portalDados", portal.get("portalDados"));
                    sessao.set("rastreioSmartphone", user.get("rastreioSmartphone"));
                    json(exchange, sessao);
                    return;
                }
            }
        }
        send(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, new byte[0]);
    }

    private void authorized(HttpExchange exchange, String path, JsonNode user) throws IOException {
        switch (path) {
            case "/alarmes/get2":
                // Pending commands are carried out now, each on its own partition.
                for (JsonNode alarme : user.get("alarmes")) {
                    for (JsonNode particao : alarme.get("particoes")) {
                        String comando = pendingAlarmCommands.remove(alarme.get("numero").asText() + ":" + particao.get("numero").asText());
                        if (comando != null) {
                            ((ObjectNode) particao).put("alarmArmDisarm", comando.equals("armar"));
                        }
                    }
                }
                json(exchange, user.get("alarmes"));
                break;
            case "/alarmes/armar":
            case "/alarmes/desarmar":
                String serial = header(exchange, "numeroSerial");
                String chaveParticao = serial + ":" + header(exchange, "numeroParticao");
                if (alarme(user, serial) == null) {
                    send(exchange, HttpURLConnection.HTTP_NOT_FOUND, new byte[0]);
                } else if (path.substring("/alarmes/".length()).equals(pendingAlarmCommands.get(chaveParticao))) {
                    send(exchange, HttpURLConnection.HTTP_CONFLICT, new byte[0]);
                } else {
                    pendingAlarmCommands.put(chaveParticao, path.substring("/alarmes/".length()));
                    send(exchange, HttpURLConnection.HTTP_OK, new byte[0]);
                }
                break;
            case "/posicao/getDevicePosition":
                JsonNode dispositivo = null;
                for (JsonNode item : data.get("dispositivos")) {
                    if (item.get("placa").asText().equals(header(exchange, "placa"))) {
                        dispositivo = item.get("dispositivo");
                    }
                }
                if (dispositivo == null) {
                    send(exchange, HttpURLConnection.HTTP_NOT_FOUND, new byte[0]);
                } else {
                    json(exchange, dispositivo);
                }
                break;
            case "/comandos/enviar":
                String key = header(exchange, "numeroSerial") + ":" + header(exchange, "comando");
                if (!pendingDeviceCommands.add(key)) {
                    send(exchange, HttpURLConnection.HTTP_CONFLICT, new byte[0]);
                } else {
                    deviceCommands.add(headers(exchange, "numeroSerial", "fabricanteCodigo", "comando"));
                    send(exchange, HttpURLConnection.HTTP_OK, new byte[0]);
                }
                break;
            case "/posicao/smartphone":
                positions.add(headers(exchange, "placa", "latitude", "longitude", "velocidade", "dataGPS"));
                send(exchange, HttpURLConnection.HTTP_OK, new byte[0]);
                break;
            default:
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, new byte[0]);
        }
    }

    private JsonNode portal(String codigoMobile) {
        for (JsonNode portal : data.get("portais")) {
            if (portal.get("portalDados").get("codigoMobile").asText().equals(codigoMobile)) {
                return portal;
            }
        }
        return null;
    }

    private static JsonNode alarme(JsonNode user, String serial) {
        for (JsonNode alarme : user.get("alarmes")) {
            if (alarme.get("numero").asText().equals(serial)) {
                return alarme;
            }
        }
        return null;
    }

    private static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    private static Map<String, String> headers(HttpExchange exchange, String... names) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String name : names) {
            values.put(name, header(exchange, name));
        }
        return values;
    }

    private void json(HttpExchange exchange, JsonNode body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, HttpURLConnection.HTTP_OK, mapper.writeValueAsBytes(body));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        // Never an empty body: Volley's HurlStack cannot read an error answer without one.
        if (body.length == 0) {
            body = "{}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
