/*
 * Sub-code strings that WellebexUrlManager.getRestBusUrl takes as its last argument, after the
 * hospital id and a business module code. A sub code only picks an operation within a module, so
 * one value means different things under different modules. Values are decimal strings, and each
 * constant name repeats its value, so the name alone shows what is sent.
 */
package com.wellebex.netbus.a1.contants;

public class SubCodeConstants {

    /**
     * Neither this nor SUB_CODE_603 next to it is part of the ascending run that follows;
     * declaration order has no effect, because only the string value reaches the URL.
     */
    public final static String SUB_CODE_100 = "100";

    public final static String SUB_CODE_603 = "603";

    public final static String SUB_CODE_101 = "101";

    public final static String SUB_CODE_102 = "102";

    public final static String SUB_CODE_103 = "103";

    public final static String SUB_CODE_104 = "104";

    public final static String SUB_CODE_105 = "105";

    public final static String SUB_CODE_106 = "106";

    public final static String SUB_CODE_107 = "107";

    public final static String SUB_CODE_108 = "108";

    public final static String SUB_CODE_109 = "109";

    /**
     * One sub code can serve two operations: module 80240 with 110 lists receivable coupons, while
     * "80160" with 110 queries credit-medical hospitals.
     */
    public final static String SUB_CODE_110 = "110";

    public final static String SUB_CODE_111 = "111";

    public final static String SUB_CODE_112 = "112";

    public final static String SUB_CODE_113 = "113";

    public final static String SUB_CODE_114 = "114";

    public final static String SUB_CODE_115 = "115";

    public final static String SUB_CODE_116 = "116";

    public final static String SUB_CODE_117 = "117";

    public final static String SUB_CODE_118 = "118";

    /**
     * Under "80160" this fetches the patient list, the only request in these managers that is
     * posted with a null body instead of a JSON object.
     */
    public final static String SUB_CODE_120 = "120";

    public final static String SUB_CODE_123 = "123";

    /**
     * Under 80240 this claims a coupon by batch id; under "80160" it turns on credit authorisation
     * for one patient.
     */
    public final static String SUB_CODE_130 = "130";

    /**
     * Under 80240 this pages through the user's own coupons; under "80160" it revokes a patient's
     * credit authorisation.
     */
    public final static String SUB_CODE_140 = "140";

    public final static String SUB_CODE_150 = "150";

    /**
     * Under 80240 this queries the coupons usable for a given business type and id.
     */
    public final static String SUB_CODE_160 = "160";

    /**
     * Under "80160", 170, 180 and 190 are three agreement-state checks that each return
     * CreditUserAuthHosRes: by hospital, by patient, and by hospital plus patient.
     */
    public final static String SUB_CODE_170 = "170";

    public final static String SUB_CODE_180 = "180";

    public final static String SUB_CODE_190 = "190";

    public final static String SUB_CODE_200 = "200";

    public final static String SUB_CODE_201 = "201";

    public final static String SUB_CODE_202 = "202";

    public final static String SUB_CODE_205 = "205";

    public final static String SUB_CODE_210 = "210";

    public final static String SUB_CODE_220 = "220";

    public final static String SUB_CODE_230 = "230";

    public final static String SUB_CODE_240 = "240";

    public final static String SUB_CODE_250 = "250";

    public final static String SUB_CODE_260 = "260";

    public final static String SUB_CODE_280 = "280";

    public final static String SUB_CODE_290 = "290";

    public final static String SUB_CODE_295 = "295";

    public final static String SUB_CODE_300 = "300";

    public final static String SUB_CODE_301 = "301";

    public final static String SUB_CODE_302 = "302";

    public final static String SUB_CODE_305 = "305";

    public final static String SUB_CODE_310 = "310";

    public final static String SUB_CODE_320 = "320";

    public final static String SUB_CODE_330 = "330";

    public final static String SUB_CODE_400 = "400";

    public final static String SUB_CODE_401 = "401";

    public final static String SUB_CODE_402 = "402";

    public final static String SUB_CODE_403 = "403";

    public final static String SUB_CODE_405 = "405";

    public final static String SUB_CODE_406 = "406";

    public final static String SUB_CODE_407 = "407";

    public final static String SUB_CODE_408 = "408";

    public final static String SUB_CODE_410 = "410";

    public final static String SUB_CODE_420 = "420";

    public final static String SUB_CODE_430 = "430";

    public final static String SUB_CODE_440 = "440";

    public final static String SUB_CODE_500 = "500";

    public final static String SUB_CODE_501 = "501";

    public final static String SUB_CODE_502 = "502";

    public final static String SUB_CODE_503 = "503";

    public final static String SUB_CODE_510 = "510";

    public final static String SUB_CODE_520 = "520";

    public final static String SUB_CODE_530 = "530";

    public final static String SUB_CODE_700 = "700";

    public final static String SUB_CODE_701 = "701";

    public final static String SUB_CODE_702 = "702";

    public final static String SUB_CODE_703 = "703";

    public final static String SUB_CODE_704 = "704";

    public final static String SUB_CODE_820 = "820";

    public final static String SUB_CODE_850 = "850";

    public final static String SUB_CODE_860 = "860";

    public final static String SUB_CODE_870 = "870";

}
