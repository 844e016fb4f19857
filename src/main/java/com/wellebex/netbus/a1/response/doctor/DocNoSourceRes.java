/*
 * Describes one timed appointment slot: its expected start and end, its order number and the ID of
 * its number source, all held as Strings.
 */
package com.wellebex.netbus.a1.response.doctor;

/**
 * 医生号源(分时段号)
 */
public class DocNoSourceRes {

	// 预约开始时间
	private String expectStime;
	// 预约结束时间
	private String expectEtime;
	// 序号
	private String takeIndex;
	// 号源ID
	private String signalId;

	public String getExpectStime() {
		return expectStime;
	}

	public void setExpectStime(String expectStime) {
		this.expectStime = expectStime;
	}

	public String getExpectEtime() {
		return expectEtime;
	}

	public void setExpectEtime(String expectEtime) {
		this.expectEtime = expectEtime;
	}

	/**
	 * takeIndex is a String, so sorting slots by it compares text, and "10" comes before "9".
	 */
	public String getTakeIndex() {
		return takeIndex;
	}

	public void setTakeIndex(String takeIndex) {
		this.takeIndex = takeIndex;
	}

	public String getSignalId() {
		return signalId;
	}

	public void setSignalId(String signalId) {
		this.signalId = signalId;
	}
}
