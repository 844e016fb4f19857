/*
 * Lists the chat message and card types, each carrying a string equal to its own constant name.
 */
package com.wellebex.bridge.enums;

/**
 * description：聊天消息类型|卡片类型
 */

public enum ChatMessageConsType {
    PHOTO_TEXT("PHOTO_TEXT"), TELEPHONE("TELEPHONE"), VIDEO("VIDEO"), TRIAGE_CONSULT("TRIAGE_CONSULT"), GREAT_PAT("GREAT_PAT")
    , REG("REG"), PAYMENT("PAYMENT"), DRUG("DRUG"), REVISIT_CARD("REVISIT_CARD"), OLT("OLT"), INTERPRET_REPORT("INTERPRET_REPORT")
    , PERSONAL_SERVICE("PERSONAL_SERVICE"), REVISIT("REVISIT");
    private String name;

    ChatMessageConsType(String name) {
        this.name = name;
    }

    /**
     * Returns the stored string, which for every constant matches name(), e.g. "PHOTO_TEXT".
     */
    public String getName() {
        return this.name;
    }
}
