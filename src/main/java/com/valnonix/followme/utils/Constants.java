/*
 * Groups the app's fixed values into nested static holder classes: request codes for activity
 * results and permission prompts, web service addresses built by string concatenation, response
 * codes kept as text, integer codes for payment, order status, order type and date filters,
 * English and Arabic labels, and sample place data kept as parallel arrays. Constants is abstract
 * and every member, nested class or array, is static, so values are read through the class name
 * and no instance is ever made. Derived addresses are fixed once, when the class initialises, from
 * the base paths they concatenate.
 */
package com.valnonix.followme.utils;

public abstract class Constants
{

    /**
     * Request codes tell apart which request an activity result or permission callback belongs to,
     * so each must be unique; the current values are 6 and 10 to 18, all distinct, and a new code
     * needs a number not already used.
     */
    public static class ACTIVITIES_REQUESTS_CODES
    {
        public static final int ADD_EXIST_TO_LIST = 13;
        public static final int SYSTEM_SETTINGS = 11;
        public static final int ENABLE_LOCATION = 12;
        public static final int ACCESS_LOCATION_PERMISSION = 15;
        public static final int RECORD_AUDIO = 10;
        public static final int RECORD_AUDIO_PERMISSION = 14;
        public static final int REFRESH_PROFILE = 16;
        public static final int REFRESH_MY_ORDERS = 6;
        public static final int UPDATE_AFTER_COMPLAIN = 17;
        public static final int SELECT_GALLERY = 18;

    }


    /**
     * Base paths end with "/" so that appending a folder or file name gives a complete address,
     * for example PLACE_MAIN is PLACE_PATH followed by "main/" and PLACE_LOGO is PLACE_PATH
     * followed by "logo/". Endpoints that expect an id or query to be appended end either with "/"
     * (a path segment) or with "?token=" or "type=" (a query value), and callers add the value
     * straight after the constant with no separator of their own.
     */
    public static class WEBSERVICE_URLS
    {
        public static final String WEBSERVICE_URL = "http://api.example/ws/";
        public static final String DOMAIN_URL = "http://api.example/";
        public static final String API_TEXT = "api/";
        /**
         * API_URL is DOMAIN_URL plus API_TEXT, so it resolves to the domain root followed by
         * "api/"; changing DOMAIN_URL moves it too, but WEBSERVICE_URL and the literal endpoints
         * below are written out in full and do not follow.
         */
        public static final String API_URL = DOMAIN_URL + API_TEXT;
        public static final String PLACE_PATH = "http://api.example/public/upload/store/";
        public static final String PLACE_MAIN = PLACE_PATH +"main/";
        public static final String PLACE_LOGO = PLACE_PATH +"logo/";

        public static final String CATEGORIES_PATH = "http://api.example/public/upload/categories/";

        /**
         * Product and portfolio folders nest under the store folder: PRODUCTS_MAIN_PATH resolves
         * to PLACE_PATH + "products/" + "main/", and PORTFOLIO_GALLERY_PATH to PLACE_PATH +
         * "portfolio/" + "gallery/".
         */
        public static final String PRODUCTS_PATH = PLACE_PATH+"products/";
        public static final String PORTFOLIO_PATH = PLACE_PATH+"portfolio/";
        public static final String PRODUCTS_MAIN_PATH = PRODUCTS_PATH+"main/";
        public static final String PORTFOLIO_PHOTO_PATH = PORTFOLIO_PATH+"main/";

        public static final String PRODUCTS_GALLERY_PATH = PRODUCTS_PATH+"gallery/";
        public static final String PORTFOLIO_GALLERY_PATH = PORTFOLIO_PATH+"gallery/";
        public static final String BRANCH_PATH = PLACE_PATH+"branch/";
        public static final String BLOG_PATH = PLACE_PATH+"blog/";
        /**
         * EVENTS_PATH spells out the store folder in full instead of concatenating PLACE_PATH, so
         * editing PLACE_PATH does not move the events, events photo or events gallery paths.
         */
        public static final String EVENTS_PATH =   "http://api.example/public/upload/store/events/";
        public static final String EVENTS_PHOTO_PATH = EVENTS_PATH+"main/";
        public static final String EVENTS_GALLERY_PATH = EVENTS_PATH+"gallery/";
        /**
         * ADS_PATH, VIDEO_PATH and CATEGORIES_PATH are full literals under the same upload root
         * that FILES_PATH names, not derived from it.
         */
        public static final String ADVS_PATH = "http://api.example/public/upload/advs/mobilePhoto/";
        public static final String VIDEO_PATH = "http://api.example/public/upload/store/video/";
        public static final String PLACE_GALLERY = PLACE_PATH+"gallery/";
        public static final String PLACE_MAP_MARKER = PLACE_PATH+"mapmarker/";

        public static final String FILES_PATH = "http://api.example/public/upload/";

        public static final String USERS_PATH = FILES_PATH+"users/";

        public static final String FOLLOW_ME_VIDEO_PATH = "http://api.example/public/video/intro1.mp4";
        /**
         * The login, profile, order, signup and complaint endpoints sit on a second host under an
         * "api/" path, while the "ws/" endpoints stay on the first host; the two groups are edited
         * separately.
         */
        public static final String POST_LOGIN = "https://backend.example/app/public/api/auth/login";

        /**
         * SUBMIT_ORDER, GET_ORDERS_HISTORY, GET_PROFILE and POST_COMPLAIN already end with
         * "?token=", so the token string is appended as is, and any further parameter must begin
         * with "&" rather than "?".
         */
        public static final String SUBMIT_ORDER = "https://api.example/api/order/store?token=";

        public static final String GET_ORDERS_HISTORY = "https://api.example/api/history?token=";
        public static final String GET_ORDERS_DETAILS = "http://api.example/ws/orderdetails/";
        public static final String VIDEO_URL = "https://www.youtube.com/watch?v=";

        public static final String GET_CATEGORIES = "http://api.example/ws/categories";
        public static final String GET_ADVANCED_SEARCH = "http://api.example/ws/advancedsearch";
        public static final String GET_COUNTRIES = "http://api.example/ws/countries";
        /**
         * GET_STATES, GET_CITIES, GET_SEARCH_RESULTS and GET_PLACES_URL end with "/", so the id or
         * search text appended to them becomes the last path segment; text with spaces or slashes
         * would need encoding first.
         */
        public static final String GET_STATES = "http://api.example/ws/states/";
        public static final String GET_CITIES = "http://api.example/ws/city/";
        public static final String GET_SEARCH_RESULTS = "http://api.example/ws/search/";
        public static final String GET_PROFILE = "https://api.example/api/profile?token=";
        public static final String GET_PLACES_URL = "http://api.example/ws/get_places/";
        public static final String GET_SUBCATEGORIES = "http://backend.example/app/public/catsubcat";
        public static final String GET_SUB_CATEGORIES = "http://api.example/ws/get_subcat/";
        public static final String GET_PRODUCTS = "http://backend.example/app/public/subcatproduct";
        public static final String GET_DEFAULT_MENU = "http://backend.example/app/public/dm";
        public static final String HOMEPAGE_URL = "http://backend.example/app/public/homepage/20/20";

        public static final String GET_ORDER_TAXES = "http://backend.example/app/public/taxes";
        public static final String GET_COMPLAINS = "http://backend.example/app/public/complains_cat";
        public static final String GET_OFFER_DETAILS = "http://backend.example/app/public/offerdetails/";
        public static final String POST_USER_DATA = "https://backend.example/app/public/api/profile/store";
        public static final String POST_ORDER = "https://backend.example/app/public/api/order/store";
        public static final String GET_USER_DATA = "https://backend.example/app/public/api/profile";
        public static final String POST_SIGN_UP_DATA = "https://backend.example/app/public/api/auth/signup";
        public static final String POST_COMPLAIN = "https://backend.example/app/public/api/complains/store?token=";
        public static final String SUBMIT_RATING = "http://api.example/ws/rate/";

        public static final String GET_SUB_CATEGORY_PRODUCTS = "http://api.example/ws/subcatproduct/";
        /**
         * GET_ADDRESSES_URL targets the public geocoding service and ends with "?", so the first
         * query parameter follows it directly; GET_SPORTS_VIDEOS has no "?" and parameters must be
         * added with one.
         */
        public static final String GET_ADDRESSES_URL = "https://maps.googleapis.com/maps/api/geocode/json?";
        /**
         * GET_ECOMMERCE_PRODUCTS ends with "?type=", so only the type value is appended.
         */
        public static final String GET_ECOMMERCE_PRODUCTS = "http://api.example/ws/ecommerceproducts?type=";
        public static final String GET_SPORTS_VIDEOS = "https://www.googleapis.com/youtube/v3/search";

        /**
         * TOKEN carries its own "?" and is meant for a bare path with no query yet; TYPE_TEXT has
         * no separator and must come after a "?" or "&" already present.
         */
        public static final String TOKEN = "?token=";
        public static final String TYPE_TEXT = "type=";

        public static final String API_AUTH_URL = "http://api.example/api/auth/";
        public static  final int REAL_STATE_CATEGORY_ID = 22;




    }

    /**
     * These codes are Strings, not ints, so a match has to be a text comparison such as
     * "401".equals(code); comparing with an int status code would not compile.
     */
    public static class WEBSERVICE_RESPONSE_CODES
    {
        public static final String SERVER_ERROR = "500";
        public static final String UNAUTHORIZED_USER = "401";
        public static final String EMAIL_ALREADY_TOKEN = "422";

    }

    /**
     * Values 1 to 3 are distinct, so a single int is enough to tell categories, sub-categories and
     * products apart.
     */
    public static class RESPONSES_TYPE
    {
        public static final int CATEGORIES_RESPONSE = 1;
        public static final int SUB_CATEGORIES_RESPONSE = 2;
        public static final int PRODUCTS_RESPONSE = 3;

    }

    /**
     * Currency label in English and Arabic forms; both are plain literals, not string resources,
     * so neither switches with the device locale on its own and the caller has to choose one.
     */
    public static class COINS_TEXTS
    {
        public static final String EN_COIN = "EGP";
        public static final String AR_COIN = "جنيه";
    }

    /**
     * Payment type codes: 0 for cash and 1 for on account.
     */
    public static class PAYMENT_TYPES
    {
        public static final int CASH = 0;
        public static final int ON_ACCOUNT = 1;
    }



    /**
     * Status codes run 0 to 5 without gaps in the order an order moves through, so a status value
     * can be used directly as an index or compared with < and > to tell earlier from later stages.
     */
    public static class ORDER_STATUS
    {
        public static final int SENT_STATUS = 0;
        public static final int PREPARING_STATUS = 1;
        public static final int FINISHED_STATUS = 2;
        public static final int READY_FOR_DELEIVRY = 3;
        public static final int TRACKING_STATUS = 4;
        public static final int COMPLETED_STATUS = 5;
        /**
         * NUMBERS lists the six statuses in ascending order, so NUMBERS[i] == i for every i from 0
         * to 5; the array is neither final nor copied, so its contents can be changed at run time.
         */
        public static int [] NUMBERS =
        {
                SENT_STATUS,
                PREPARING_STATUS,
                FINISHED_STATUS,
                READY_FOR_DELEIVRY,
                TRACKING_STATUS,
                COMPLETED_STATUS
        };
    }

    /**
     * Order type codes are 0 and 2, not consecutive, and the fields are not final, so they are not
     * compile-time constants and cannot serve as case labels in a switch.
     */
    public static class ORDER_TYPES
    {
        public static int ORDER_PICK_UP = 0;
        public static int ORDER_DELEIVRY = 2;
    }


    public static class HISTORY_TYPES
    {
        public static final int ORDERS = 1;
    }

    /**
     * Date filter codes run 0 to 4 from the newest range (TODAY) to OLDEST; the gap-free sequence
     * lets a code match a position in a five-item list of choices.
     */
    public static class DATES_TYPES
    {
        public static final int TODAY = 0;
        public static final int YESTERDAY= 1;
        public static final int LAST_WEEK= 2;
        public static final int LAST_MONTH= 3;
        public static final int OLDEST= 4;
    }

    /**
     * Prompt text in English and Arabic for choosing a complaint type, kept as literals like the
     * currency labels above.
     */
    public static class SELECT_COMPLAINS_TEXTS
    {
        public static final String EN_TEXT = "Select Complain Type";
        public static final String AR_TEXT = "اختر نوع الشكوى";
    }

    /**
     * Eight fixed category labels; a label's position in the array is the only index it has, so
     * reordering it changes which label each index picks.
     */
    public static class CATEGORIES
    {
        public static final String [] categories =
        {
                "Restaurants",
                "Hotel",
                "Coffe",
                "Airplane",
                "Hospitals",
                "Gas Stations",
                "University",
                "Gym"
        };
    }


    /**
     * Hard-coded remote image addresses used as sample content; HOME_ADS and PLACE_ADS hold the
     * same three entries, but they are separate arrays, so changing one leaves the other as it is.
     */
    public static String [] SLIDERS_IMAGES = {
        "https://s-media-cache-ak0.pinimg.com/736x/49/19/8c/49198cfeae620c76ac2ceca1ee57a431.jpg",
         "http://i.huffpost.com/gadgets/slideshows/315081/slide_315081_2859054_free.jpg",
         "http://gaia.adage.com/images/bin/image/medium/Burger_King_French_Fry_Burger_3x2.jpg?1377704539",
         "http://bilgilistesi.com/wp-content/uploads/2016/02/Ortalama-olarak-McDonalds-her-saniye%E2%80%99de-67-hamburger-satmakta.jpg"
   };

    public static String [] HOME_ADS = {
    "http://www.coca-colacompany.com/content/dam/journey/us/en/private/2015/02/1991-print-ad-1280-673-bcb7d268.jpg",
            "https://mir-s3-cdn-cf.behance.net/project_modules/disp/d322c651827411.5608c3ef3d344.jpg",
            "https://www.crawlerguys.com/wp-content/uploads/2013/08/vodafone-large.jpg"
    };

    public static String [] PLACE_ADS = {
            "http://www.coca-colacompany.com/content/dam/journey/us/en/private/2015/02/1991-print-ad-1280-673-bcb7d268.jpg",
            "https://mir-s3-cdn-cf.behance.net/project_modules/disp/d322c651827411.5608c3ef3d344.jpg",
            "https://www.crawlerguys.com/wp-content/uploads/2013/08/vodafone-large.jpg"
    };

    public static class ADS_SCREENS
    {
    }


    /**
     * Sample places grouped by category as parallel arrays: entry i of id, names, images and
     * address together describe one place, so the arrays in a group must keep the same order and
     * length for index-based reads to match up.
     */
    public static class PLACES
    {
        public static class RESTAURANTS
        {
            public static final int [] id = {1,2,3};

            public static final String []  names =
            {
                    "KFC",
                    "Macdonald's",
                    "cockDor"
            };
            public static final String []  images =
            {
                    "http://bizmology.hoovers.com/wp-content/uploads/2013/05/KFC-Egypt.jpg",
                    "https://d1nqx6es26drid.cloudfront.net/app/uploads/2015/06/03172655/default_tile_logo_mcd_red.png",
                    "https://media-cdn.tripadvisor.com/media/photo-s/03/2e/6b/e0/park-terrace-restaurant.jpg"
            };

            public static final String []  address =
                    {
                            "5 kfc street USA 501",
                            "5 kfc street USA 501",
                            "5 kfc street USA 501"
                    };

            /**
             * logo holds five entries while id, names, images and address hold three, so only
             * indices 0 to 2 correspond to a listed place.
             */
            public static final String []  logo =
                    {
                            "http://www.ready-madelogos.com/wp-content/uploads/2011/06/restaurant_logos.jpg",
                            "http://www.thebusinesslogo.com/logo-design-portfolio/food-beverages-logos.gif",
                            "https://www.mkt-sol.com/p7lsm_img_1/fullsize/Logo_GardenBuffet_fs.jpg",
                            "http://www.thebusinesslogo.com/logo-design/restaurant-hotels/hotels-restaurants-logos-3.gif",
                            "http://2.bp.blogspot.com/-I4Tr_GdLzcs/ULy9kW0Jv1I/AAAAAAAAPg8/S13OoHZ97Rc/s1600/1-restaurant-logo-design.jpg"
                    };
        }
        public static class Hotels
        {
            /**
             * Hotel ids run 4 to 6; the three arrays that follow are indexed in the same order.
             */
            public static final int [] id = {4,5,6};

            public static final String []  names =
                    {
                            "Conrad",
                            "Novotel",
                            "Royal"
                    };
            public static final String []  images =
                    {
                            "http://r-ec.bstatic.com/images/hotel/max1024x768/477/47770037.jpg",
                            "http://www.rmadatours.com/uploads/tour/34112932.jpg",
                            "http://files2.caprionline.it/card/96_Royal_Hotel_Sanremo/image/4_d.20140919130546.jpg"
                    };
            public static final String []  address =
                    {
                            "5 kfc street USA 501",
                            "5 kfc street USA 501",
                            "5 kfc street USA 501"
                    };
            public static final String []  logo =
                    {
                            "",
                            "",
                            "",
                            "",
                            ""
                    };
        }

        public static class COFFE
        {
            /**
             * Café ids run 6 to 8, indexed in the same order as names, images and address below.
             */
            public static final int [] id = {6,7,8};

            public static final String []  names =
                    {
                            "GOSTO",
                            "Baskochi",
                            "Yood"
                    };

            public static final String []  images =
                    {
                          "https://d2isrguaavypvq.cloudfront.net/images/restaurants/rst_892242.jpg",
                          "https://d2isrguaavypvq.cloudfront.net/images/restaurants/rst_896747.jpg",
                          "https://d2isrguaavypvq.cloudfront.net/images/restaurants/rst_897913.jpg"
                    };
            public static final String []  address =
                    {
                            "5 kfc street USA 501",
                            "5 kfc street USA 501",
                            "5 kfc street USA 501"
                    };
            public static final String []  logo =
                    {
                            "",
                            "",
                            "",
                            "",
                            ""
                    };
        }

        public static class AIRPLANES
        {
            /**
             * Ids here are Strings, unlike the int arrays in the other groups, so they must be
             * parsed before comparing with those ids; this group also has no address or logo
             * arrays.
             */
            public static final String [] id = {"8","9","10"};

            public static final String []  names =
                    {
                            "KFC",
                            "Macdonald's",
                            "cockDor"
                    };

            public static final String []  images =
                    {
                            "https://www.google.com.eg/search?q=kfc+image&rlz=1C1CHBD_enEG733EG733&espv=2&tbm=isch&imgil=YmOD-6AzjaXNDM%253A%253BDFmjTMqOBXlh4M%253Bhttp%25253A%25252F%25252Falthawagah.com%25252F271016-%25252525D8%25252525B3%25252525D8%25252525B1-%25252525D9%2525252586%25252525D8%25252525AC%25252525D8%25252525A7%25252525D8%25252525AD-%25252525D8%25252525B3%25252525D9%2525252584%25252525D8%25252525B3%25252525D9%2525252584%25252525D8%25252525A9-%25252525D9%2525252585%25252525D8%25252525B7%25252525D8%25252525A7%25252525D8%25252525B9%25252525D9%2525252585-%25252525D8%25252525AF%25252525D8%25252525AC%25252525D8%25252525A7%25252525D8%25252525AC-%25252525D9%2525252583%25252525D9%2525252586%25252525D8%25252525AA%25252525D8%25252525A7%25252525D9%2525252583%25252525D9%252525258A%25252F&source=iu&pf=m&fir=YmOD-6AzjaXNDM%253A%252CDFmjTMqOBXlh4M%252C_&usg=__gxbqeMG3nqri1DXzGsmFjgKBqkA%3D&biw=1440&bih=794&ved=0ahUKEwjNv--3zY3TAhXoDMAKHZDqDl8QyjcIMw&ei=rgnlWM2wIuiZgAaQ1bv4BQ#imgrc=YmOD-6AzjaXNDM:",
                            "https://www.google.com.eg/imgres?imgurl=https://lh5.googleusercontent.com/-avTHbIvvjKY/AAAAAAAAAAI/AAAAAAAABAU/FlziQL0UwP4/s0-c-k-no-ns/photo.jpg&imgrefurl=https://plus.google.com/u/0/106062813186522446847&h=799&w=800&tbnid=Z-Ufk97zUYj2DM:&tbnh=150&tbnw=151&usg=__5EANJHdrqMezflwC0qOoTgay8Oo=&vet=10ahUKEwi9_J3RzY3TAhVGOMAKHVpoAWsQ_B0IrQEwEg..i&docid=TBpiKRka4XvXUM&itg=1&sa=X&ved=0ahUKEwi9_J3RzY3TAhVGOMAKHVpoAWsQ_B0IrQEwEg#h=799&imgrc=Z-Ufk97zUYj2DM:&tbnh=150&tbnw=151&vet=10ahUKEwi9_J3RzY3TAhVGOMAKHVpoAWsQ_B0IrQEwEg..i&w=800",
                            "http://9bf9ac9a3eed53610ead-5ced3b8622611961454de23b8be691ab.r71.cf1.rackcdn.com/XLGallery/BnB-Restaurant.jpg"
                    };
        }

    }




}
