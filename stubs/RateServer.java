// Stand-in for the company's rate server, which can't be had here. It answers the seven addresses
// of utils.Urls in the reply shapes HomeActivity reads, from the companies, scrips and rates it
// holds. Every rate moves a little at each request that shows it; its flag tells the last move,
// and High, Low and Change follow from the moves since the server started.
// Run: java stubs/RateServer.java [port]   (8765 by default, as utils.Urls expects)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringJoiner;

import javax.imageio.ImageIO;

public class RateServer {
    static final Random random = new Random();

    static class Quote {
        final String name;
        final double open;
        double rate, high, low;
        String flag = "nochange";

        Quote(String name, double rate) {
            this.name = name;
            open = high = low = this.rate = rate;
        }

        // One move of up to 0.1 % either way, rounded to whole rupees.
        Quote move() {
            double last = rate;
            rate = Math.round(rate * (1 + (random.nextDouble() - 0.5) / 500));
            flag = rate > last ? "up" : rate < last ? "down" : "nochange";
            high = Math.max(high, rate);
            low = Math.min(low, rate);
            return this;
        }
    }

    static class Company {
        final String name, city, news, slug;
        final List<Quote> gold = new ArrayList<>(), silver = new ArrayList<>();

        Company(String name, String city, String news, double goldRate, double silverRate) {
            this.name = name;
            this.city = city;
            this.news = news;
            slug = name.toLowerCase().replace(" ", "");
            gold.add(new Quote("GOLD 999 IMP", goldRate));
            gold.add(new Quote("GOLD 995", Math.round(goldRate * 0.995)));
            silver.add(new Quote("SILVER 999", silverRate));
            silver.add(new Quote("SILVER 30 KG", Math.round(silverRate * 0.99)));
        }
    }

    static final Map<String, Company> companies = new LinkedHashMap<>();
    static final List<Quote> firstTarget = List.of(new Quote("GOLD 1ST", 76200), new Quote("SILVER 1ST", 91500));
    static final List<Quote> mcx = List.of(new Quote("GOLD", 76050), new Quote("GOLDM", 75980),
            new Quote("SILVER", 91300), new Quote("SILVERM", 91250));

    static {
        for (Company c : new Company[]{
                new Company("AJ JEWELLERS", "MUMBAI", "Gold and silver at live rates, open 10 am to 8 pm.", 76400, 91800),
                new Company("SHREE BULLION", "MUMBAI", "Hallmarked coins and bars in stock.", 76350, 91700),
                new Company("RATNA GOLD", "PUNE", "New wedding collection now in store.", 76500, 91900)}) {
            companies.put(c.name, c);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", RateServer::handle);
        server.start();
        System.out.println("Rate server stand-in on http://localhost:" + port + "/");
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] body;
        String type = "application/json";
        if (path.startsWith("image/")) {
            body = image(path);
            type = "image/png";
        } else {
            String reply = reply(path, params, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = reply.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String reply(String path, Map<String, String> params, String base) {
        switch (path) {
            case "FirstTargetForHomePage":
                return success("FirstTargetC", quotes(firstTarget, q -> "\"Name\":\"" + q.name + "\",\"Rate\":\"" + (long) q.rate
                        + "\",\"High\":\"" + (long) q.high + "\",\"Low\":\"" + (long) q.low + "\""));
            case "LiveRateForHomePage":
                return success("LiveRateC", quotes(mcx, q -> "\"Name\":\"" + q.name + "\",\"Ask\":\"" + (long) q.rate
                        + "\",\"High\":\"" + (long) q.high + "\",\"Low\":\"" + (long) q.low + "\",\"Change\":\"" + (long) (q.rate - q.open) + "\""));
        }
        Company company = companies.get(params.getOrDefault("companyname", ""));
        if (company == null)
            return failure("Unknown company");
        switch (path) {
            case "partynewsline":
                return "{\"Status\":\"success\",\"Message\":\"" + company.news + "\"}";
            case "partygoldrate":
            case "partysilverrate":
                String city = params.getOrDefault("city", "");
                StringJoiner list = new StringJoiner(",", "[", "]");
                for (Company c : companies.values()) {
                    if (c.city.equalsIgnoreCase(city)) {
                        list.add("{\"CompanyName\":\"" + c.name + "\",\"LiveRate\":" + quotes(path.equals("partygoldrate") ? c.gold : c.silver,
                                q -> "\"ScripName\":\"" + q.name + "\",\"Rate\":\"" + (long) q.rate + "\"") + "}");
                    }
                }
                return list.length() > 2 ? success("Company", list.toString()) : failure("No company in " + city.replace("\"", ""));
            case "partyadvertise":
                return success("AdvertiseA", "[{\"ImageUrl\":\"" + base + "image/" + company.slug + "-1.png\"},{\"ImageUrl\":\""
                        + base + "image/" + company.slug + "-2.png\"}]");
            case "CompanyProfile":
                return success("CompanyProfileA", "[{\"FaceBook\":\"https://www.facebook.com/" + company.slug
                        + "\",\"WhatsApp\":\"https://wa.me/91555010" + (company.name.hashCode() & 0xffff) + "\"}]");
        }
        return null;
    }

    interface Fields {
        String of(Quote quote);
    }

    // Each quote moves, then is written with its fields and its flag.
    static String quotes(List<Quote> quotes, Fields fields) {
        StringJoiner list = new StringJoiner(",", "[", "]");
        for (Quote q : quotes) {
            list.add("{" + fields.of(q.move()) + ",\"flag\":\"" + q.flag + "\"}");
        }
        return list.toString();
    }

    static String success(String key, String array) {
        return "{\"Status\":\"success\",\"" + key + "\":" + array + "}";
    }

    static String failure(String message) {
        return "{\"Status\":\"fail\",\"Message\":\"" + message + "\"}";
    }

    static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2)
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    // A placeholder advertisement: one solid colour, worked out from its name.
    static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 320; x++)
            for (int y = 0; y < 180; y++)
                image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
