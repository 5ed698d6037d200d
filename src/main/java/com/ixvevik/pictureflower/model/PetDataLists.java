/*
 * Holds one pet's descriptive record as plain text fields, and extends BmobObject so the Bmob SDK
 * can carry it. Each field has a getter and a setter that return or store the value unchanged,
 * with no validation and no other shared state.
 */
package com.ixvevik.pictureflower.model;

import cn.bmob.v3.BmobObject;

/**
 * Every property is a String, so numeric-looking values such as life span and price are kept as
 * text, and any parsing is left to the caller.
 */
public class PetDataLists extends BmobObject{
	/**
	 * Each field stays null until its setter runs or the SDK fills it in.
	 */
	private String name;//宠物名字
	private String coverURL;//宠物图片
	private String engName;//宠物英文名
	private String characters;//宠物特点？
	private String desc;//描述
	private String feature;//特征
	private String careKnowledge;//饲养知识
	private String life;//寿命
	private String price;//价格
	private String feedPoints;//饲养要点
	private String nation;//原产国
	private String characterFeature;//性格特征
	private String easyOfDisease;//易患疾病
	/**
	 * Getters return the stored reference directly, or null if it was never set.
	 */
	public String getName() {
		return name;
	}
	public String getCoverURL() {
		return coverURL;
	}
	public String getEngName() {
		return engName;
	}
	public String getCharacters() {
		return characters;
	}
	public String getDesc() {
		return desc;
	}
	public String getFeature() {
		return feature;
	}
	public String getCareKnowledge() {
		return careKnowledge;
	}
	public String getLife() {
		return life;
	}
	public String getPrice() {
		return price;
	}
	public String getFeedPoints() {
		return feedPoints;
	}
	public String getNation() {
		return nation;
	}
	public String getCharacterFeature() {
		return characterFeature;
	}
	public String getEasyOfDisease() {
		return easyOfDisease;
	}
	/**
	 * Setters take null or empty strings as given; nothing here checks, trims or converts them.
	 */
	public void setName(String name) {
		this.name = name;
	}
	public void setCoverURL(String coverURL) {
		this.coverURL = coverURL;
	}
	public void setEngName(String engName) {
		this.engName = engName;
	}
	public void setCharacters(String characters) {
		this.characters = characters;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setFeature(String feature) {
		this.feature = feature;
	}
	public void setCareKnowledge(String careKnowledge) {
		this.careKnowledge = careKnowledge;
	}
	public void setLife(String life) {
		this.life = life;
	}
	/**
	 * The price is stored as free text, so a range or a value with a currency sign is kept exactly
	 * as passed.
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	public void setFeedPoints(String feedPoints) {
		this.feedPoints = feedPoints;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public void setCharacterFeature(String characterFeature) {
		this.characterFeature = characterFeature;
	}
	public void setEasyOfDisease(String easyOfDisease) {
		this.easyOfDisease = easyOfDisease;
	}
	

}
