package com.mirilia.atelier;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int icon_peach = 2131099713;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int app_icon_art = 2131230809;

        public static int app_icon_foreground = 2131230810;

        public static int avatar_artist_kawaii = 2131230811;

        public static int kaio_ember = 2131230849;

        public static int kaio_perspective = 2131230850;

        public static int kaio_rest = 2131230851;

        public static int kaio_tiny_step = 2131230852;

        public static int kintsugi_bowl = 2131230853;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131558400;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131623968;

        public static int default_web_client_id = 2131624000;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_PeachieAtelier = 2131689743;
    }
}
