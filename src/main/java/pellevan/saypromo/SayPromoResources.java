/*
 * Holds Android resource IDs for the SayPromo module, grouped by resource type into bool, Id,
 * layout, style and xml. Each holder class has a private constructor, so none can be instantiated.
 * The fields are plain static ints.
 */
package pellevan.saypromo;

public final class SayPromoResources {

    public static final class bool {
        public static int sp_dark_mode = 2131034120;

        private bool() {
        }
    }

    public static final class Id {
        public static int sp_web_player = 2131363018;
        public static int tag_original_view_top_margin = 2131363063;

        private Id() {
        }
    }

    public static final class layout {
        public static int sp_ad = 2131558861;

        private layout() {
        }
    }

    public static final class style {
        public static int sp_ad = 2132018569;

        private style() {
        }
    }

    public static final class xml {
        public static int sp_network_security_config = 2132148235;

        private xml() {
        }
    }

    private SayPromoResources() {
    }
}
