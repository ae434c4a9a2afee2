/*
 * A two-way lookup between names and ids, backed by one HashMap. getMapping looks up a key
 * directly. getMappingReverse scans the whole map for a value and returns the value itself when
 * nothing matches.
 */
package com.talmevo.app.interfaceKit;

import java.util.HashMap;

public class MapNameMapping implements DeepCopyable<MapNameMapping> {

  public HashMap<String, String> idMap = new HashMap<>();

  public MapNameMapping() {
    super();
    this.idMap = new HashMap<>();
  }

  public MapNameMapping(MapNameMapping other) {
    // If the source has no map, idMap keeps the empty map from its field initializer.
    if (other.idMap != null) {
      this.idMap = new HashMap<>();
      for(String key : other.idMap.keySet()) {
        this.idMap.put(key, other.idMap.get(key));
      }
    }
  }

  @Override
  public MapNameMapping deepCopy() {
    return new MapNameMapping(this);
  }

  public String getMapping(String mapName) {
    return this.idMap.get(mapName);
  }

  /**
   * Returns the key mapped to the given value, or the value itself if none is found.
   */
  public String getMappingReverse(String value) {
    // This is a linear scan. If several keys share the value, the key returned is whichever the
    // HashMap yields first.
    for(String key : idMap.keySet()) {
      String curValue = idMap.get(key);
      if (curValue.equals(value)) {
        return key;
      }
    }
    return value;
  }

  @Override
  public String toString() {
    StringBuilder out = new StringBuilder();
    // Entries come out in HashMap iteration order, one "key => value" line each.
    for(String key : idMap.keySet()) {
      out.append(key).append(" => ").append(idMap.get(key));
      out.append('\n');
    }
    return out.toString();
  }

  public void put(String key, String value) {
    idMap.put(key, value);
  }
}
