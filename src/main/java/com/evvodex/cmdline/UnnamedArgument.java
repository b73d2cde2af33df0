/*
 * Positional token holder: matches accepts any string, including null, so the parser gives it the
 * first token without a leading dash.
 */
package com.evvodex.cmdline;

import unnamed.BooleanProperty;

public class UnnamedArgument extends BooleanProperty {
   
   public UnnamedArgument() {
      super();
   }

   public boolean matches(String s) {
      return true;
   }

   public boolean isEnabled() {
      return super.isEnabled();
   }

   public String getName() {
      return super.getName();
   }
}
