/*
 * Public-field holder for two strings and a string array, num_pwd.
 */
package com.ixvevik.pictureflower.model;

public class GetVerifierPswResult {

	public String sst;
	public String sub;
	public String[] num_pwd;

}
