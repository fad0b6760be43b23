/*
 * Thrown when dialing gets a NO CARRIER reply.
 */
package com.briteria.adtoone.fax;

public class ModemNoCarrierException extends ModemConnectionException {
   public ModemNoCarrierException() {
   }

   public ModemNoCarrierException(String message) {
      super(message);
   }
}
