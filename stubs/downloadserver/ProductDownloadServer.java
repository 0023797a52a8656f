package downloadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the product download server, which can't be had here. Listens on loopback only.
 * GET /productdownloads/<id> answers the zip <folder>/<id>.zip with its Content-Length, but only
 * to the app it serves (the AppId header) and for a PlayToken registered as paid; every other
 * request is refused with 403.
 */
public class ProductDownloadServer {

    private final HttpServer server;
    private final File folder;
    private final String appId;
    private final Set<String> paidTokens = ConcurrentHashMap.newKeySet();

    public ProductDownloadServer(int port, File folder, String appId) throws IOException {
        this.folder = folder;
        this.appId = appId;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/productdownloads/", this::handle);
        server.start();
    }

    public void registerPaidToken(String playToken){
        paidTokens.add(playToken);
    }

    public void stop(){
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/productdownloads/".length());
        File zip = new File(folder, id + ".zip");
        String token = exchange.getRequestHeaders().getFirst("PlayToken");
        boolean allowed = "GET".equals(exchange.getRequestMethod())
                && appId.equals(exchange.getRequestHeaders().getFirst("AppId"))
                && token != null && paidTokens.contains(token)
                && !id.contains("/") && zip.isFile();
        if (!allowed){
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, zip.length());
        try (OutputStream body = exchange.getResponseBody()){
            Files.copy(zip.toPath(), body);
        }
    }
}
