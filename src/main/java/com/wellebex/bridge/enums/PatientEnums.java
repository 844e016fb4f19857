/*
 * Groups the patient enums: add modes, relation types with display names and codes, the business
 * type an operation runs under, and the card account list a business type maps to.
 * PatientCardAccBizType reuses the negative codes of PatientOpBizType so one can be looked up from
 * the other.
 */
package com.wellebex.bridge.enums;

import android.text.TextUtils;

public class PatientEnums {
    public static enum PatientAddMode {
        STANDARD, SIMPLE, PERFECT,
    }

    public static enum PatientRelationType {
        /**
         * Two constants share code "2" (子女 and 子女未领取身份证). The second one's name field,
         * "子女(未领取身份证)", differs from its constant name.
         */
        本人("本人", "0"), 父母("父母", "3"), 夫妻("夫妻", "1"), 子女("子女", "2"), 子女未领取身份证(
                "子女(未领取身份证)", "2"), 其他("其他", "5");

        public String name, code;

        private PatientRelationType(String name, String code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Returns the first constant in declaration order with that code, so "2" always gives 子女.
         * Null or empty input gives null.
         */
        public static PatientRelationType getRelationTypeByCode(String code) {
            if (!TextUtils.isEmpty(code))
                for (PatientRelationType type : PatientRelationType.values()) {
                    if (type.code.equals(code))
                        return type;
                }
            return null;
        }

        public static PatientRelationType getRelationTypeByName(String name) {
            if (!TextUtils.isEmpty(name))
                for (PatientRelationType type : PatientRelationType.values()) {
                    // Accepts either a display name or a code: "2" returns 子女, and "子女(未领取身份证)"
                    // returns 子女未领取身份证.
                    if (type.name.equals(name) ||type.code.equals(name))
                        return type;
                }
            return null;
        }

    }

    public static enum PatientOpBizType {

        /**
         * Positive codes 1 to 4 are the default types, and the negative codes -4, -5 and -6 line
         * up with PatientCardAccBizType.
         */
        Register(1), OnlineTreatRegister(2), Pay(3), Recharge(4),
        // 下面是非缺省值
        Other(-1), TodayRegister(-2), SelfPay(-3), Prescription(-4), Report(
                -5), Queue(-6), OnlineTreatConsult(-7), Consult(-8);

        /**
         * Folds TodayRegister into Register. Any other value is returned unchanged, and null gives
         * null.
         */
        public static PatientOpBizType getTrueOpBizType(
                PatientOpBizType opBizType) {
            if (opBizType == null)
                return null;
            if (opBizType == TodayRegister)
                return Register;
            return opBizType;
        }

        private int code;

        private PatientOpBizType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static boolean isRegister(PatientOpBizType opBizType) {
            return opBizType == PatientOpBizType.Register
                    || opBizType == PatientOpBizType.OnlineTreatRegister
                    || opBizType == PatientOpBizType.TodayRegister;
        }

        /**
         * True for every value except Consult, null included.
         */
        public static boolean isNeedIdCardPatient(PatientOpBizType opBizType) {
            return opBizType != PatientOpBizType.Consult ;
        }

        public static boolean isOnlyChoosePatient(PatientOpBizType opBizType) {
            return opBizType == PatientOpBizType.OnlineTreatConsult
                    || opBizType == PatientOpBizType.Consult;
        }

    }

    public static  enum PatientCardAccBizType {
        PrescriptionList(-4), CheckSheetList(-5), PatientQueueList(-6);

        private int code;

        public int getCode() {
            return code;
        }

        private PatientCardAccBizType(int code) {
            this.code = code;
        }

        /**
         * Matches by code: Prescription (-4), Report (-5) and Queue (-6) give PrescriptionList,
         * CheckSheetList and PatientQueueList. All other types and null give null.
         */
        public static PatientCardAccBizType getAccBizTypeByPatientOpBizType(
                PatientOpBizType opBizType) {
            if (opBizType != null) {
                for (PatientCardAccBizType type : PatientCardAccBizType
                        .values()) {
                    if (type.code == opBizType.getCode()) {
                        return type;
                    }
                }
            }
            return null;
        }

    }
}
