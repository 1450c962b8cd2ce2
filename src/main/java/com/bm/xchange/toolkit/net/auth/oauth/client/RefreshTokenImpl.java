/*
 * Holds a refresh token's type and value, fixed and non-null from construction on. It also holds
 * an expiry time that starts empty and can be set later.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client;

import java.time.temporal.Temporal;
import java.util.Objects;
import java.util.Optional;

/**
 * Implementation of {@link RefreshToken}.
 *
 */
public class RefreshTokenImpl implements RefreshToken {
  
  private final String type;
  private final String value;
  /**
   * Empty until set.
   */
  private volatile Temporal expiresAt;
  
  /**
   * A null type or value throws NullPointerException here.
   */
  public RefreshTokenImpl(String type, String value) {
    this.type = Objects.requireNonNull(type);
    this.value = Objects.requireNonNull(value);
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
  public Optional<Temporal> getExpiresAt() {
    return Optional.ofNullable(this.expiresAt);
  }
  
  @Override
  public void setExpiresAt(Temporal expiresAt) {
    // A null throws NullPointerException, so once an expiry is set it can never be cleared back to
    // empty.
    this.expiresAt = Objects.requireNonNull(expiresAt);
  }
}
