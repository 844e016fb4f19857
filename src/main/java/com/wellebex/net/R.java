package com.wellebex.net;

/**
 * Auto-generated file. Do not modify!
 */

public final class R {

    public static final class string {
        public static final int wellebex_app_json_parser = 2131165246;
        public static final int wellebex_app_net_des_iv = 2131165249;
        public static final int wellebex_app_net_des_key = 2131165250;
        public static final int wellebex_app_net_dns_server = 2131165251;
        public static final int wellebex_app_net_ssl_mutual_psw = 2131165252;
        public static final int wellebex_app_session_manager = 2131165261;
        public static final int hundusn_app_net_error_toast = 2131167128;
    }

    public static final class bool {
        public static final int wellebex_app_net_dns_switch = 2131296274;
        public static final int wellebex_app_net_encrypt_switch = 2131296275;
        public static final int wellebex_app_net_ssl_mutual = 2131296276;
        public static final int wellebex_app_net_ssl_trust = 2131296277;
    }

    public static final class raw {
        public static final int sever_old = 2131099667;
        public static final int sever = 2131099666;
        public static final int client = 2131099649;
    }
}
