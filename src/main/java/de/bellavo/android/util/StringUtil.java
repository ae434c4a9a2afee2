package de.bellavo.android.util;

import org.apache.commons.lang.StringUtils;

public class StringUtil {

	/**
	 * Converts a string in camelCase to underscore-separated parts.
	 */
	public static String camelCaseToUnderscore(String camelCase) {
		String result = null;

		String camelCaseParts[] = StringUtils.splitByCharacterTypeCamelCase(camelCase);
		result = StringUtils.join(camelCaseParts, "_");

		return result;
	}
	
}
