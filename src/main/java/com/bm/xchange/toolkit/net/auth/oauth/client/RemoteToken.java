package com.bm.xchange.toolkit.net.auth.oauth.client;

import java.time.temporal.TemporalAmount;
import java.util.Optional;

/**
 * Provides information associated with the OAuth tokens returned by a
 * remote authorization server.
 * 
 * An Access Token is valid only for a certain duration. If a new token 
 * value needs to be retrieved the client must use the Refresh Token.
 * 
 */
public interface RemoteToken {
  
  /**
   * The type of the token.
   * 
   * Governs how the token value is to be used to make protected resource requests.
   * 
   * @return type
   */
  String getType();
  
  /**
   * The access token value to be included with all resource owner's 
   * HTTP requests.
   * 
   * @return the value of the access token
   */
  String getAccessToken();
  
  /**
   * The duration from now for which this access token can be used 
   * before it expires.
   * 
   * @return the duration for which the access token is valid
   */
  TemporalAmount getExpiresIn();
  
  /**
   * The refresh token value to be used for retrieving a new access token.
   * 
   * Empty if there is no refresh token.
   * 
   * @return refresh token value or empty
   */
  Optional<String> getRefreshToken();
  
  /**
   * The scope granted by the resource owner.
   * 
   * @return the scope or empty if none was returned.
   */
  Optional<String> getScope();
  
}
