/*
 * Validation helpers for user input: URL, number, email, phone and character-class checks. Each
 * check returns false for null or empty input, then matches the whole string against a regex
 * compiled on every call or tries Long or Double parsing. filtSpecialChar instead rewrites
 * markup-sensitive characters into look-alike characters.
 */
package com.allelin.domesticservice2.utils;

import java.util.regex.Pattern;

public class RegexUtil {
	public static boolean isUrl(String url) {
	    if (url == null || url.length() == 0) {
	        return false;
	    }
	    
	    StringBuffer reg = new StringBuffer("^(http://|https://)?");
	    
	    String host = "([a-zA-Z0-9]+\\.)+(com|cn|net|org|gov)";
	    String ip = "([0-9]{1,3}\\.){3}[0-9]{1,3}";
	    reg.append("(").append(host).append("|").append(ip).append(")");
	    
	    String port = "(:[0-9]+)?";
	    reg.append(port);
	    
	    // In Java regex the nested class is a union, so this matches any run of slashes, letters
	    // and digits, with no dots, hyphens or query characters.
	    String path = "[/[a-zA-Z0-9]]*";
	    reg.append(path);
	    
	    String htmlEnding = "(\\.htm|\\.html)?";
	    reg.append(htmlEnding);
	    
	    reg.append("(/)?");
	    reg.append("$");
	    
	    return Pattern.compile(reg.toString()).matcher(url).matches();
	}
	
	
	public static boolean isLong(String value) {
	    if (value == null || value.length() == 0) {
	        return false;
	    }
	    
	    try {
	        // True only for what Long.valueOf parses, an optional sign and decimal digits within
	        // long range; "12.0" returns false and prints a stack trace.
	        Long.valueOf(value);
	        return true;
	    } catch(NumberFormatException ex) {
	        ex.printStackTrace();
	        return false;
	    }
	}

	public static boolean isDouble(String value) {
	    if (value == null || value.length() == 0) {
	        return false;
	    }
	    
	    try {
	        // Double.valueOf also accepts forms such as "1e3", "NaN", "Infinity" and surrounding
	        // whitespace, so each of these returns true.
	        Double.valueOf(value);
	        return true;
	    } catch(NumberFormatException ex) {
	        ex.printStackTrace();
	        return false;
	    }
	}
	
	public static boolean isEmail(String email) {
	    if (email == null || email.length() == 0) {
	        return false;
	    }
	    
	    String reg = "^[a-zA-Z0-9_]+(\\.[a-zA-Z0-9_]+)*@([a-zA-Z0-9_]+\\.)+(com|cn|net)$";
	    return Pattern.compile(reg).matcher(email).matches();
	}
	
	public static boolean isPhone(String phone) {
	    if (phone == null || phone.length() == 0) {
	        return false;
	    }
	    
	    // An optional leading plus followed only by digits; spaces or dashes make it fail.
	    StringBuffer reg = new StringBuffer("^[+]?");
	    reg.append("[0-9]+");
	    reg.append("$");
	    
	    return Pattern.compile(reg.toString()).matcher(phone).matches();
	}

	public static boolean isMobilePhone(String phone) {
	    if (phone == null || phone.length() == 0) {
	        return false;
	    }
	    
	    // Either 1 plus 10 digits, 11 in all, or +861 plus 10 digits, so "+8613812345678" passes.
	    StringBuffer reg = new StringBuffer("^(1|\\+861)");
	    reg.append("[0-9]{10}");
	    reg.append("$");
	    
	    return Pattern.compile(reg.toString()).matcher(phone).matches();
	}
	/**
	 * 0~9的数字
	 */
	public static boolean isNumber(String value) {
	    if (value == null || value.length() == 0) {
	        return false;
	    }
	    
	    String reg = "^[0-9]+$";
	    return Pattern.compile(reg).matcher(value).matches();
	}
	
	/**
	 * 0~9的数字, a~z和A~Z的字符， 不含中文
	 */
	public static boolean isWordWithoutChinese(String value) {
	    if (value == null || value.length() == 0) {
	        return false;
	    }
	    
	    String reg = "^[0-9a-zA-Z]+$";
	    return Pattern.compile(reg).matcher(value).matches();
	}
	
	/**
	 * 0~9的数字, a~z和A~Z的字符， 以及汉字
	 */
	public static boolean isWord(String value) {
	    if (value == null || value.length() == 0) {
	        return false;
	    }
	    
	    String reg = "^[0-9a-zA-Z\u4e00-\u9fa5]+$";
	    return Pattern.compile(reg).matcher(value).matches();
	}
	
	public static boolean isChinese(String value) {
        if (value == null || value.length() == 0) {
            return false;
        }
        
        String reg = "^[\u4e00-\u9fa5]+$";
        return Pattern.compile(reg).matcher(value).matches();
    }
	
	/**
	 * a~z和A~Z的字符
	 */
	public static boolean isLetter(String value) {
	    if (value == null || value.length() == 0) {
	        return false;
	    }
	    
	    String reg = "^[a-zA-Z]+$";
	    return Pattern.compile(reg).matcher(value).matches();
	}
	
	/**
	 * 非空且全是空白字符
	 */
	public static boolean isVoid(String value) {
	    // Empty input has already returned false, so only a non-empty string made wholly of
	    // whitespace is true.
	    if (value == null || value.length() == 0) {
	        return false;
	    }
	    
	    String reg ="^[\\s]*$";
	    return Pattern.compile(reg).matcher(value).matches();
	}
		
	/**
	 * A null value throws NullPointerException.
	 */
	public static String filtSpecialChar(String value) {
	    // s1 and s2 pair by index, each character of s1 being replaced by the one at the same
	    // position in s2, so < becomes ＜ and & becomes ＆.
	    String s1 = "<>\"&\'";
	    String s2 = "\uff1c\uff1e\u201c\uff06\u2018";
	    for (int i = 0; i < s1.length(); i++) {
	        int j = i + 1;
	        value = value.replace(s1.substring(i, j), s2.substring(i, j));
	    }
	    return value;
	}
}
