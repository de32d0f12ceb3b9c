package com.braralix.unityplugin;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int ic_launcher=0x7f020000;
    }
    public static final class string {
        public static int app_name=0x7f030000;
        public static int rate_me_message=0x7f030002;
        public static int rate_me_text_button_later=0x7f030005;
        public static int rate_me_text_button_never=0x7f030004;
        public static int rate_me_text_button_rate=0x7f030003;
        public static int rate_me_title=0x7f030001;
    }
}
