/*
 * Enumerates the detail kinds of chat messages, with NONE and UNKNOWN as values apart from the
 * concrete content and event kinds.
 */
package com.wellebex.multimedia.contants;

/**
 * description: Message Type
 */
public enum MessageDetailType {
    TEXT, PIC, AUDIO, TIP, DURATION, SCHEDULE, VIDEO_REFUSE, VIDEO_CANCEL ,VIDEO_OVER_TIME,
    PATIENT_INFO, PRESRIPTION, PRESRIPTION_DEMO, CONS_PRESRIPTION, CONSUMMATEPAT ,
    CONSUMMATEPATSUCCESS, CHECK, INSPECTION, DOCUMENT, TIME, SYSTEM, TRIAGE, NONE, UNKNOWN,PATEDUCATION
}
