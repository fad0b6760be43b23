/*
 * Declares an empty class with no fields or methods.
 */
package com.briteria.adtoone;

public class RucRecipientCheckerDebug {
}
