/*
 * Aggregates a doctor detail response: basic info, services, statistics, comments, follow flag,
 * articles and bulletins. Only getDocBasicInfo does any work. On every call it copies counts from
 * statisticsInfo into the docBasicInfo object, changing that object in place, so statisticsInfo
 * must be set before the basic info is read if the counts are to appear.
 */
package com.wellebex.netbus.a1.response.doctor;

import java.util.List;

public class DoctorDetailRes {

	// 医生基本信息
	private DocDetailRes docBasicInfo;
	// 业务信息列表
	private List<DocServiceRes> bizList;
	// 统计信息
	private DocStatisticsInfoRes statisticsInfo;
	// 评价信息
	private DocCommentInfoRes commentInfo;
	// 对应收藏标记
	private Integer followDocFlag;
	// 医生文章列表
	private DocArticleRes articles;
	// 医生公告列表
	private DocNoticeRes bulletins;

	/**
	 * Returns docBasicInfo after merging the statistics into it, and merges nothing if either part
	 * is null. For each count the Integer wins; otherwise the description is parsed. For example,
	 * a null regCount with regCountDesc "120" sets 120, while "1.2k" fails to parse and the
	 * previous value is kept.
	 */
	public DocDetailRes getDocBasicInfo() {
		// 统计信息赋值到基本信息中
		if (docBasicInfo != null && statisticsInfo != null) {
			Integer regCount = statisticsInfo.getRegCount();
			String regCountDesc = statisticsInfo.getRegCountDesc();
			if (regCount != null) {
				docBasicInfo.setRegCount(regCount);
			} else {
				if (regCountDesc != null) {
					try {
						// Integer.valueOf throws NumberFormatException on text that is not an
						// integer or is outside the int range; the catch swallows the exception
						// and leaves the existing count unchanged.
						docBasicInfo.setRegCount(Integer.valueOf(regCountDesc));
					} catch (Throwable e) {
						
					}
				}
			}
			
			Integer totalConsCount = statisticsInfo.getTotalConsCount();
			String totalOnlineCountDesc = statisticsInfo.getTotalOnlineCountDesc();
			if (totalConsCount != null) {
				docBasicInfo.setTotalConsCount(totalConsCount);
			} else {
				if (totalOnlineCountDesc != null) {
					try {
						// The total consultation count falls back to the online-count description,
						// because the statistics carry no separate description for the total.
						docBasicInfo.setTotalConsCount(Integer.valueOf(totalOnlineCountDesc));
					} catch (Throwable e) {
						
					}
				}
			}
			
			Integer oltCount = statisticsInfo.getOltCount();
			// The online count has no description fallback, so a null oltCount leaves the basic
			// info's value as it was.
			if (oltCount != null) {
				docBasicInfo.setOltCount(oltCount);
			}
			
		}
		return docBasicInfo;
	}

	public void setDocBasicInfo(DocDetailRes docBasicInfo) {
		this.docBasicInfo = docBasicInfo;
	}

	public List<DocServiceRes> getBizList() {
		return bizList;
	}

	public void setBizList(List<DocServiceRes> bizList) {
		this.bizList = bizList;
	}

	public DocStatisticsInfoRes getStatisticsInfo() {
		return statisticsInfo;
	}

	public void setStatisticsInfo(DocStatisticsInfoRes statisticsInfo) {
		this.statisticsInfo = statisticsInfo;
	}

	public DocCommentInfoRes getCommentInfo() {
		return commentInfo;
	}

	public void setCommentInfo(DocCommentInfoRes commentInfo) {
		this.commentInfo = commentInfo;
	}

	public Integer getFollowDocFlag() {
		return followDocFlag;
	}

	public void setFollowDocFlag(Integer followDocFlag) {
		this.followDocFlag = followDocFlag;
	}

	public DocArticleRes getArticles() {
		return articles;
	}

	public void setArticles(DocArticleRes articles) {
		this.articles = articles;
	}

	public DocNoticeRes getBulletins() {
		return bulletins;
	}

	public void setBulletins(DocNoticeRes bulletins) {
		this.bulletins = bulletins;
	}
	
}
