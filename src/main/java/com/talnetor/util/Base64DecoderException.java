/*
 * Checked exception with an optional message and no other state.
 */
package com.talnetor.util;

public class Base64DecoderException extends Exception {
   public Base64DecoderException() {
    super();
   }

   public Base64DecoderException( String s ) {
    super( s );
   }
}
