/*
 * Immutable token response from an authorization server. Type, access token and expiry duration
 * are required, while the refresh token and scope may be null and are returned as Optional.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client;

import java.time.temporal.TemporalAmount;
import java.util.Objects;
import java.util.Optional;

/**
 * Implementation of {@link RemoteToken}.
 *
 */
public class RemoteTokenImpl implements RemoteToken {
  
  private final String type;
  private final String accessToken;
  private final TemporalAmount expiresIn;
  private final String refreshToken;
  private final String scope;
  
  public RemoteTokenImpl(String type, String accessToken, TemporalAmount expiresIn,
      String refreshToken, String scope) {
    this.type = Objects.requireNonNull(type);
    this.accessToken = Objects.requireNonNull(accessToken);
    this.expiresIn = Objects.requireNonNull(expiresIn);
    // Stored as given; null means the server sent no refresh token, and the getter turns it into
    // an empty Optional.
    this.refreshToken = refreshToken;
    this.scope = scope;
  }

  @Override
  public String getType() {
    return this.type;
  }

  @Override
  public String getAccessToken() {
    return this.accessToken;
  }

  @Override
  public TemporalAmount getExpiresIn() {
    return this.expiresIn;
  }

  @Override
  public Optional<String> getRefreshToken() {
    return Optional.ofNullable(this.refreshToken);
  }

  @Override
  public Optional<String> getScope() {
    return Optional.ofNullable(this.scope);
  }

}
