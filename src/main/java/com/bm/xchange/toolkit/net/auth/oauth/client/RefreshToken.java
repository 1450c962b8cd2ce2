package com.bm.xchange.toolkit.net.auth.oauth.client;

import java.time.temporal.Temporal;
import java.util.Optional;

/**
 * Provides information associated with the OAuth refresh token needed for
 * retrieving new access tokens.
 * 
 * An Access Token is valid only for a certain duration. If a new token 
 * value needs to be retrieved the client must use the Refresh Token.
 * 
 */
public interface RefreshToken {
  
  /**
   * The type of the token.
   * 
   * Governs how the token value is to be used to make protected resource requests.
   * 
   * @return type
   */
  String getType();
  
  /**
   * The refresh token value to be used for retrieving the access token
   * 
   * @return the value of the refresh token
   */
  String getValue();
  
  /**
   * The absolute time at which this refresh token expires, if known.
   * 
   * @return the expiry time of the refresh token or empty
   */
  Optional<Temporal> getExpiresAt();  // Absolute policy
  
  /**
   * Sets the time at which this token should expire.
   * 
   * @param expiresAt an absolute time for expiry
   */
  void setExpiresAt(Temporal expiresAt);
}
