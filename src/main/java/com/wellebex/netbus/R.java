package com.wellebex.netbus;

/**
 * Auto-generated file. Do not modify!
 */

public final class R {

    public static final class xml {
        public static final int wellebex_hos_servers = 2131034120;
    }

    public static final class integer {
        public static final int wellebex_app_user_push_caller = 2131427336;
        public static final int wellebex_app_areaid = 2131427332;
    }

    public static final class string {
        public static final int wellebex_app_json_parser = 2131165246;
        public static final int wellebex_app_net_des_iv = 2131165249;
        public static final int wellebex_app_net_des_key = 2131165250;
        public static final int wellebex_app_net_dns_server = 2131165251;
        public static final int wellebex_app_net_ssl_mutual_psw = 2131165252;
        public static final int wellebex_app_session_manager = 2131165261;
        public static final int hundusn_app_net_error_toast = 2131167128;
        public static final int wellebex_app_hosid = 2131165242;
        public static final int wellebex_app_pay_url = 2131165254;
        public static final int wellebex_app_prdcode = 2131165255;
        public static final int wellebex_app_login_activity_action = 2131165247;
        public static final int wellebex_app_verify_activity_action = 2131165270;
        public static final int wellebex_app_rest_referral_url = 2131165258;
        public static final int wellebex_app_rest_url = 2131165259;
        public static final int wellebex_app_udb_auth_client_id = 2131165262;
        public static final int wellebex_app_udb_auth_client_secret = 2131165263;
        public static final int wellebex_app_udb_auth_rsa_private_key = 2131165264;
        public static final int wellebex_app_udb_auth_rsa_public_key = 2131165265;
        public static final int wellebex_app_udb_auth_url = 2131165266;
        public static final int wellebex_app_udb_url = 2131165267;
    }

    public static final class bool {
        public static final int wellebex_app_user_push_update_switch = 2131296281;
        public static final int wellebex_app_net_encrypt_switch = 2131296275;
        public static final int wellebex_app_net_dns_switch = 2131296274;
        public static final int wellebex_app_net_ssl_mutual = 2131296276;
        public static final int wellebex_app_net_ssl_trust = 2131296277;
    }

    public static final class raw {
        public static final int sever_old = 2131099667;
        public static final int sever = 2131099666;
        public static final int client = 2131099649;
    }
}
