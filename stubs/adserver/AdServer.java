package adserver;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad server that AdClient calls, which can't be had here: serves the home-screen
 * ad at /ad-request/jc90.json and its image, a plain orange placeholder, at /ad-image.png, on
 * 127.0.0.1. The "ad.server" system property points AdClient at it.
 */
public final class AdServer
{
    public final HttpServer server;

    /**
     * Starts serving an ad of the given type and target on the port; its image-url points back at
     * this server.
     */
    public AdServer(int port, String adType, String targetLocation) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String imageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad-image.png";
        byte[] ad = ("{\"ad-type\":\"" + adType + "\",\"target-location\":\"" + targetLocation
                + "\",\"image-url\":\"" + imageUrl + "\"}").getBytes(StandardCharsets.UTF_8);
        byte[] image = placeholderImage();
        server.createContext("/ad-request/jc90.json", exchange -> send(exchange, "application/json", ad));
        server.createContext("/ad-image.png", exchange -> send(exchange, "image/png", image));
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] placeholderImage() throws IOException
    {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, new Color(0xEF, 0x6C, 0x00).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
