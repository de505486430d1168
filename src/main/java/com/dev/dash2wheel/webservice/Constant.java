/*
 * Holds the app's fixed endpoints, links and identifiers as static strings, plus a bundled JSON
 * list of vehicle brands. Web service calls share one script URL, MAIN_URL, and select an action
 * through getMethodUrl, which appends the module_action query parameter with one of the action
 * names declared here. Several fields are static but not final, so any code can reassign them at
 * runtime and every later reader sees the new value.
 */
package com.dev.dash2wheel.webservice;

public class Constant {

    /**
     * Same host as MAIN_URL and IMAGE_PATH, but over plain http while those use https.
     */
    public static String DASH_2_WHEEL = "http://carapp.example/";
    /**
     * Content pages served as JSON from the admin area and addressed by full URL, not through
     * getMethodUrl.
     */
    public static String CONTACT_US = "https://carapp.example/app-admin/json/contact-us.php";
    public static String ABOUT_US = "https://carapp.example/app-admin/json/about-us.php";
    public static String FAQ = "https://carapp.example/app-admin/json/faq.php";
    public static String TERMS_CONDITIONS = "https://carapp.example/app-admin/json/terms-and-conditions.php";
    public static String PRIVACY_POLICY = "https://carapp.example/app-admin/json/privacy-policy.php";
    public static String MOBILE_CONTACT = "5550100000";
    /**
     * Full profile page URLs, each ending in a slash.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/exampleapp/";
    public static String TWITTER_URL = "https://twitter.com/exampleapp/";
    public static String INSTAGRAM_URL = "https://www.instagram.com/exampleapp/";
    public static String PAY_NOW_ = "https://pmny.in/EXAMPLE_PAY_LINK";
    /**
     * Ends in '?', so query parameters are appended directly, with no separator before the first
     * one.
     */
    public static final String SMS_API = "http://sms.example/api/sendhttp.php?";
    /**
     * A preferences file name distinct from both SessionManager files, so data stored under it is
     * not wiped by logOut.
     */
    public static final String SHARED_PREF = "CabsCustomer_firebase";

    /**
     * Fixed JSON: an object with a result array and a message field. Each entry holds id, title,
     * image URL and is_selected, all as strings; is_selected is the text false, not a boolean, so
     * parsers must compare strings. Entries run by title, not id: one with id 101 sits between ids
     * 50 and 51, and id 52 is absent, so an id is never a list index. Parsing yields twenty
     * entries.
     */
    public static String vBrandJSON = "{\n" +
            "  \"result\": [\n" +
            "    {\n" +
            "      \"id\": \"34\",\n" +
            "      \"title\": \"Acura\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/images.jpg\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"35\",\n" +
            "      \"title\": \"Alfa Romeo\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/alfa_romeo2.png\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"36\",\n" +
            "      \"title\": \"Aston Martin\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/aston_3.png\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"37\",\n" +
            "      \"title\": \"Audi\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/Audi_logo.jpg\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"38\",\n" +
            "      \"title\": \"BAIC\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/baic.jpg\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"39\",\n" +
            "      \"title\": \"Bentley\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/bentley2.png\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"40\",\n" +
            "      \"title\": \"BMW\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/bmw.png\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"41\",\n" +
            "      \"title\": \"Buick\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/buick.png\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"42\",\n" +
            "      \"title\": \"Cadillac\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/cadillac.png\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"43\",\n" +
            "      \"title\": \"Caterham\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/caterham1.png\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"44\",\n" +
            "      \"title\": \"Changan\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/changan.jpg\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"45\",\n" +
            "      \"title\": \"Chery\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/chery4.png\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"46\",\n" +
            "      \"title\": \"Chevrolet\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/chevrolet.jpg\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"47\",\n" +
            "      \"title\": \"Chrysler\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/chrysler.jpg\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"48\",\n" +
            "      \"title\": \"Citroen\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/citroen.jpg\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"49\",\n" +
            "      \"title\": \"Daewoo\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/daewoo.jpg\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"50\",\n" +
            "      \"title\": \"Daihatsu\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/daihatsu.jpg\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"101\",\n" +
            "      \"title\": \"Datsun\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/datsun.png\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"51\",\n" +
            "      \"title\": \"Dodge\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/dodge.png\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"53\",\n" +
            "      \"title\": \"Ferrari\",\n" +
            "      \"image\": \"https://brands.example/uploads/brands/ferrari1.png\",\n" +
            "      \"is_selected\": \"false\"\n" +
            "    }\n" +
            "  ],\n" +
            "  \"message\": \"success\"\n" +
            "}";


    /**
     * Base URLs ending in a slash, so a relative image name joins by plain concatenation with no
     * extra separator; the driver and car paths use another host over plain http.
     */
    public static final String IMAGE_PATH = "https://carapp.example/app-admin/";
    public static final String DRIVER_IMAGE_PATH = "http://cabimages.example/admin/images/drivers/";
    public static final String CAR_IMAGE_PATH = "http://cabimages.example/admin/images/cars/";

    /**
     * One script serves every action below; the action is chosen only by the module_action query
     * parameter that getMethodUrl builds.
     */
    public static final String MAIN_URL = "https://carapp.example/app-admin/json/app_webservice.php";
    /**
     * Action names sent verbatim as module_action; each must match the server's action string
     * exactly, so changing a value changes which action the server runs.
     */
    public static final String MY_CARS_LIST = "myCars";
    public static final String UPDATE_PAYMENT_STATUS = "payingStatusUpdate";
    public static final String BANNERS_LIST = "fetchslider";
    public static final String BRAND_LIST = "carBrands";
    public static final String MODELS_LIST = "carModels";
    public static final String SUBSCRIBE_REQUEST = "subscribeRequest";
    public static final String MY_BOOKINGS = "myBookings";
    public static final String VENDOR_LIST = "vendorList";
    public static final String SERVICE_LIST = "serviceList";
    public static final String SUBSCRIPTION_LIST = "subscriptionList";
    public static final String USER_LOGIN = "user_login";
    public static final String UPDATE_NAME = "updateName";
    public static final String ADD_CAR = "addCar";
    public static final String UPDATE_CAR = "updateCar";
    public static final String MY_CARS_DELETE = "myCarDelete";
    public static final String SEND_BOOKING = "sendBooking";
    public static final String VIEW_INVOICE = "viewInvoice";
    public static final String CAR_SUBSCRIBE = "carSubscribe";
    /**
     * The constant's name and its value use different wording; only the value, carUnsubscription,
     * is sent.
     */
    public static final String UN_SUBSCRIBE_REQUEST = "carUnsubscription";
    public static final String REVIEW_RATING = "vendorRating";
    public static final String INSURANCE_ENQUIRY = "insuranceEnquiry";
    public static final String BUY_SELL_ENQUIRY = "buySellEnquiry";


    /**
     * Concatenates without URL-encoding, so methodName must be a plain identifier like the
     * constants above. Example: getMethodUrl(USER_LOGIN) yields MAIN_URL followed by
     * ?module_action=user_login. MAIN_URL carries no query string of its own, which is why a
     * leading ? is correct here.
     */
    public static String getMethodUrl(String methodName) {
        return MAIN_URL + "?module_action=" + methodName;
    }

}
