/*
 * Collects JOIN clauses and AND/OR conditions through chained calls and joins them into a SQL
 * fragment, joins first, then AND conditions, then OR conditions, each in the order added. build
 * starts the conditions with "WHERE 1=1" so every one can be prefixed; buildForRelation leaves it
 * out.
 */
package com.talmevo.app.util;

import java.util.ArrayList;

public class QB {

    private ArrayList<String> joins = new ArrayList<String>();
    private ArrayList<String> orWheres = new ArrayList<String>();
    private ArrayList<String> andWheres = new ArrayList<String>();

    public QB join(String joinStatement) {
        joins.add(joinStatement);
        return this;
    }

    public QB andWhere(String whereStatement) {
        andWheres.add(whereStatement);
        return this;
    }

    public QB orWhere(String whereStatement) {
        orWheres.add(whereStatement);
        return this;
    }

    public String buildForRelation() {
        return build(true);
    }

    public String build() {
        return build(false);
    }

    /**
     * E.g. join "b ON a.x=b.x", andWhere "c > 1" and orWhere "d = 2" give " JOIN b ON a.x=b.x
     * WHERE 1=1  AND c > 1 OR d = 2"; no parentheses are added, so SQL binds the ANDs before the
     * ORs.
     */
    private String build(boolean isRelation) {
        StringBuilder builder = new StringBuilder();



        buildJoins(builder);

        if( ! isRelation) {
            builder.append(" WHERE 1=1 ");
        }



        buildAndWhere(builder);
        buildOrWhere(builder);

        return replaceExceptions(builder.toString());
    }


    /**
     * replaceAll takes a regex, so the pattern must be escaped if it ever contains special
     * characters; the leading space is kept.
     */
    private String replaceExceptions(String q) {
        // Runs over the whole built text, so a condition value containing " inside_id" is
        // rewritten too.
        return q.replaceAll(" inside_id", " identifier");
    }

    private void buildJoins(StringBuilder builder) {
        for(String join : joins) {
            builder.append(" JOIN ");
            builder.append(join);
        }
    }

    private void buildAndWhere(StringBuilder builder) {
        // All AND where statements
        for(String andWhere : andWheres) {
            builder.append(" AND ");
            builder.append(andWhere);
        }
    }

    private void buildOrWhere(StringBuilder builder) {
        String prefix;

        // With no AND conditions the first OR is joined with AND, so it restricts "WHERE 1=1"
        // instead of being ORed with an always-true condition.
        if(andWheres.size() == 0) {
            prefix = " AND ";
        } else {
            prefix = " OR ";
        }

        for(String orWhere : orWheres) {
            builder.append(prefix);
            builder.append(orWhere);
            prefix= " OR ";
        }


    }


}
