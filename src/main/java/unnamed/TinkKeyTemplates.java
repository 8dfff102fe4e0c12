/*
 * Builds at class load the static bindings for the AES-CTR-HMAC AEAD key type: a binding from
 * parameters to key, a descriptor with its type URL, a parameter serializer, a key creator and
 * version 2.
 */
package unnamed;

public abstract class TinkKeyTemplates {
   public static final TypedBinding KEY_FORMAT_REGISTRY;
   public static final KeyTypeDescriptor KEY_TYPE_INFO;
   public static final ParamsSerializer PARAMETERS_SERIALIZER;
   public static final MultiKeyCreator KEY_CREATOR;
   public static final int VERSION;

   static {
      Class paramsClass = AesCtrHmacAeadParams.class;
      Class keyClass = CtrHmacAeadKey.class;
      BindingFunction function = new BindingFunction((byte)0, 14);
      KEY_FORMAT_REGISTRY = new TypedBinding(paramsClass, keyClass, function);
      keyClass = CtrHmacAeadKey.class;
      TinkRuntime.initialize();
      KEY_TYPE_INFO = new KeyTypeDescriptor(2, keyClass, "type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey");
      PARAMETERS_SERIALIZER = new ParamsSerializer();
      KEY_CREATOR = new MultiKeyCreator(0);
      VERSION = 2;
   }
}
