package com.belsaro.billing.utils;

/**
 * Exception thrown when something went wrong with in-app billing. It carries
 * the {@link IabResult} that describes the failure.
 */
public class IabException extends Exception {
  IabResult mResult;

  public IabException(IabResult r) {
    this(r, null);
  }
  /**
   * Wraps the code and message in a new IabResult, with no cause.
   */
  public IabException(int response, String message) {
    this(new IabResult(response, message));
  }
  /**
   * The exception's message comes from r, so r must not be null.
   */
  public IabException(IabResult r, Exception cause) {
    super(r.getMessage(), cause);
    mResult = r;
  }
  public IabException(int response, String message, Exception cause) {
    this(new IabResult(response, message), cause);
  }

  /** Returns the IabResult (and status code) that this exception signals. */
  public IabResult getResult() {
    return mResult;
  }
}
