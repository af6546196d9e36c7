// Stand-in for the app's video server, which is not available here: serves the files of a folder
// over HTTP as http://<host>:<port>/<file name> (the app asks for <exercise id>.mp4), with their
// length, and 404 for a missing file. Start it by hand with
//   java stubs/videoserver/VideoServer.java <folder> [port]
// (port 8089 by default, as in res/values/config.xml).
package videoserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class VideoServer {

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            // Only the last name of the path is used, so no file outside the folder is served.
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        start(new File(args[0]), port);
        System.out.println("Serving " + args[0] + " on port " + port);
    }
}
