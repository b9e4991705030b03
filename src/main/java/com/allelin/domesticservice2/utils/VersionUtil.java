package com.allelin.domesticservice2.utils;

public class VersionUtil {
	public static int compare(String currentVersion, String targetedVersion) {
	    if (currentVersion == null || currentVersion.length() == 0) {
	        // Empty or null input on either side counts as equal.
	        return 0;
	    }
	    
	    if (targetedVersion == null || targetedVersion.length() == 0) {
	        return 0;
	    }
	    
	    String[] c = currentVersion.split("\\.");
	    String[] t = targetedVersion.split("\\.");

	    // Only the shared leading parts are compared; "1.2" against "1.2.0" then falls to the
	    // length check and returns -1.
	    int ln = c.length > t.length ? t.length : c.length;

	    for (int i = 0; i < ln; i++) {
	        try {
	            // Parts are compared numerically only when their text differs, so "1.10" is newer
	            // than "1.9".
	            if (!c[i].equals(t[i])) {
	                return Integer.valueOf(c[i]) > Integer.valueOf(t[i]) ? 1:-1;
	            }
	        } catch (Exception ex) {
	            // A non-numeric part makes the versions count as equal.
	            return 0;
	        }
	    }

	    if (c.length > t.length) {
	        return 1;
	    } else if (c.length < t.length) {
	        return -1;
	    }
	    
        return 0;
    
	}
}
