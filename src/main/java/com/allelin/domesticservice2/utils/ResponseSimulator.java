/*
 * Builds a canned XML response for a request without contacting a server: it scans the request
 * with Android's pull parser for a type element and returns the matching Constant reply, falling
 * back to TYPE_WRONG for an unknown or absent type.
 */
package com.allelin.domesticservice2.utils;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResponseSimulator {

	/**
	 * 测试报文模拟器   基于Android内置pull解析器
	 * @param requestBody 请求报文
	 * @return 响应报文
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static String simulate(String requestBody) throws XmlPullParserException, IOException {

		String type = null;
		// 1，生成pull解析器对象
		XmlPullParser pullParser = Xml.newPullParser();
		// 2，给pull解析器对象设置要解析的数据源
		pullParser.setInput(new ByteArrayInputStream(requestBody.getBytes()), "utf-8");
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String tag = pullParser.getName();
                if ("type".equals(tag)) {
                    // If several type elements appear, the last one read wins.
                    type = pullParser.nextText();
                }
            }
            eventType = pullParser.next();
        }
		
		// servant_login maps to VENDER_LOGIN, so its reply is whatever that field currently holds.
		if("servant_register".equals(type)){
			return Constant.BASE_RESPONSE;
		}else if("servant_register_verifying_code".equals(type)){
			return Constant.VENDER_REGISTER_VERIFYING_CODE;
		}else if("servant_login".equals(type)){
			return Constant.VENDER_LOGIN;
		}else{
			return Constant.TYPE_WRONG;
		}
	}
}
