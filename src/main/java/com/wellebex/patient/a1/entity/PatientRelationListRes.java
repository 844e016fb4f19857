/*
 * Holds one patient relation option as a name and a position, both kept as strings with plain
 * getters and setters, and toString prints both quoted for logs.
 */
package com.wellebex.patient.a1.entity;

public class PatientRelationListRes {
    /**
     * The no-argument constructor leaves both fields null.
     */
    public PatientRelationListRes() {

    }

    private String relationName;
    private String position;

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "PatientRelationListRes{" +
                "relationName='" + relationName + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
