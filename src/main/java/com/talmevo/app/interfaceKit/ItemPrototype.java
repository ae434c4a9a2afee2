/*
 * Holds the display template for a list or grid item: four text slots, padding and margin, and the
 * image sources. isImageEnabled and isTextEnabled only check for null, so an empty string counts
 * as set. Every field is a String or an int, so copying the fields one by one gives an independent
 * copy.
 */
package com.talmevo.app.interfaceKit;

public class ItemPrototype implements DeepCopyable<ItemPrototype> {

  public String top;
  public String title;
  public String subtitle;
  public String subtitle2;

  public int padding;
  public int margin;

  public String imageAttachmentsGroup;
  public String imageName;
  public String imageUrl;
  public String contentMode;

  public ItemPrototype() {
    super();
  }

  public ItemPrototype(ItemPrototype other) {
    this.top = other.top;
    this.title = other.title;
    this.subtitle = other.subtitle;
    this.subtitle2 = other.subtitle2;
    this.padding = other.padding;
    this.margin = other.margin;
    this.imageAttachmentsGroup = other.imageAttachmentsGroup;
    this.imageName = other.imageName;
    this.imageUrl = other.imageUrl;
    this.contentMode = other.contentMode;
  }

  public ItemPrototype deepCopy() {
    return new ItemPrototype(this);
  }

  public boolean isImageEnabled() {
    return imageAttachmentsGroup != null || imageName != null || imageUrl != null;
  }

  public boolean isTextEnabled() {
    return top != null || title != null || subtitle != null || subtitle2 != null;
  }
}
