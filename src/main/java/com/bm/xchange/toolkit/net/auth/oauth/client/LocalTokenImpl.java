/*
 * Immutable holder for a locally kept access token; the constructor rejects null for every field,
 * so no getter ever returns null.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client;

import java.time.temporal.Temporal;
import java.util.Objects;

/**
 * Implementation of {@link LocalToken}.
 *
 */
public class LocalTokenImpl implements LocalToken {
  
  private final String type;
  private final String value;
  private final Temporal expiresAt;
  
  /**
   * Throws NullPointerException on the first null argument; expiresAt is an absolute point in
   * time, not a duration.
   */
  public LocalTokenImpl(String type, String value, Temporal expiresAt) {
    this.type = Objects.requireNonNull(type);
    this.value = Objects.requireNonNull(value);
    this.expiresAt = Objects.requireNonNull(expiresAt);
  }
  
  @Override
  public String getType() {
    return this.type;
  }
  
  @Override
  public String getValue() {
    return this.value;
  }
  
  @Override
  public Temporal getExpiresAt() {
    return this.expiresAt;
  }
}
