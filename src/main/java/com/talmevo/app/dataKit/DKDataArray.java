/*
 * Holds a list of data objects that it fills by building a raw SQL where clause and running it,
 * and it tells weakly held observers when the query inputs change. fetch is the entry point. It
 * normalizes the predicate and appends the filter predicate and any full-text search. It then
 * picks one of three sources: the DAO of a model class loaded by name, a relation getter on a
 * parent data object, or identifiers kept as keys in an account SharedPreferences file. After the
 * query, results are shuffled, or sorted in memory by selector-based sort descriptors and grouped
 * into sections with scroll index titles. The filter, sort option and search setters only store
 * state and notify observers, so the results change only on the next fetch.
 */
package com.talmevo.app.dataKit;

import android.content.Context;
import android.content.SharedPreferences;

import com.talmevo.app.App;
import com.talmevo.app.interfaceKit.DeepCopyable;
import com.talmevo.app.interfaceKit.FilterPredicate;
import com.talmevo.app.interfaceKit.SortDescriptor;
import com.talmevo.app.interfaceKit.SortOption;

import de.bellavo.android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DKDataArray implements Iterable<DKDataObject>, DeepCopyable<DKDataArray>, Validator {

    /**
     * Prefix joined with an entity name to load a model class by reflection, e.g. "Event" gives
     * com.talmevo.models.Event.
     */
    private static final String MODELS_PACKAGE = "com.talmevo.models.";

    public String entityName;
    /**
     * Where clause of the query. fetch rewrites it in place, so a later fetch and validate see the
     * normalized form.
     */
    public String predicateFormat;
    public String predicateArgument;
    private List<SortDescriptor> sortDescriptors;
    private String sectionKeyPath;
    private String scrollIndexKeyPath;
    /**
     * Property name of the parent object; "events" is looked up as the getter getEvents.
     */
    public String relation;
    /**
     * Parent object whose relation getter is queried when entityName is empty or an account
     * property is combined with a relation.
     */
    private DKDataObject dataObject;
    /**
     * When set, fetch shuffles the results and skips both code sorting and sectioning.
     */
    private boolean random;
    /**
     * Names the SharedPreferences file whose keys are the identifiers of the objects to load.
     */
    public String accountProperty;

    /**
     * Weak references, so registering does not keep an observer alive; cleared references are
     * pruned during notification.
     */
    private transient List<WeakReference<ContentObserver>> observers;
    private transient FilterPredicate filterPredicate;
    private transient SortOption sortOption;
    /**
     * Stored already escaped and with a prefix star on each word; empty or null means no search.
     */
    private transient String searchString;
    /**
     * Full-text column that the MATCH clause searches; defaults to sort_string.
     */
    private transient String sortField;

    private transient List<DKDataObject> results = new ArrayList<>();
    /**
     * Section title to its objects, in the order each title first appears in the results.
     */
    private transient LinkedHashMap<String, List<DKDataObject>> sectionMap = new LinkedHashMap<>();
    /**
     * One entry per section, in the same order as the section map's keys.
     */
    private transient Object[] scrollIndexes;

    /**
     * Strings start empty rather than null, so the emptiness checks in fetch choose the plain
     * entity path unless fields are set.
     */
    public DKDataArray() {
        entityName = "";
        predicateFormat = "";
        predicateArgument = "";
        sortDescriptors = new ArrayList<>();
        sectionKeyPath = "";
        scrollIndexKeyPath = "";
        relation = "";
        dataObject = null;
        random = false;
        accountProperty = "";
        observers = new ArrayList<>();
        sortField = "sort_string";
    }

    /**
     * Copies only the query configuration; results, parent object, filter, sort option and search
     * are not carried over, and the observer list starts empty. Sort descriptors are deep-copied,
     * so editing them on the copy leaves the original alone.
     */
    public DKDataArray(DKDataArray other) {
        this.entityName = other.entityName;
        this.predicateFormat = other.predicateFormat;
        this.predicateArgument = other.predicateArgument;
        sortDescriptors = new ArrayList<>();
        for (SortDescriptor s : other.sortDescriptors) {
            sortDescriptors.add(s.deepCopy());
        }
        this.sectionKeyPath = other.sectionKeyPath;
        this.scrollIndexKeyPath = other.scrollIndexKeyPath;
        this.relation = other.relation;
        this.random = other.random;
        this.accountProperty = other.accountProperty;
        observers = new ArrayList<>();
        this.sortField = other.sortField;
    }

    /**
     * Only results is set here; fields without initializers stay null, so this form serves size,
     * get and iteration over the given list.
     */
    public DKDataArray(List<DKDataObject> results) {
        this.results = results;
    }

    public int size() {
        return results.size();
    }

    public DKDataObject get(int index) {
        return results.get(index);
    }

    @Override
    public Iterator<DKDataObject> iterator() {
        return results.iterator() ;
    }

    /**
     * Queries the database, sets {@link #results} and build {@link #sectionMap} if necessary.
     * <br>
     *     Invoke when data array dependency has to be refreshed.
     *
     * @return List with items
     */
    public List<DKDataObject> fetch() {

        // Three cases. A relation or account query without a predicate gets the bare "1=1". A
        // relation or account query drops a leading WHERE. An entity query without a predicate
        // gets "WHERE 1=1".
        try {
            if ((predicateFormat == null || predicateFormat.isEmpty()) && ((relation !=null && !relation.isEmpty()) || (accountProperty != null && !accountProperty.isEmpty()))) {
                predicateFormat = "1=1";
            }
            else if ((relation !=null && !relation.isEmpty()) || (accountProperty != null && !accountProperty.isEmpty())){
                // else, we are making a relationship query, predicate should not start with "WHERE"
                if (predicateFormat.startsWith("WHERE")) {
                    // replaceFirst keeps the space that followed the keyword, e.g. "WHERE a=1"
                    // becomes " a=1".
                    predicateFormat = predicateFormat.replaceFirst("WHERE", "");
                }
            }
            else if (predicateFormat == null || predicateFormat.isEmpty()) {
                // An entity query without a predicate gets its WHERE here, for the filter
                // predicate's and the search's " AND ..." to follow.
                predicateFormat = "WHERE 1=1";
            }

            StringBuilder whereClause = new StringBuilder();
            whereClause.append(predicateFormat);

            // add filterPredicate for both cases
            if (filterPredicate != null && filterPredicate.predicateFormat != null && !filterPredicate.predicateFormat.isEmpty()) {
                // The filter is appended on every query path, directly after the normalized
                // predicate.
                whereClause.append(" AND ").append(filterPredicate.predicateFormat);
            }

            // An account property takes precedence over both the entity and the relation paths.
            if (accountProperty != null && !accountProperty.isEmpty()) {
                results = getResultsForAccountProperty(accountProperty, whereClause);
            } else {

                if (entityName != null && !entityName.isEmpty()) {

                    if(searchString != null && !searchString.isEmpty()) {
                        // The full-text table's rowid is joined to the entity table's _id; the
                        // clause refers to the entity table as T and the full-text table as Z.
                        String joinStatement = " JOIN fts_" + entityName + " AS Z ON T._id = Z.rowid ";
                        // The join goes before the WHERE, e.g. " JOIN fts_Event AS Z ON T._id =
                        // Z.rowid WHERE 1=1 AND Z.sort_string MATCH 'foo*'".
                        whereClause.insert(0, joinStatement);

                        whereClause.append(" AND ").append(createMatchClause(sortField, searchString));
                    }

                    whereClause.append(" ");
                    // When no descriptor yields SQL ordering, this adds nothing but the trailing
                    // space.
                    whereClause.append(createOrderByClause());

                    String queryString = whereClause.toString();
                    // build query directly
                    Class<?> clazz = Class.forName(MODELS_PACKAGE + entityName);

                    Log.d(String.format("----\nInvoke query %s on %s\n----", queryString ,clazz.getSimpleName()));

                    // The built clause is handed to the DAO as raw SQL.
                    results = (List<DKDataObject>) DKDataSource.getInstance().daoSession.getDao(clazz).queryRawCreate(queryString).list();
                } else {
                    // With no entity name, the query goes through the parent object's relation
                    // getter.
                    results = getResultsForRelation(whereClause);
                }
            }

            // In random mode, the section map and scroll indexes keep the values from the last
            // non-random fetch.
            if (random) {
                Collections.shuffle(results);
            } else {
                // Code sorting runs before sectioning, so sections and their contents follow the
                // final order.
                sortCode();
                createSectionMap();
            }
        }
        catch (ClassNotFoundException e) {
            // An unknown model class yields an empty list and leaves results as it was.
            return new ArrayList<>();
        }
        catch (Exception e) {
            // Any other failure, including reflection errors and query errors, is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
        return results;
    }

    /**
     * Tries three getters in turn. First getX(String), which takes the clause and returns a list.
     * If that fails, getX() returns a single object, wrapped into a list of zero or one. If that
     * fails too, a method named exactly as the relation returns a JSONArray. Exceptions from the
     * last attempt propagate to fetch.
     */
    private List<DKDataObject> getResultsForRelation(StringBuilder whereClause) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // get relation from dataObject

        List<DKDataObject> returnData ;
        String queryString;
        try {
            Method m = dataObject.getClass().getMethod("get" + StringUtils.capitalize(relation), String.class);
            ParameterizedType returnType = (ParameterizedType) m.getGenericReturnType();
            // The list's element type names the full-text table, e.g. List<Event> searches
            // fts_Event. A non-generic return type fails the cast and falls through to the next
            // attempt.
            Class collectionReturnType = (Class<?>) returnType.getActualTypeArguments()[0];

            if (searchString != null && !searchString.isEmpty()) {
                appendSearchSubquery(whereClause, collectionReturnType.getSimpleName());
            }

            whereClause.append(" ");
            whereClause.append(createOrderByClause());

            queryString = whereClause.toString();

            Log.d(String.format("----\nInvoke %s with query %s on %s\n----", m.toString(), queryString, dataObject.getEntityName()));
            // The getter receives a clause without WHERE, e.g. "1=1 AND <filter> ORDER BY
            // LOWER(T.title) COLLATE UNICODE asc".
            returnData = (List<DKDataObject>) m.invoke(dataObject, queryString);
        } catch (Exception e) {
            Log.e(String.format("on %s", dataObject.getEntityName()), e);

            try {
                // In this fallback the clause is not passed, so filter, search and ordering have
                // no effect.
                Method m = dataObject.getClass().getMethod("get" + StringUtils.capitalize(relation));
                DKDataObject dataObj = (DKDataObject) m.invoke(dataObject);

                List<DKDataObject> data = new ArrayList<>();
                if (dataObj != null) {
                    data.add(dataObj);
                }

                returnData = data;
            } catch (Exception e2) {
                Log.e(String.format("on %s", dataObject.getEntityName()), e2);

                // In the last fallback the clause is unused as well.
                Method m = dataObject.getClass().getMethod(relation);
                JSONArray jsonArray = (JSONArray) m.invoke(dataObject);
                returnData = convertJsonArrayToDataObjectList(jsonArray);
            }
        }

        return returnData;
    }

    /**
     * Builds list of {@link DKDataObject}'s out of a JsonArray, which contains json objects.
     */
    private List<DKDataObject> convertJsonArrayToDataObjectList(JSONArray jsonArray) {
        List<DKDataObject> result = new ArrayList<>();
        // Elements that are not JSON objects are skipped, so the list can be shorter than the
        // array.
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject object = jsonArray.optJSONObject(i);
            if (object != null) {
                result.add(new DKJsonWrapper(object));
            }
        }
        return result;
    }

    private List<DKDataObject> getResultsForAccountProperty(String property, StringBuilder whereClause) {
        List<DKDataObject> finalResult = new ArrayList<>();
        // account property and relation set in same time
        if ((relation !=null && !relation.isEmpty()) && dataObject != null ) {
            Method m;
            try {
                // Unlike the relation path, there is no fallback here. Reflection failures are
                // logged and give an empty list, while other exceptions reach fetch.
                m = dataObject.getClass().getMethod("get" + StringUtils.capitalize(relation), String.class);
                if (searchString != null && !searchString.isEmpty()) {
                    Class<?> collectionReturnType = (Class<?>) ((ParameterizedType) m.getGenericReturnType()).getActualTypeArguments()[0];
                    appendSearchSubquery(whereClause, collectionReturnType.getSimpleName());
                }

                SharedPreferences accountPreferences = getAccountPropertyPrefs(App.getContext(), accountProperty);
                List<String> preferencesIds = new ArrayList<>();
                for (String identifier : accountPreferences.getAll().keySet()) {
                    // Single quotes are doubled to form an SQL literal, e.g. the key it's becomes
                    // 'it''s'.
                    preferencesIds.add("'" + identifier.replace("'", "''") + "'");
                }

                String predicate = "T.IDENTIFIER IN (" + StringUtils.join(preferencesIds, ",") + ")";
                // No space is inserted before "AND", so the where clause must begin with whitespace
                // to form valid SQL.
                String queryString = predicate + (whereClause.length() == 0 ? "" : "AND " + whereClause);
                // No ORDER BY is appended here, so ordering is left to the getter and to sortCode.
                finalResult = (List<DKDataObject>) m.invoke(dataObject, queryString);
            } catch (NoSuchMethodException e) {
                Log.e("error", "Could not get relation objects", e);
            } catch (InvocationTargetException e) {
                Log.e("error", "Could not get relation objects", e);
            } catch (IllegalAccessException e) {
                Log.e("error", "Could not get relation objects", e);
            }
        }
        // get entity by identifier
        else {
            Class<?> clazz;
            try
            {
                // Raised as a RuntimeException, so fetch rethrows it instead of returning the
                // empty list it gives for an unknown class on the entity path.
                clazz = Class.forName(MODELS_PACKAGE + entityName);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("Class for " + entityName + " not found!");
            }

            // get entities from account preferences
            SharedPreferences accountPreferences = getAccountPropertyPrefs(App.getContext(), accountProperty);
            List<String> preferencesIds = new ArrayList<>();
            Map<String, ?> allEntries = accountPreferences.getAll();
            for (String identifier : allEntries.keySet()) {
                // Each value must be a String naming an entity; identifiers stored for other
                // entities are skipped.
                String objectType = (String) allEntries.get(identifier);
                if (objectType.equals(entityName)) {
                    preferencesIds.add("'" + identifier.replace("'", "''") + "'");
                }
            }

            if (searchString != null && !searchString.isEmpty()) {
                appendSearchSubquery(whereClause, entityName);
            }
            String predicate = "T.IDENTIFIER IN (" + StringUtils.join(preferencesIds, ",") + ")";
            // Example: key 'a' and predicate "1=1" give "WHERE T.IDENTIFIER IN ('a')AND 1=1 ORDER
            // BY ...".
            String queryString = "WHERE " + predicate + (whereClause.length() == 0 ? "" : "AND " + whereClause);
            queryString = queryString + " " + createOrderByClause();

            Log.d(String.format("----\nInvoke query %s on %s\n----", queryString, clazz.getSimpleName()));

            finalResult = (List<DKDataObject>) DKDataSource.getInstance().daoSession.getDao(clazz).queryRawCreate(queryString).list();
        }
        return finalResult;
    }

    /**
     * Loads the Event rows whose INSIDE_ID matches an "id" in the array, then passes each row its
     * JSON object. entityName and predicateFormat are overwritten and stay so for later fetches.
     * An empty array changes nothing.
     */
    public void updateFromData(JSONArray jsonArray) {

        // Make a query to get objects by id's
        StringBuilder whereClauseBuilder = new StringBuilder();
        whereClauseBuilder.append("WHERE ");
        String sufix = "";
        HashMap<String, JSONObject> idMap = new HashMap<>();
        int jsonArrayLength = jsonArray.length();
        if (jsonArrayLength != 0) {
            for (int i = 0; i < jsonArrayLength ; i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // An element without an id throws here; it is logged and left out of both the
                    // query and the map.
                    String objectID = jsonObject.getString("id");
                    idMap.put(objectID, jsonObject);

                    whereClauseBuilder.append(sufix);
                    whereClauseBuilder.append("T.INSIDE_ID = ");
                    whereClauseBuilder.append("'");
                    whereClauseBuilder.append(objectID.replace("'", "''"));
                    whereClauseBuilder.append("'");

                    // The separator is empty for the first term, e.g. "WHERE T.INSIDE_ID = 'a' OR
                    // T.INSIDE_ID = 'b'".
                    sufix = " OR ";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            entityName = "Event";
            predicateFormat = whereClauseBuilder.toString();

            fetch();
            for(DKDataObject dataObject : results) {
                // Rows are matched by _db_id(); with duplicate ids in the array, the last object
                // wins.
                dataObject.updateFromData(idMap.get(dataObject._db_id()));
            }
        }
    }

    /**
     * Groups {@link #results} into sections by evaluating {@link #sectionKeyPath} on results.
     */
    private void createSectionMap() {

        if (isSectioned()) {

            // Key paths from the sort option override the array's own paths when they are
            // non-empty.
            String sectionPath = sectionKeyPath;
            if (sortOption != null && sortOption.sectionKeyPath != null && !sortOption.sectionKeyPath.isEmpty()) {
                sectionPath = sortOption.sectionKeyPath;
            }
            String scrollIndexPath = scrollIndexKeyPath;
            if (sortOption != null && sortOption.scrollIndexKeyPath != null && !sortOption.scrollIndexKeyPath.isEmpty()) {
                scrollIndexPath = sortOption.scrollIndexKeyPath;
            }

            // The map is rebuilt on each sectioned fetch; an unsectioned fetch leaves the previous
            // map and indexes in place.
            sectionMap = new LinkedHashMap<>();
            List<String> scrollIndexList = new ArrayList<>();
            for (DKDataObject dataObject : results) {
                try {
                    String sectionTitle;
                    String scrollIndexTitle;
                    try {
                        Object valueObject = dataObject.valueForKeyPath(sectionPath);
                        // String.valueOf turns a null value into the section "null", so the null
                        // check below is reached only through the fallback cast.
                        sectionTitle = String.valueOf(valueObject);
                    } catch (Exception e) {
                        sectionTitle = (String) dataObject.valueForKeyPath(sectionPath);
                    }

                    if (scrollIndexPath != null && !scrollIndexPath.isEmpty()) {
                        try {
                            Object valueObject = dataObject.valueForKeyPath(scrollIndexPath);
                            scrollIndexTitle = String.valueOf(valueObject);
                        } catch (Exception e) {
                            sectionTitle = (String) dataObject.valueForKeyPath(sectionPath);
                            scrollIndexTitle = (String) dataObject.valueForKeyPath(scrollIndexPath);
                        }
                    }
                    else {
                        // Without a scroll index path, each section title doubles as its index
                        // entry.
                        scrollIndexTitle = sectionTitle;
                    }


                    if (sectionTitle == null) {
                        // Skip object, because no sectionTitle (cannot create section for this object)
                        continue;
                    }
                    // Objects with the same title join the first section with that title even when
                    // they are not adjacent.
                    if (sectionMap.containsKey(sectionTitle)) {
                        List<DKDataObject> listFromSection = sectionMap.get(sectionTitle);
                        listFromSection.add(dataObject);
                    }
                    else {
                        List<DKDataObject> listForThisSection = new ArrayList<>();
                        listForThisSection.add(dataObject);
                        sectionMap.put(sectionTitle, listForThisSection);
                        // Keeps the index list parallel to the map's keys.
                        scrollIndexList.add(scrollIndexTitle); // only add to index list if new section is created
                    }
                } catch (Exception e) {
                    // Skip object, because error when evaluating sectionPath on object
                    Log.e(e);
                }
            }
            this.scrollIndexes = scrollIndexList.toArray();
        }
    }


    /**
     * Sorts {@link #results} by code.
     */
    private void sortCode() {
        // Each descriptor with a selector names a public static no-argument method on the first
        // result's model class that returns a Comparator. Descriptors are applied one after
        // another as full stable sorts, so the last one decides first. Example: [byDate, byTitle]
        // orders by title, with ties kept in date order. Only the array's own descriptors are
        // used, never the sort option's.
        if (!results.isEmpty() && sortDescriptors != null) {
            for (SortDescriptor sortDescriptor: sortDescriptors) {
                if (sortDescriptor.getSortSelector() == null || sortDescriptor.getSortSelector().isEmpty()
                || sortDescriptor.getSortSelector().equals("caseInsensitiveCompare:")) {
                    // The default selector is handled in SQL by createOrderByClause.
                    continue;
                }
                try {
                    // Algorithm:
                    // 1. Create Class object from className with reflection
                    // 2. Invoke static comparator method to get comparator object from class
                    // 3. Pass comparator object to Collections.sort method

                    String className = results.get(0).getEntityName();
                    Class<?> clazz = Class.forName(MODELS_PACKAGE + className);
                    Method m = clazz.getMethod(sortDescriptor.getSortSelector());
                    // The argument is ignored because the method is static.
                    Comparator<DKDataObject> comparator = (Comparator<DKDataObject>) m.invoke(clazz);

                    Collections.sort(results, comparator);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private String createOrderByClause() {

        String orderByClause = evaluateSortDescriptors(sortDescriptors);
        if (sortOption != null) {
            // A sort option replaces the array's descriptors rather than adding to them.
            orderByClause = evaluateSortDescriptors(sortOption.sortDescriptors);
        }

        if (!orderByClause.isEmpty()) {
            // Example: an ascending key "title" gives "ORDER BY LOWER(T.title) COLLATE UNICODE
            // asc".
            orderByClause = "ORDER BY " + orderByClause;
        }

        Log.d(orderByClause);

        return orderByClause;
    }

    private String evaluateSortDescriptors(List<SortDescriptor> sortDescriptors) {
        String completeClause = "";
        if (sortDescriptors != null) {
            String sufix = "";
            StringBuilder clauseBuilder = new StringBuilder();
            for (SortDescriptor sortDescriptor: sortDescriptors) {
                // only interested in sortKeyPath, when sortSelector is nil or default
                if (sortDescriptor.getSortSelector() == null || sortDescriptor.getSortSelector().isEmpty()
                || sortDescriptor.getSortSelector().equals("caseInsensitiveCompare:")) {
                    clauseBuilder.append(sufix);
                    sufix = ", ";
                    if (sortDescriptor.getSortKeyPath().equalsIgnoreCase("sort_order")) {
                        // sort_order is ordered as stored, without lowercasing.
                        clauseBuilder.append("T.").append(sortDescriptor.getSortKeyPath()); // number, no string compare
                    } else {
                        clauseBuilder.append("LOWER(T.").append(sortDescriptor.getSortKeyPath()).append(")");
                    }
                    // UNICODE is a collation provided by Android's SQLite.
                    clauseBuilder.append(" COLLATE UNICODE ").append(sortDescriptor.isAscending()? "asc" : "desc");
                }
            }
            completeClause = clauseBuilder.toString();
        }
        return completeClause;
    }

    public List<DKDataObject> getResults() {
        return results;
    }

    public LinkedHashMap<String, List<DKDataObject>> getSectionMap() {
        return sectionMap;
    }

    public Object[] getScrollIndexes() {
        return scrollIndexes;
    }

    public boolean isSectioned() {
        return (sectionKeyPath != null && !sectionKeyPath.isEmpty())
                || (sortOption != null && sortOption.sectionKeyPath != null && !sortOption.sectionKeyPath.isEmpty());
    }

    public void setDataObject(DKDataObject dataObject) {
        this.dataObject = dataObject;
    }

    @Override
    public DKDataArray deepCopy (){
        // Goes through the copy constructor, so the copy has no results and no observers.
        return new DKDataArray(this);
    }

    public SharedPreferences getAccountPropertyPrefs(Context context, String accountProperty) {
        SharedPreferences preferences;
        // "favorite" maps to the file "favorites.prefs"; any other name maps to "<name>.prefs".
        if (accountProperty.equals("favorite")) {
            preferences = context.getSharedPreferences("favorites.prefs", Context.MODE_PRIVATE);
        } else {
            preferences = context.getSharedPreferences(accountProperty + ".prefs", Context.MODE_PRIVATE);
        }

        return preferences;
    }

    /**
     * <p>Sets new {@link #filterPredicate} and notifies observers about data change</p>
     */
    public void setFilterPredicate(FilterPredicate filterPredicate) {
        // Notifies without refetching; observers see the new filter after calling fetch.
        this.filterPredicate = filterPredicate;
        notifyObservers();
    }

    /**
     * <p>Sets new {@link #sortOption} and notifies observers about data change</p>
     */
    public void setSortOption(SortOption sortOption) {
        this.sortOption = sortOption;
        notifyObservers();
    }

    public boolean registerContentObserver(ContentObserver observer) {

        // Compared by identity; registering the same observer twice returns false and adds
        // nothing.
        boolean result = true;
        for (WeakReference<ContentObserver> observerRef : observers) {
            ContentObserver observerToCheck = observerRef.get();
            if (observerToCheck != null && observerToCheck == observer) {
                // object is already registered
                result = false;
                break;
            }
        }

        // case: object is not registered yet
        if (result) {
            observers.add(new WeakReference<>(observer));
        }

        return result;
    }

    /**
     * Returns false when the observer is not registered or its reference was already cleared.
     */
    public boolean unregisterContentObserver(ContentObserver observer) {

        boolean result = false;

        ArrayList<WeakReference<ContentObserver>> temp = new ArrayList<>(observers);
        for (WeakReference<ContentObserver> observerRef : temp) {
            ContentObserver observerToCheck = observerRef.get();
            if (observerToCheck != null && observerToCheck == observer) {
                observers.remove(observerRef);
                result = true;
                break;
            }
        }

        return result;
    }

    private void notifyObservers() {
        // Iterating a copy lets cleared references be removed from the list during the loop, and
        // keeps the loop intact when an observer registers or unregisters from its callback.
        ArrayList<WeakReference<ContentObserver>> temp = new ArrayList<>(observers);
        for (WeakReference<ContentObserver> observerRef : temp) {
            ContentObserver observer = observerRef.get();
            if (observer != null) {
                observer.onDataArrayContentChanged();
            } else {
                observers.remove(observerRef);
            }
        }
    }

    /**
     * <p>Notifies all observers that content has changed</p>
     */
    public void refreshContent() {
        notifyObservers();
    }

    /**
     * <p>Executes a full-text search on results</p>
     * @param searchString Required.
     */
    public void fullTextSearch(String searchString) {
        fullTextSearch(sortField, searchString);
    }

    /**
     * <p>Executes a full-text search on results</p>
     * @param sortField Column used for the full-text match.
     * @param searchString Required.
     */
    public void fullTextSearch(String sortField, String searchString) {

        // The column is stored even when the search is cleared, and later searches through the
        // one-argument form reuse it.
        this.sortField = sortField;

        // Throws on a null searchString. A blank string clears the search like an empty one.
        if (!searchString.trim().isEmpty()) {
            this.searchString = searchString.trim();
            // turn every word into a prefix match
            this.searchString = this.searchString.replace(" ", "* ");
            this.searchString = this.searchString + "*";

            // Single quotes are doubled for the SQL literal and double quotes for the full-text
            // query, e.g. it's becomes it''s*.
            this.searchString = this.searchString.replace("'", "''");
            this.searchString = this.searchString.replace("\"", "\"\"");
            notifyObservers();
        } else {
            clearFullTextSearch();
        }
    }

    /**
     * <p>Clears full-text search on results</p>
     */
    public void clearFullTextSearch() {
        // An empty string makes fetch skip the join and the match.
        this.searchString = "";
        notifyObservers();
    }

    /**
     * Appends the search as a subquery on the full-text table of the named entity, for queries
     * whose statement is built elsewhere and so can't take the search join.
     */
    private void appendSearchSubquery(StringBuilder whereClause, String entity) {
        // Example: " AND T._id IN (SELECT rowid FROM fts_Event AS Z WHERE Z.sort_string MATCH
        // 'foo*')".
        whereClause.append(" AND T._id IN (SELECT rowid FROM fts_").append(entity)
                .append(" AS Z WHERE ").append(createMatchClause(sortField, searchString)).append(")");
    }

    private String createMatchClause(String sortField, String searchString) {
        // The values are inserted as they are, so the search must already be escaped by
        // fullTextSearch.
        return String.format("Z.%s MATCH '%s'", sortField, searchString);
    }

    @Override
    public boolean validate() {
        // Null and empty predicates pass. A bare condition left by fetch on a relation or account
        // query, such as "1=1", throws here.
        if (predicateFormat != null && !predicateFormat.isEmpty() && !predicateFormat.startsWith("WHERE")) {
            throw new RuntimeException(String.format("predicate format must start with WHERE on: %s", predicateFormat));
        }

        return true;
    }

    /**
     * Called back from the setters and from refreshContent. Because the array holds observers
     * weakly, the caller must keep its own reference.
     */
    public interface ContentObserver {

        /**
         * Invoked when filtering, sorting, searching or a refresh changes the content
         */
        void onDataArrayContentChanged();
    }
}
