package de.bellavo.android.util;

import org.apache.commons.lang.StringUtils;

public class StringUtil {

	/**
	 * Converts a string in camelCase to underscore-separated parts.
	 */
	public static String camelCaseToUnderscore(String camelCase) {
		String camelCaseParts[] = StringUtils.splitByCharacterTypeCamelCase(camelCase);
		return StringUtils.join(camelCaseParts, "_");
	}
	
}
