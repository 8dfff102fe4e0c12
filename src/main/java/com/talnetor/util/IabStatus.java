package com.talnetor.util;

/**
 * Result of an in-app billing operation: a response code and a message. IabException carries
 * one.
 */
public class IabStatus {
   int response;
   String message;

   public IabStatus( int response, String message ) {
      this.response = response;
      this.message = message;
   }

   public String getMessage() { return this.message; }
}
