/*
 * Walks the token array once, letting registered Property objects claim tokens. A token with a
 * leading '-' goes first to a NamedArgument, which also takes the next token as its value, then to
 * a MultiFlag by whole name, then to single-letter Flags. Any other token fills the first unused
 * UnnamedArgument. Tokens nobody claims are kept in leftovers, and their count is what parse
 * returns.
 */
package com.evvodex.cmdline;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.BooleanProperty;
import unnamed.CodeException;
import unnamed.Property;

public class ArgumentParser {
   public Vector arguments = new Vector();
   public Leftovers leftovers = new Leftovers();

   // Collects the arguments that matched no registered argument.
   public static class Leftovers {
      public Vector values = new Vector();
   }

   public ArgumentParser() { }
   
   
   public ArgumentParser addArgument(Property p) {
      arguments.addElement(p);
      return this;
   }


   private Property findArgument(Class c, String target) {
      for (Enumeration e = arguments.elements(); e.hasMoreElements(); ) {
         Property p = (Property) (e.nextElement());

         // Only properties not yet enabled match, so a repeated option or a second bare token is
         // not claimed again.
         if (c.isInstance(p) && 
             (!p.isEnabled()) &&
             (p.matches(target))) 
         {
               return p;
         }
      }
      
      return null;
   }
   

   private int parseArgument(String[] args, 
                             int start, 
                             Leftovers nonMatched) 
   {
      int idx = start + 1;

      String argToken = args[start];

      if (argToken.startsWith(String.valueOf('-'))) {

         Property p = findArgument(NamedArgument.class, 
                                   argToken.substring(1));

         if (p != null) {
            p.setEnabled(true);
            // The next token is consumed as the value even if it starts with '-'; '-o out.pme
            // in.svg' gives o the value out.pme and returns index 2. At the end of args the value
            // is set to null.
            if (start < (args.length - 1)) {
               p.setName(args[start + 1]);
               ++idx;
            } else {
               p.setName(null);
            }

         } else {
            p = findArgument(MultiFlag.class, 
                             argToken.substring(1));

            if (p != null) {
               p.setEnabled(true);
            } else {
               // '-ab', for example, enables Flag 'a' and Flag 'b'; letters with no Flag are
               // dropped without reaching leftovers.
               for (int i = 1; i < argToken.length(); i++) {
                  String s = argToken.substring(i,i+1);

                  p = findArgument(Flag.class, s);
                  
                  if (p != null) {
                     p.setEnabled(true);
                  }
               }
            }
         }

      } else {
         Property p = findArgument(UnnamedArgument.class, null);

         if (p != null) {
            p.setEnabled(true);
            p.setName(argToken);

         } else {
            nonMatched.values.addElement(argToken);
         }
      }

      return idx;
   }


   private boolean hasMissingRequired() {
      for (Enumeration e = arguments.elements(); e.hasMoreElements(); ) {
         Object o = e.nextElement();
         
         if (o instanceof BooleanProperty) {
            BooleanProperty bp = (BooleanProperty) o;
            
            if (bp.isRequired() && (!bp.isEnabled())) {
               return true;
            }
         }
      }
      
      return false;
   }


   public int parse(String[] args) {
      int i = 0;

      while (i < args.length) {
         i = parseArgument(args, i, leftovers);
      }

      int uc = leftovers.values.size();
      if (hasMissingRequired()) {
         // A required BooleanProperty that was never enabled aborts parsing with an exception
         // carrying the leftover count.
         throw new CodeException(uc);
      }

      return uc;
   }


   public Enumeration unusedArguments() {
      return leftovers.values.elements();
   }
}
