/*
 * Left, centre and right text alignment; TextData maps each to a StaticLayout alignment.
 */
package com.valbelia.dphoto;

public enum TextJustification {
   LEFT(0),
   CENTER(1),
   RIGHT(2);

   private int value;

   private TextJustification(int value) {
       this.value = value;
   }
}
