package com.zaltano.utilz;

import android.graphics.drawable.Drawable;

/**
 * Label, integer code and icon for one entry in a dialog list.
 */
public class DialogItem {



  private String name;
  private int code;
  private Drawable icon;


  public DialogItem(String name, int code, Drawable icon) {
      this.name = name;
      this.code = code;
      this.icon = icon;
  }

  public String getName() {
      return name;
  }

  public Drawable getIcon() {
      return icon;
  }

  public int getCode() {return code;}
}
