package unnamed;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {

  public final Status status;

  public StatusException(Status status) {
    super(status.a + ": " + (status.b == null ? "" : status.b));
    this.status = status;
  }
}
