package pellevan.shared;

public final class R {
    private R() {}

    public static final class color {
        public static int sg_black = 2131100751;

        private color() {}
    }

    public static final class drawable {
        public static int sg_back = 2131231559;
        public static int sg_close = 2131231560;
        public static int sg_logo = 2131231561;
        public static int sg_reload = 2131231562;

        private drawable() {}
    }

    public static final class id {
        public static int sg_close_button = 2131362952;
        public static int sg_error_container = 2131362953;
        public static int sg_inset_spacer_view = 2131362954;
        public static int sg_logo_image = 2131362955;
        public static int sg_progress = 2131362956;
        public static int sg_reload_button = 2131362957;
        public static int sg_web_view_container = 2131362958;

        private id() {}
    }

    public static final class layout {
        public static int sg_catalogue = 2131558847;

        private layout() {}
    }

    public static final class string {
        public static int sg_error_message = 2131952119;

        private string() {}
    }

    public static final class style {
        public static int sg_catalogue = 2132018558;

        private style() {}
    }
}
