/*
 * Describes one article by a doctor: its ID, its title, the address to open and its thumbnail,
 * each of which may be null.
 */
package com.wellebex.netbus.a1.response.doctor;

/**
 * 医生文章
 */
public class DocArticleItemRes {

	// 文章ID
	private Long articleId;
	// 文章标题
	private String title;
	// 文章地址
	private String url;
	// 文章缩略图
	private String smallPic;

	public Long getArticleId() {
		return articleId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * url holds the article's address as given and is returned unchanged, with no checking or
	 * encoding.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}
}
