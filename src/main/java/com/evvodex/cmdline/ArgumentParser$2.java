package com.evvodex.cmdline;

import java.util.Vector;

// Collects the arguments that matched no registered argument.
public class ArgumentParser$2 {
   public Vector values = new Vector();

   private ArgumentParser$2() { }

   /**
    * The marker is ignored, and ArgumentParser passes null.
    */
   public ArgumentParser$2(ArgumentParser$1 marker) {
      this();
   }
}
