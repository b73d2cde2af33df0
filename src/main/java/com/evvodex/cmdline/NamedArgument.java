/*
 * Option matched by exact name; ArgumentParser passes the token that follows it to setName, and
 * getName defers to BooleanProperty.
 */
package com.evvodex.cmdline;

import unnamed.BooleanProperty;

public class NamedArgument extends BooleanProperty {
   public String argumentName;


   public NamedArgument(String argumentName) {
      super();

      this.argumentName = argumentName;
   }

   public boolean matches(String name) {
      return name.equals(this.argumentName);
   }


   public boolean isEnabled() {
      return super.isEnabled();
   }


   public String getName() {
      return super.getName();
   }
}
