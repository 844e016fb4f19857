/*
 * Nests the backend's order types in an enum. Each constant's public status field holds the same
 * text as its name, so REG holds "REG".
 */
package com.wellebex.bridge.enums;

public class OrderCenterOrderType {
    //後台定义枚舉
    public enum orderType{
        //掛號
        REG("REG")
        ,PAYMENT("PAYMENT")
        //開藥
        ,DRUG("DRUG")
        //复诊
        ,REVISIT("REVISIT")
        //OLT
        ,OLT("OLT")
        //图文：
        ,PHOTO_TEXT("PHOTO_TEXT")
        //分诊
        ,TRIAGE_CONSULT("TRIAGE_CONSULT")
        //大牛
        ,GREAT_PAT("GREAT_PAT")
        //视频
        ,VIDEO("VIDEO")
        //电话
        ,TELEPHONE("TELEPHONE")
        //解读报告
        ,INTERPRET_REPORT("INTERPRET_REPORT")
        //复诊卡
        ,REVISIT_CARD("REVISIT_CARD")
        //个性化
        ,PERSONAL_SERVICE("PERSONAL_SERVICE");
        /**
         * Read directly by callers, since there is no getter.
         */
        public String status;
        orderType(String status){
            this.status = status;
        }
    }
}
