/*
 * Plain holder for six text values named as a similarity result: keyword, score, root, description
 * and two URLs. Nothing here parses or checks them; callers fill the object through the setters
 * and read it through the getters.
 */
package com.ixvevik.pictureflower.model;

public class AdvancedResultModel {

	/**
	 * Every field starts as an empty string rather than null, so a getter called before its setter
	 * returns "".
	 */
	private String keyword = "";
	private String similar_score = "";
	private String root = "";
	private String similar_description = "";
	private String similar_baike_url = "";
	private String similar_image_url = "";

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSimilar_score() {
		return similar_score;
	}

	public void setSimilar_score(String similar_score) {
		this.similar_score = similar_score;
	}

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public String getSimilar_description() {
		return similar_description;
	}

	public void setSimilar_description(String similar_description) {
		this.similar_description = similar_description;
	}

	public String getSimilar_baike_url() {
		return similar_baike_url;
	}

	public void setSimilar_baike_url(String similar_baike_url) {
		this.similar_baike_url = similar_baike_url;
	}

	public String getSimilar_image_url() {
		return similar_image_url;
	}

	public void setSimilar_image_url(String similar_image_url) {
		this.similar_image_url = similar_image_url;
	}

}
