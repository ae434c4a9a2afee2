package com.talmevo.app.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a single-comparison predicate string such as "SELF.name == 'x'" into a SQL WHERE clause
 * built through QB, looking up column and table names by reflection on static methods of
 * dataClass.
 */
public class CoreData {

    QB qb;
    String predicateFormat;
    Class dataClass;


    public CoreData(String predicateFormat, Class dataClass)  {
        this(null,predicateFormat,dataClass);
    }
    
    public CoreData(QB qb, String predicateFormat, Class dataClass)  {

       // A null builder is replaced by a fresh QB, so qb is never null after construction.
       if(qb == null) {
         this.qb = new QB();
       } else {
           this.qb = qb;
       }
        
       this.predicateFormat = predicateFormat;
       this.dataClass = dataClass;

    }

    public String getSQLQuery() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException{

        // A blank predicate yields an empty string and leaves qb unchanged; a null predicate
        // throws.
        if(!predicateFormat.trim().isEmpty()) {
            List<String> matchList = new ArrayList<String>();
            // Tokens are runs of non-space, non-quote characters or whole quoted strings, so "'a
            // b'" stays one token.
            Pattern regex = Pattern.compile("[^\\s\"']+|\"[^\"]*\"|'[^']*'");
            Matcher regexMatcher = regex.matcher(predicateFormat);
            while (regexMatcher.find()) {
                matchList.add(regexMatcher.group());
            }

            String path = "";
            // At least three tokens are assumed, with the operator always second; fewer tokens
            // throw IndexOutOfBoundsException.
            String operator = matchList.get(1);
            int pathIndex = 0;
            //finding the path element among the tokens
            for(String s : matchList) {
                // If no token starts with "SELF.", path stays empty and pathIndex ends past the
                // list, so the value is taken from token 0.
                if(s.startsWith("SELF.")) {
                    path = s;
                    break;
                }
                pathIndex++;
            }
            String value;

            //taking the correct regex list element as the value
            if(pathIndex == 0)
                value = matchList.get(2);
            else
                value = matchList.get(0);


            //split the child elements in order to use their corresponding model methods
            String[] pathElements = path.split("\\.");
            // A path like SELF.rel.col needs a join; the static method relJoin(QB) on dataClass
            // adds it to qb.
            if(pathElements.length > 2) {
                Method m = dataClass.getMethod(pathElements[1] + "Join", QB.class);
                m.invoke(null, qb);
            }

            //getting the wanted column name for query
            String columnName = pathElements[pathElements.length-1];
            String tableName = "";
            if(pathElements.length > 2) {
                Method mt = dataClass.getMethod(pathElements[1] + "Table");
                tableName = (String) mt.invoke(null) +".";
            }

            // Operator and value are joined first so "= NIL" and "!= NIL" match as whole keys; any
            // other pair gives null here.
            String sqlOperator = translateOperator("",operator+" "+value,"");
            
            //if operator equals nil some things has to change
            if(sqlOperator != null)  {
                // Through a relation the column is named on its table, as below.
                String qualifiedColumnName = tableName + columnName;
                if(pathElements.length <= 2) {
                    Method m = dataClass.getMethod(columnName + "Field");
                    qualifiedColumnName = (String)m.invoke(null);
                }
                qb.andWhere(qualifiedColumnName + sqlOperator);
            } else if(pathIndex == 0 && !operator.equalsIgnoreCase("CONTAINS")) {
                // Column and value keep the predicate's order, e.g. path "t.year", operator ">",
                // value 2000 gives "t.year > 2000".
                qb.andWhere(translateOperator(tableName + columnName,operator,value));
            } else {
                // A value that comes first stays first, e.g. value 'x', operator "IN", path
                // "t.tags" gives "'x' = t.tags"; CONTAINS puts the column first itself.
                qb.andWhere(translateOperator(value,operator,tableName + columnName));
            }

            return qb.build();
        }

        return "";

    }


    /**
     * Returns null when the operator is not one of the mapped keys, matched case-insensitively.
     */
    private String translateOperator(String value, String operator, String path) {
        HashMap<String,String> operators = new HashMap<String,String>();
        operators.put("!= NIL"," NOTNULL ");
        operators.put("= NIL"," ISNULL ");
        operators.put("== NIL"," ISNULL ");
        operators.put("!="," <> ");
        operators.put("IN"," = ");
        operators.put("==", " = ");
        operators.put("=", " = ");
        operators.put(">", " > ");
        operators.put(">=", " >= ");
        operators.put("<", " < ");
        operators.put("<=", " <= ");
        operators.put("CONTAINS"," LIKE ");

        String s;
        if(operator.toUpperCase().equals("CONTAINS")) {
            String likePattern;
            // Strips the first and last characters, assumed to be quotes: "'abc'" becomes
            // "'%abc%'".
            likePattern = "'%" +value.substring(1,value.length()-1) + "%'";
            s = path + operators.get(operator.toUpperCase()) + likePattern;

        } else {
            s = (!operators.keySet().contains(operator.toUpperCase())) ? null : value + operators.get(operator.toUpperCase()) + path;
        }

        return s;
    }

}
