package com.android.volley;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int photo_crop_dim_color = 2131099862;
        public static final int photo_crop_highlight_color = 2131099863;
        public static final int solid_black = 2131099879;

        private color() {
        }
    }

    public static final class dimen {
        public static final int photo_crop_stroke_width = 2131165627;
        public static final int photo_crop_width = 2131165628;
        public static final int photo_preview_size = 2131165629;

        private dimen() {
        }
    }

    public static final class string {
        public static final int auth_failed = 2131820587;
        public static final int generic_error = 2131821341;
        public static final int generic_server_down = 2131821342;
        public static final int generic_server_timeout = 2131821343;
        public static final int no_internet = 2131821411;
        public static final int no_network_connection = 2131821412;
        public static final int parsing_failed = 2131821415;

        private string() {
        }
    }
}
