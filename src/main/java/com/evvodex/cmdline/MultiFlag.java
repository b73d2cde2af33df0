/*
 * Option matched by its whole name after the dash; getName returns that name once enabled and null
 * otherwise, which callers use as a presence test.
 */
package com.evvodex.cmdline;

import unnamed.Property;

public class MultiFlag extends Property {
   public String flagName;

   public MultiFlag(String name) {
      super();
      this.flagName = name;
   }

   public boolean matches(String name) {
      return name.equals(this.flagName);
   }

   public boolean isEnabled() {
      return super.isEnabled();
   }

   public String getName() {
      return (isEnabled() ? flagName : null);
   }
}
