/*
 * Thrown when the dialed line answers BUSY.
 */
package com.briteria.adtoone.fax;

public class ModemBusyException extends ModemConnectionException {
   public ModemBusyException() {
   }

   public ModemBusyException(String message) {
      super(message);
   }
}
