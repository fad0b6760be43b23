/*
 * Base exception for modem command failures.
 */
package com.briteria.adtoone.fax;

public class ModemException extends Exception {
   public ModemException() {
   }

   public ModemException(String message) {
      super(message);
   }
}
