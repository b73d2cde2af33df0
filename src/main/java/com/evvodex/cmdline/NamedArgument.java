package com.evvodex.cmdline;

import unnamed.BooleanProperty;

public class NamedArgument extends BooleanProperty {
   public String name3;


   public NamedArgument(String name3) {
      super();

      this.name3 = name3;
   }

   /**
    * Exact, case-sensitive match on the token with its leading dash removed.
    */
   public boolean matches(String name3) {
      return name3.equals(this.name3);
   }


   public boolean isEnabled() {
      return super.isEnabled();
   }


   public String getName() {
      return super.getName();
   }
}
