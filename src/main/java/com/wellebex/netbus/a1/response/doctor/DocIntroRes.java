package com.wellebex.netbus.a1.response.doctor;

/**
 * 医生(自由人)简介
 */
public class DocIntroRes {
}
