package com.zaltano.utilz;

import android.graphics.drawable.Drawable;

/**
 * Label, integer code and icon for one entry in a dialog list; getFlag returns the icon.
 */
public class DialogItem {



  private String name;
  private int code;
  private Drawable icon;


  public DialogItem(String n, int c, Drawable flag) {
      this.name = n;
      this.code = c;
      this.icon = flag;
  }

  public String getName() {
      return name;
  }

  public Drawable getFlag() {
      return icon;
  }

  public int getCode() {return code;}
}
