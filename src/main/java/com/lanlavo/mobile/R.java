package com.lanlavo.mobile;

public final class R {

    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int splash_icon = 0x7f040016;
    }

    public static final class id {
        private id() {}
        public static int splash_title = 0x7f050042;
    }

    public static final class layout {
        private layout() {}
        public static int activity_splash = 0x7f070000;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_foreground = 0x7f080001;
        public static int ic_launcher_round = 0x7f080002;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f090001;
    }

    public static final class style {
        private style() {}
        public static int Theme_Warehouse = 0x7f0a0012;
        public static int Theme_Warehouse_Splash = 0x7f0a0013;
    }

    public static final class xml {
        private xml() {}
        public static int network_security_config = 0x7f0c0000;
    }
}
