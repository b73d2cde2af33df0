/*
 * Single-letter option enabled by ArgumentParser's per-character scan; matches tests only the
 * first character given.
 */
package com.evvodex.cmdline;

import unnamed.Property;

public class Flag extends Property {
   public char letter;

   public boolean matches(String s) {
      return s.startsWith(String.valueOf(letter));
   }

   public boolean isEnabled() {
      return super.isEnabled();
   }

   public String getName() {
      return (isEnabled() ? String.valueOf(letter) : null);
   }
}
