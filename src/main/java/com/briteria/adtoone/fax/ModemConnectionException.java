/*
 * Thrown when a connect or send exchange gets an unexpected reply or fails.
 */
package com.briteria.adtoone.fax;

public class ModemConnectionException extends ModemException {
   public ModemConnectionException() {
   }

   public ModemConnectionException(String message) {
      super(message);
   }
}
