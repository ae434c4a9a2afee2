/*
 * Orders data objects by calling, through reflection, the getter named after each sort key. The
 * first key decides the order, and further keys are tried in turn only while values tie. Values
 * are compared as Dates when the left one is a Date and otherwise by their string form, optionally
 * ignoring case. The descending direction negates the result.
 */
package com.talmevo.app.dataKit;

import de.bellavo.android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class IGComparator<T extends DKDataObject>  implements Comparator<T> {
    public final static int DIRECTION_ASC = 0;
    public final static int DIRECTION_DSC = 1;

    String sortKey;
    String[] moreSortKeys;
    /**
     * When set, this takes precedence over the Date branch, so dates are then compared by their
     * text.
     */
    boolean caseInsesitive;
    /**
     * DIRECTION_DSC turns the order of compare around.
     */
    int direction;

    public IGComparator(boolean caseInsesitive, int direction, String sortKey, String... moreSortKeys) {
        this.sortKey = sortKey;
        this.moreSortKeys = moreSortKeys;
        this.caseInsesitive = caseInsesitive;
        this.direction = direction;
    }

    @Override
    public int compare(T lhs, T rhs) {
        try {
            int c = 0;
            // The getter name is "get" plus the key with its first letter capitalized, so the key
            // "title" calls getTitle().
            Object olhs = lhs.getClass().getMethod("get" + StringUtils.capitalize(sortKey)).invoke(lhs);
            Object orhs = rhs.getClass().getMethod("get" + StringUtils.capitalize(sortKey)).invoke(rhs);
            if (caseInsesitive) {
                // String.valueOf turns null into the text "null", so a missing value sorts as that
                // word.
                c = String.valueOf(olhs).compareToIgnoreCase(String.valueOf(orhs));
            } else if (olhs instanceof Date) {
                // Only the left value's type is checked, and the right value is cast to Date as
                // well, so both getters must return Dates.
                c = ((Date)olhs).compareTo((Date)orhs);
            } else {
                c = String.valueOf(olhs).compareTo(String.valueOf(orhs));
            }
            if (c == 0) {
                for (int i = 0; i < moreSortKeys.length; i++) {
                    olhs = lhs.getClass().getMethod("get" + StringUtils.capitalize(moreSortKeys[i])).invoke(lhs);
                    orhs = rhs.getClass().getMethod("get" + StringUtils.capitalize(moreSortKeys[i])).invoke(rhs);
                    if (caseInsesitive) {
                        c = String.valueOf(olhs).compareToIgnoreCase(String.valueOf(orhs));
                    } else if (olhs instanceof Date) {
                        c = ((Date)olhs).compareTo((Date)orhs);
                    } else {
                        c = String.valueOf(olhs).compareTo(String.valueOf(orhs));
                    }
                    if (c != 0) {
                        break;
                    }
                }
            }
            return direction == DIRECTION_DSC ? -c : c;
        } catch (IllegalArgumentException e) {
            Log.e(e);
        } catch (IllegalAccessException e) {
            Log.e(e);
        } catch (InvocationTargetException e) {
            Log.e(e);
        } catch (NoSuchMethodException e) {
            Log.e(e);
        }
        // Reached only after a reflection exception has been logged; the pair then counts as
        // equal.
        return 0;
    }

}
