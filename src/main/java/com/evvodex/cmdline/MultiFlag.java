package com.evvodex.cmdline;

import unnamed.Property;

public class MultiFlag extends Property {
   public String name2;

   public MultiFlag(String name) {
      super();
      this.name2 = name;
   }

   public boolean matches(String name2) {
      return name2.equals(this.name2);
   }

   public boolean isEnabled() {
      return super.isEnabled();
   }

   /**
    * Null until the flag is seen. Main treats non-null as meaning the flag was given.
    */
   public String getName() {
      return (isEnabled() ? name2 : null);
   }
}
