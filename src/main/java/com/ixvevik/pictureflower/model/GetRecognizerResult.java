/*
 * Public-field shape for a nested JSON reply: top-level strings plus a list of wsClass objects,
 * each carrying its own list of cwClass objects.
 */
package com.ixvevik.pictureflower.model;

import java.util.List;

/**
 * ---语音识别回复Gson
 * 
 */
public class GetRecognizerResult {

	public class wsClass {

		public class cwClass {
			public String w;
			public String sc;
		}

		public String bg;
		public List<cwClass> cw;

	}

	public String sn;
	public String ls;
	public String bg;
	public String ed;
	public List<wsClass> ws;

}
