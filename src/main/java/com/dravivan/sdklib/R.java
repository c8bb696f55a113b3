package com.dravivan.sdklib;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static final int function_points = 0x7f030000;
        public static final int module_configs = 0x7f030001;
        public static final int server_address = 0x7f030002;
    }
}
