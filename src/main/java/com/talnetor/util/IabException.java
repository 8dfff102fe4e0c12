package com.talnetor.util;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabStatus (an error).
 * To get the IabStatus that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception {
   IabStatus result;

   public IabException( IabStatus r ) {
    this( r, null );
   }
   public IabException( int response, String message ) {
      this( new IabStatus( response, message ));
   }
   /**
    * r must not be null, because its message is read before it is stored.
    */
   public IabException( IabStatus r, Exception cause ) {
      super( r.getMessage(), cause );
      this.result = r;
   }
   /**
    * Builds the status from a response code and message, keeping the cause for chaining.
    */
   public IabException( int response, String message, Exception cause ) {
      this( new IabStatus( response, message ), cause );
   }

   /** Returns the status that caused this exception. */
   public IabStatus getResult() { return this.result; }
}
