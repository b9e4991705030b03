/*
 * Compares two dotted version strings part by part, returning 1 when the first is newer, -1 when
 * older and 0 when equal or not comparable.
 */
package com.allelin.domesticservice2.utils;

public class VersionUtil {
	public static int compare(String currentVersion, String targetedVersion) {
	    if (currentVersion == null || currentVersion.length() == 0) {
	        return 0;
	    }
	    
	    if (targetedVersion == null || targetedVersion.length() == 0) {
	        return 0;
	    }
	    
	    String[] currentParts = currentVersion.split("\\.");
	    String[] targetParts = targetedVersion.split("\\.");

	    int sharedLength = currentParts.length > targetParts.length ? targetParts.length : currentParts.length;

	    for (int i = 0; i < sharedLength; i++) {
	        try {
	            // Parts are parsed as integers only when their text differs, so 1.10 against 1.9
	            // gives 1; a differing part that is not numeric returns 0.
	            if (!currentParts[i].equals(targetParts[i])) {
	                return Integer.valueOf(currentParts[i]) > Integer.valueOf(targetParts[i]) ? 1:-1;
	            }
	        } catch (Exception ex) {
	            return 0;
	        }
	    }

	    // When every shared part is equal the longer string wins, so 1.0 against 1 returns 1.
	    if (currentParts.length > targetParts.length) {
	        return 1;
	    } else if (currentParts.length < targetParts.length) {
	        return -1;
	    }
	    
        return 0;
    
	}
}
