/*
 * Exception for a bad protocol message or exchange, keyed by a numeric code. When no description
 * is given, the constructors look one up from ProtocolErrors. getMessage always builds its text
 * from the code's message, plus the detail when there is one, with a prefix for error responses.
 * The optional id is returned as the help hint.
 */
package app.protocol;

import uk.co.norrotec.util.Detailed;

/**
 * Exception representing an illegal protocol message or message exchange.
 */
public final class ProtocolException extends Exception implements Detailed {
  private final int code;
  private final String description;
  private final String detail;
  private final boolean errorResponse;
  /**
   * Help context id such as "M101", or null.
   */
  private String id;

  public ProtocolException(int code, String description,
                           String detail, boolean errorResponse) {
    this.code = code;
    this.description = (description != null ? description :
                        ProtocolErrors.getDescription (code));
    this.detail = detail;
    this.errorResponse = errorResponse;
  }

  public ProtocolException(int code, String description, String detail) {
    this(code, description, detail, false);
  }

  public ProtocolException(String id, int code, String description, String detail) {
    this(code, description, detail, false);
    this.id = id;
  }

  public ProtocolException(int code) {
    this(code, null, null, false);
  }

  public ProtocolException(Frame frame) {
    // Builds the exception from the code read at position 0 of a received frame and marks it as an
    // error response.
    this(frame.readCode(0), null, null, true);
  }

  public final String getDetail() {
    return detail;
  }

  @Override
  public final String getMessage() {
    String msg = "";
    if (errorResponse)
      msg += "Error response: ";
    // Uses ProtocolErrors.getMessage for the code, not the stored description.
    msg += ProtocolErrors.getMessage(code);
    if (detail != null)
      msg += "\n" + detail;
    return msg;
  }

  public final int getCode() {
    return code;
  }

  public final boolean isErrorResponse () {
    return errorResponse;
  }

  public final String getDescription() {
    return description;
  }

  @Override
  public final String getHint() {
    return id;
  }

  @Override
  public final boolean equals(Object otherObject) {
    if (this == otherObject)
      return true;
    if (otherObject == null)
      return false;
    if (otherObject.getClass() != getClass())
      return false;
    ProtocolException other = (ProtocolException)otherObject;
    // Detail and id are ignored. Equal exceptions share a code, so a hashCode based on the code
    // alone stays consistent.
    if (other.code != code)
      return false;
    if (other.errorResponse != errorResponse)
      return false;
    if (!other.description.equals(description))
      return false;
    return true;
  }

  @Override
  public final int hashCode() {
    return code;
  }

  static {
    // Builds and discards an instance with code 0 during class initialisation, which runs
    // ProtocolErrors.getDescription(0) at that point.
    new ProtocolException(0, null, null, false);
  }
}
