/*
 * Stands in for the app's web service, https://<host>/admin/json/webservice.php, which can't be had
 * here. It is a test source, not part of the app: tests and the start example start it in-process
 * and point the app at it (system property dash2wheel.server).
 *
 * One endpoint: a POST to any path ending in admin/json/webservice.php, form-encoded (as Volley
 * sends) or multipart/form-data (as httpmime's MultipartEntity sends for addCar/updateCar). The
 * field module_action picks the action. Every reply is HTTP 200 with one line of JSON that has a
 * "message": "success" after the work is done, or a message naming what is missing or not found
 * (then nothing is changed). Uploaded files are kept in memory and served back by GET at
 * http://127.0.0.1:<port>/admin/uploads/cars/<n>-<file name>. Files of the data file's images/ folder
 * are served at http://127.0.0.1:<port>/admin/images/<file name>; an invoice_image of the data is
 * such a path (images/<file name>) and is given out as that URL.
 *
 * State is in memory, seeded from a JSON data file (see stubs/webservice.json): lists of flat
 * records named brands, models, services, vendors (service_ids = service ids joined by commas),
 * reviews, plans, slider, users, cars, bookings and invoices (one per booking, by booking_id).
 */
package com.dev.dash2wheel.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebService {

    private static final String[] CAR_KEYS = {"user_car_id", "user_id", "brand_id", "brand_name", "car_id",
            "car_name", "fuel", "registration_number", "manufacturing_year", "vin_chassis_number",
            "registration_certificate", "insurance_certificate", "pollution_certificate",
            "subscription_status", "subscription_name", "subscription_amount", "subscription_validity",
            "subscription_start_date", "subscription_end_date"};
    private static final String[] CERTIFICATES = {"registration_certificate", "insurance_certificate",
            "pollution_certificate"};
    private static final String[] VENDOR_KEYS = {"vendor_id", "first_name", "last_name", "email_id",
            "contact_number", "address_latitude", "address_longitude", "map_address", "map_city",
            "full_address", "total_rating", "landmark", "city", "state", "pincode", "comments"};
    private static final String[] PLAN_KEYS = {"subscription_id", "subscription_name", "subscription_amount",
            "subscription_detail", "subscription_validity", "subscription_other_detail"};
    private static final String[] INVOICE_KEYS = {"invoice_id", "vendor_id", "booking_id", "user_id",
            "labour_charge", "service_charge", "accessories_parts_charge", "other_headers", "other_charges",
            "total_amount"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final File dataDir;

    private final List<Map<String, String>> brands, models, services, vendors, reviews, plans, slider,
            users, cars, bookings, invoices;
    /** What insuranceEnquiry, buySellEnquiry and carUnsubscription recorded, by action. */
    private final Map<String, List<Map<String, String>>> recorded = new HashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> uploadTypes = new HashMap<>();
    private int uploadCount = 0;

    public WebService(int port, File dataFile) {
        Map<String, List<Map<String, String>>> data = new HashMap<>();
        dataDir = dataFile == null ? null : dataFile.getAbsoluteFile().getParentFile();
        if (dataFile != null) {
            try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
                Map<String, List<Map<String, String>>> read = gson.fromJson(reader,
                        new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
                if (read != null) data = read;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        brands = list(data, "brands");
        models = list(data, "models");
        services = list(data, "services");
        vendors = list(data, "vendors");
        reviews = list(data, "reviews");
        plans = list(data, "plans");
        slider = list(data, "slider");
        users = list(data, "users");
        cars = list(data, "cars");
        bookings = list(data, "bookings");
        invoices = list(data, "invoices");
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The fields of the last request of this action (an upload's value is its URL), or null. */
    public synchronized Map<String, String> lastRequest(String action) {
        Map<String, String> p = lastRequests.get(action);
        return p == null ? null : new LinkedHashMap<>(p);
    }

    /** What insuranceEnquiry, buySellEnquiry or carUnsubscription recorded, oldest first. */
    public synchronized List<Map<String, String>> recorded(String action) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : recorded.getOrDefault(action, Collections.emptyList())) {
            out.add(new LinkedHashMap<>(r));
        }
        return out;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.endsWith("admin/json/webservice.php")) {
                Map<String, Object> reply;
                if ("POST".equals(method)) {
                    byte[] body = readAll(ex.getRequestBody());
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    reply = act(parse(type == null ? "" : type, body));
                } else {
                    reply = message("POST only.");
                }
                send(ex, 200, "application/json; charset=utf-8",
                        gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && upload(path) != null) {
                send(ex, 200, uploadType(path), upload(path));
            } else if ("GET".equals(method) && dataDir != null && path.matches("/admin/images/[A-Za-z0-9._-]+")
                    && new File(dataDir, path.substring(7)).isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(dataDir, path.substring(7)).toPath()));
            } else {
                send(ex, 404, "application/json; charset=utf-8",
                        "{\"message\":\"Not found.\"}".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    private synchronized String uploadType(String path) {
        return uploadTypes.get(path);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Form fields, values trimmed. A later non-empty value of the same name wins over an earlier one. */
    private Map<String, String> parse(String contentType, byte[] body) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        if (contentType.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(contentType, body, p);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                put(p, name, value);
            }
        }
        return p;
    }

    private static void put(Map<String, String> p, String name, String value) {
        value = value.trim();
        if (!value.isEmpty() || !p.containsKey(name)) p.put(name, value);
    }

    /** Splits the body at the boundary; a part with a file name and content becomes an upload. */
    private void parseMultipart(String contentType, byte[] body, Map<String, String> p) {
        String boundary = attribute(contentType, "boundary");
        if (boundary == null) return;
        String delimiter = "--" + boundary;
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) break;
            int headersStart = text.indexOf("\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, start);
            if (headersStart < 0 || next < 0) break;
            String part = text.substring(headersStart + 2, next);
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd >= 0) {
                String headers = part.substring(0, headersEnd);
                byte[] content = part.substring(headersEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                String disposition = null, type = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) disposition = line;
                    if (lower.startsWith("content-type:")) type = line.substring(13).trim();
                }
                String name = disposition == null ? null : attribute(disposition, "name");
                if (name != null) {
                    name = utf8(name);
                    String fileName = attribute(disposition, "filename");
                    if (fileName != null && content.length > 0) {
                        put(p, name, keepUpload(utf8(fileName), type, content));
                    } else {
                        put(p, name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next + 2;
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /** The value of name=... or name="..." in a header value, or null. */
    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith(name + "=")) {
                String value = piece.substring(name.length() + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private synchronized String keepUpload(String fileName, String type, byte[] content) {
        uploadCount++;
        String safe = fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/admin/uploads/cars/" + uploadCount + "-" + safe;
        if (type == null || type.isEmpty() || type.startsWith("application/octet-stream")) {
            String lower = safe.toLowerCase();
            type = lower.endsWith(".png") ? "image/png"
                    : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                    : "application/octet-stream";
        }
        uploads.put(path, content);
        uploadTypes.put(path, type);
        return "http://127.0.0.1:" + port() + path;
    }

    // ---- actions ----

    private synchronized Map<String, Object> act(Map<String, String> p) {
        String action = value(p, "module_action");
        lastRequests.put(action, new LinkedHashMap<>(p));
        Map<String, Object> r = message("success");
        String missing;
        Map<String, String> user, car, vendor, booking, plan;
        switch (action) {
            case "carBrands":
                r.put("car_brands", pickAll(brands, "brand_id", "brand_name", "brand_image"));
                return r;

            case "carModels":
                if ((missing = missing(p, "brand_id")) != null) return message(missing);
                List<Map<String, String>> brandModels = new ArrayList<>();
                for (Map<String, String> m : models) {
                    if (value(m, "brand_id").equals(p.get("brand_id"))) {
                        brandModels.add(pick(m, "car_id", "car_name", "car_image", "petrol", "diesel", "cng"));
                    }
                }
                r.put("car_models", brandModels);
                return r;

            case "fetchslider":
                r.put("result", pickAll(slider, "image1"));
                return r;

            case "user_login":
                if ((missing = missing(p, "mobile_number")) != null) return message(missing);
                user = find(users, "mobile_number", p.get("mobile_number"));
                if (user == null) {
                    user = new LinkedHashMap<>();
                    user.put("user_id", nextId(users, "user_id"));
                    user.put("user_name", "");
                    user.put("mobile_number", p.get("mobile_number"));
                    users.add(user);
                }
                r.put("user", pick(user, "user_id", "user_name", "mobile_number"));
                return r;

            case "updateName":
                if ((missing = missing(p, "user_id", "user_name")) != null) return message(missing);
                user = find(users, "user_id", p.get("user_id"));
                if (user == null) return message("User not found.");
                user.put("user_name", p.get("user_name"));
                r.put("user", pick(user, "user_id", "user_name", "mobile_number"));
                return r;

            case "myCars":
                if ((missing = missing(p, "user_id")) != null) return message(missing);
                List<Map<String, String>> myCars = new ArrayList<>();
                for (Map<String, String> c : cars) {
                    if (value(c, "user_id").equals(p.get("user_id"))) myCars.add(carOut(c));
                }
                r.put("my_cars", myCars);
                return r;

            case "addCar":
                if ((missing = missing(p, "user_id", "brand_id", "car_id", "fuel", "registration_number")) != null) {
                    return message(missing);
                }
                if (find(users, "user_id", p.get("user_id")) == null) return message("User not found.");
                if ((missing = checkModel(p)) != null) return message(missing);
                car = new LinkedHashMap<>();
                car.put("user_car_id", nextId(cars, "user_car_id"));
                car.put("user_id", p.get("user_id"));
                // the app sends none of these on add; taken when given (e.g. a multipart with files)
                for (String key : new String[]{"manufacturing_year", "vin_chassis_number",
                        "registration_certificate", "insurance_certificate", "pollution_certificate"}) {
                    car.put(key, value(p, key));
                }
                car.put("subscription_status", "0");
                for (String key : new String[]{"subscription_name", "subscription_amount",
                        "subscription_validity", "subscription_start_date", "subscription_end_date"}) {
                    car.put(key, "");
                }
                setCarDetails(car, p);
                cars.add(car);
                r.put("user_car_id", car.get("user_car_id"));
                return r;

            case "updateCar":
                if ((missing = missing(p, "user_car_id", "brand_id", "car_id", "fuel", "registration_number")) != null) {
                    return message(missing);
                }
                car = find(cars, "user_car_id", p.get("user_car_id"));
                if (car == null) return message("Car not found.");
                if ((missing = checkModel(p)) != null) return message(missing);
                setCarDetails(car, p);
                if (p.containsKey("vin_chassis_number")) car.put("vin_chassis_number", p.get("vin_chassis_number"));
                if (p.containsKey("manufacturing_year")) car.put("manufacturing_year", p.get("manufacturing_year"));
                for (String key : CERTIFICATES) {
                    if (!value(p, key).isEmpty()) car.put(key, p.get(key));
                }
                return r;

            case "myCarDelete":
                if ((missing = missing(p, "user_car_id")) != null) return message(missing);
                car = find(cars, "user_car_id", p.get("user_car_id"));
                if (car == null) return message("Car not found.");
                cars.remove(car);
                return r;

            case "vendorList":
                List<Map<String, Object>> vendorList = new ArrayList<>();
                for (Map<String, String> v : vendors) vendorList.add(vendorOut(v));
                r.put("vendor_list", vendorList);
                return r;

            case "serviceList":
                r.put("service_list", pickAll(services, "service_id", "service_name"));
                return r;

            case "vendorRating":
                if ((missing = missing(p, "user_id", "vendor_id", "rating")) != null) return message(missing);
                user = find(users, "user_id", p.get("user_id"));
                if (user == null) return message("User not found.");
                if (find(vendors, "vendor_id", p.get("vendor_id")) == null) return message("Vendor not found.");
                // the user's bookings with this vendor show the user's latest rating
                for (Map<String, String> b : bookings) {
                    if (value(b, "user_id").equals(p.get("user_id")) && value(b, "vendor_id").equals(p.get("vendor_id"))) {
                        b.put("rating", p.get("rating"));
                    }
                }
                Map<String, String> review = new LinkedHashMap<>();
                review.put("vendor_id", p.get("vendor_id"));
                review.put("user_id", p.get("user_id"));
                review.put("user_name", value(user, "user_name"));
                review.put("rating", p.get("rating"));
                review.put("review", value(p, "review"));
                reviews.add(review);
                return r;

            case "sendBooking":
                if ((missing = missing(p, "user_id", "vendor_id", "user_car_id", "booking_type", "full_address")) != null) {
                    return message(missing);
                }
                if (find(users, "user_id", p.get("user_id")) == null) return message("User not found.");
                if (find(vendors, "vendor_id", p.get("vendor_id")) == null) return message("Vendor not found.");
                if (userCar(p) == null) return message("Car not found.");
                booking = new LinkedHashMap<>();
                booking.put("booking_id", nextId(bookings, "booking_id"));
                for (String key : new String[]{"user_id", "vendor_id", "user_car_id", "booking_type",
                        "address_latitude", "address_longitude", "full_address", "landmark",
                        "purpose_of_booking", "booking_date", "booking_time", "comments"}) {
                    booking.put(key, value(p, key));
                }
                booking.put("map_address", "");
                booking.put("map_city", "");
                booking.put("booking_status", "0");
                booking.put("payment_status", "0");
                booking.put("payment_type", "0");
                booking.put("rating", "0");
                booking.put("service_otp", "");
                booking.put("otp_status", "0");
                bookings.add(booking);
                r.put("booking_id", booking.get("booking_id"));
                return r;

            case "myBookings":
                if ((missing = missing(p, "user_id")) != null) return message(missing);
                List<Map<String, String>> myBookings = new ArrayList<>();
                for (Map<String, String> b : bookings) {
                    if (value(b, "user_id").equals(p.get("user_id"))) myBookings.add(0, bookingOut(b));
                }
                r.put("booking", myBookings);
                return r;

            case "viewInvoice":
                if ((missing = missing(p, "booking_id")) != null) return message(missing);
                booking = find(bookings, "booking_id", p.get("booking_id"));
                Map<String, String> invoice = find(invoices, "booking_id", p.get("booking_id"));
                String invoiceId = value(p, "invoice_id");
                if (booking == null || invoice == null
                        || (!invoiceId.isEmpty() && !invoiceId.equals("0") && !invoiceId.equals(value(invoice, "invoice_id")))) {
                    return message("Invoice not found.");
                }
                Map<String, String> merged = new HashMap<>(booking);
                merged.putAll(invoice);
                r.put("booking", Collections.singletonList(pick(merged, INVOICE_KEYS)));
                return r;

            case "payingStatusUpdate":
                if ((missing = missing(p, "booking_id", "payment_type")) != null) return message(missing);
                booking = find(bookings, "booking_id", p.get("booking_id"));
                if (booking == null) return message("Booking not found.");
                booking.put("payment_type", p.get("payment_type"));
                return r;

            case "subscriptionList":
                r.put("Subscriptions", pickAll(plans, PLAN_KEYS));
                return r;

            case "carSubscribe":
                if ((missing = missing(p, "user_id", "user_car_id", "subscription_id", "subscription_start_date",
                        "subscription_end_date", "payment_type")) != null) {
                    return message(missing);
                }
                car = userCar(p);
                if (car == null) return message("Car not found.");
                plan = find(plans, "subscription_id", p.get("subscription_id"));
                if (plan == null) return message("Subscription not found.");
                car.put("subscription_status", "1");
                car.put("subscription_id", p.get("subscription_id"));
                car.put("subscription_name", value(plan, "subscription_name"));
                car.put("subscription_amount", value(plan, "subscription_amount"));
                car.put("subscription_validity", value(plan, "subscription_validity"));
                car.put("subscription_start_date", p.get("subscription_start_date"));
                car.put("subscription_end_date", p.get("subscription_end_date"));
                car.put("subscription_payment_type", p.get("payment_type"));
                return r;

            case "carUnsubscription":
                if ((missing = missing(p, "user_id", "user_car_id", "end_date")) != null) return message(missing);
                if (userCar(p) == null) return message("Car not found.");
                record(action, p, "user_id", "user_car_id", "end_date");
                return r;

            case "insuranceEnquiry":
            case "buySellEnquiry":
                if ((missing = missing(p, "user_id", "comments")) != null) return message(missing);
                if (find(users, "user_id", p.get("user_id")) == null) return message("User not found.");
                record(action, p, "user_id", "comments");
                return r;

            default:
                return message("Unknown module_action.");
        }
    }

    private String checkModel(Map<String, String> p) {
        if (find(brands, "brand_id", p.get("brand_id")) == null) return "Brand not found.";
        Map<String, String> model = find(models, "car_id", p.get("car_id"));
        if (model == null || !value(model, "brand_id").equals(p.get("brand_id"))) return "Model not found.";
        return null;
    }

    private static void setCarDetails(Map<String, String> car, Map<String, String> p) {
        for (String key : new String[]{"brand_id", "car_id", "fuel", "registration_number"}) {
            car.put(key, p.get(key));
        }
    }

    /** The car user_car_id when it belongs to user_id, else null. */
    private Map<String, String> userCar(Map<String, String> p) {
        Map<String, String> car = find(cars, "user_car_id", p.get("user_car_id"));
        return car != null && value(car, "user_id").equals(p.get("user_id")) ? car : null;
    }

    private void record(String action, Map<String, String> p, String... keys) {
        recorded.computeIfAbsent(action, k -> new ArrayList<>()).add(pick(p, keys));
    }

    private Map<String, String> carOut(Map<String, String> car) {
        Map<String, String> all = new HashMap<>(car);
        all.put("brand_name", value(find(brands, "brand_id", car.get("brand_id")), "brand_name"));
        all.put("car_name", value(find(models, "car_id", car.get("car_id")), "car_name"));
        if (value(all, "subscription_status").isEmpty()) all.put("subscription_status", "0");
        return pick(all, CAR_KEYS);
    }

    private Map<String, Object> vendorOut(Map<String, String> vendor) {
        String id = value(vendor, "vendor_id");
        List<Map<String, String>> ratings = new ArrayList<>();
        int sum = 0;
        for (Map<String, String> review : reviews) {
            if (!value(review, "vendor_id").equals(id)) continue;
            ratings.add(pick(review, "rating", "review", "user_name"));
            try {
                sum += Integer.parseInt(value(review, "rating"));
            } catch (NumberFormatException e) {
                // counts as 0
            }
        }
        Map<String, String> all = new HashMap<>(vendor);
        all.put("total_rating", ratings.isEmpty() ? "0" : String.valueOf(Math.round((float) sum / ratings.size())));
        Map<String, Object> out = new LinkedHashMap<>(pick(all, VENDOR_KEYS));
        List<Map<String, String>> offered = new ArrayList<>();
        for (String serviceId : value(vendor, "service_ids").split(",")) {
            Map<String, String> service = find(services, "service_id", serviceId.trim());
            if (service != null) offered.add(pick(service, "service_name"));
        }
        out.put("services_list", offered);
        out.put("rating_reviews", ratings);
        return out;
    }

    private Map<String, String> bookingOut(Map<String, String> b) {
        Map<String, String> car = find(cars, "user_car_id", b.get("user_car_id"));
        Map<String, String> vendor = find(vendors, "vendor_id", b.get("vendor_id"));
        Map<String, String> invoice = find(invoices, "booking_id", b.get("booking_id"));
        Map<String, String> carInfo = car == null ? new HashMap<String, String>() : carOut(car);
        Map<String, String> out = new LinkedHashMap<>();
        for (String key : new String[]{"booking_id", "user_id", "address_latitude", "address_longitude",
                "map_address", "map_city", "full_address", "landmark", "booking_type"}) {
            out.put(key, value(b, key));
        }
        out.put("total_amount", value(invoice, "total_amount"));
        for (String key : new String[]{"payment_type", "payment_status", "user_car_id"}) {
            out.put(key, value(b, key));
        }
        out.put("car_brand_name", value(carInfo, "brand_name"));
        out.put("car_name", value(carInfo, "car_name"));
        out.put("rating", value(b, "rating").isEmpty() ? "0" : b.get("rating"));
        out.put("fuel", value(carInfo, "fuel"));
        out.put("car_registration_number", value(carInfo, "registration_number"));
        out.put("vendor_id", value(b, "vendor_id"));
        out.put("vendor_name", (value(vendor, "first_name") + " " + value(vendor, "last_name")).trim());
        out.put("vendor_number", value(vendor, "contact_number"));
        for (String key : new String[]{"purpose_of_booking", "booking_status", "booking_date", "booking_time",
                "service_otp", "otp_status"}) {
            out.put(key, value(b, key));
        }
        String image = value(invoice, "invoice_image");
        out.put("invoice_image", image.isEmpty() ? "" : "http://127.0.0.1:" + port() + "/admin/" + image);
        out.put("invoice_status", value(invoice, "invoice_status"));
        out.put("invoice_upload_time", value(invoice, "invoice_upload_time"));
        out.put("invoice_id", invoice == null ? "0" : value(invoice, "invoice_id"));
        out.put("comments", value(b, "comments"));
        out.put("vendor_latitude", value(vendor, "address_latitude"));
        out.put("vendor_longitude", value(vendor, "address_longitude"));
        return out;
    }

    // ---- small helpers ----

    private static List<Map<String, String>> list(Map<String, List<Map<String, String>>> data, String name) {
        List<Map<String, String>> out = new ArrayList<>();
        List<Map<String, String>> given = data.get(name);
        if (given != null) {
            for (Map<String, String> record : given) out.add(new LinkedHashMap<>(record));
        }
        return out;
    }

    private static Map<String, Object> message(String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("message", message);
        return r;
    }

    /** "<key> is required." for the first key that is missing or blank, else null. */
    private static String missing(Map<String, String> p, String... keys) {
        for (String key : keys) {
            if (value(p, key).isEmpty()) return key + " is required.";
        }
        return null;
    }

    /** The value, or "" when the record or the value is missing. */
    private static String value(Map<String, String> record, String key) {
        String v = record == null ? null : record.get(key);
        return v == null ? "" : v;
    }

    private static Map<String, String> pick(Map<String, String> record, String... keys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String key : keys) out.put(key, value(record, key));
        return out;
    }

    private static List<Map<String, String>> pickAll(List<Map<String, String>> records, String... keys) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> record : records) out.add(pick(record, keys));
        return out;
    }

    private static Map<String, String> find(List<Map<String, String>> records, String key, String value) {
        if (value == null) return null;
        for (Map<String, String> record : records) {
            if (value.equals(record.get(key))) return record;
        }
        return null;
    }

    /** One more than any id of this kind seen so far, so a deleted record's id is not given again. */
    private String nextId(List<Map<String, String>> records, String key) {
        int max = lastIds.getOrDefault(key, 0);
        for (Map<String, String> record : records) {
            try {
                max = Math.max(max, Integer.parseInt(value(record, key)));
            } catch (NumberFormatException e) {
                // not a number: ignored
            }
        }
        lastIds.put(key, max + 1);
        return String.valueOf(max + 1);
    }
}
