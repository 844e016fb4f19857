/*
 * Value object for what is being commented on: the business id and type plus hospital and doctor
 * details, all fixed at construction. Level, source and consultation type are set afterwards.
 * Being Serializable lets it travel as an Intent extra to CommentSubmitActivity, which posts it on
 * EventBus after a successful submit.
 */
package com.wellebex.comment.a1.entity;

import com.wellebex.comment.a1.emuns.CommentLevelType;
import com.wellebex.comment.a1.emuns.CommentType;

import java.io.Serializable;

/**
 * 一次评价的对象：业务单号、业务类型与医生信息，评价提交后作为事件发出
 */
public class CommentEntity implements Serializable {

	// 业务单号(挂号ID、咨询单ID等)
	private Long id;
	private CommentType commentType;
	private Long hosId;
	private Long docId;
	private String docName;
	private String docTitle;
	private String docPic;
	// 评价等级
	private CommentLevelType levelType;
	// 评价来源
	private int evaluateSource;
	// 咨询类型
	private String consType;

	/**
	 * Level, source and consultation type are not taken here; levelType and consType stay null and
	 * evaluateSource stays 0 until their setters run.
	 */
	public CommentEntity(Long id, CommentType commentType, Long hosId, Long docId, String docName, String docTitle,
			String docPic) {
		this.id = id;
		this.commentType = commentType;
		this.hosId = hosId;
		this.docId = docId;
		this.docName = docName;
		this.docTitle = docTitle;
		this.docPic = docPic;
	}

	public Long getId() {
		return id;
	}

	public CommentType getCommentType() {
		return commentType;
	}

	public Long getHosId() {
		return hosId;
	}

	public Long getDocId() {
		return docId;
	}

	public String getDocName() {
		return docName;
	}

	public CommentLevelType getLevelType() {
		return levelType;
	}

	public int getEvaluateSource() {
		return evaluateSource;
	}

	public String getConsType() {
		return consType;
	}

	public void setLevelType(CommentLevelType levelType) {
		this.levelType = levelType;
	}

	public void setEvaluateSource(int evaluateSource) {
		this.evaluateSource = evaluateSource;
	}

	public void setConsType(String consType) {
		this.consType = consType;
	}
}
