package com.bm.xchange.toolkit.net.auth.oauth.client;

import java.time.temporal.Temporal;

/**
 * Provides information associated with the OAuth tokens needed for making
 * direct requests to resource owner's secure resources.
 *
 */
public interface LocalToken {
  
  /**
   * The type of the token.
   * 
   * @return type
   */
  String getType();
  
  /**
   * The access token value.
   * 
   * @return the value of the access token
   */
  String getValue();
  
  /**
   * The absolute time at which this access token expires.
   * 
   * @return the expiry time of the access token
   */
  Temporal getExpiresAt(); // Absolute policy
  
}
