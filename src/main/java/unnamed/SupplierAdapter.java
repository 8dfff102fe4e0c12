/*
 * Exposes a ProductDetailsParamsBuilder's value as a Supplier, reading the field fresh on each
 * call.
 */
package unnamed;

public final class SupplierAdapter implements Supplier {
  public final ProductDetailsParamsBuilder holder;

  public SupplierAdapter(ProductDetailsParamsBuilder holder) {
    this.holder = holder;
  }

  @Override
  public final Object get() {
    return holder.value;
  }
}
