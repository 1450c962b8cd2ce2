package com.bm.xchange.toolkit.net.auth.oauth.client;

import com.bm.xchange.toolkit.net.auth.oauth.client.conf.InvalidOAuthConfException;
import com.bm.xchange.toolkit.net.auth.oauth.client.conf.OAuthClientConf;
import com.bm.xchange.toolkit.net.http.client.UnexpectedResponseException;
import com.bm.xchange.toolkit.net.http.client.conf.RemoteConf;

import java.io.IOException;

/**
 * High level client of Open Authorization 2.0 Flows (O-Auth2) that performs
 * flows through a generic external agent (like a web browser) and through
 * the 'Authorization Server'.
 * 
 * Defines the methods for the Authorization Code and Refresh Token Grant Flows.
 * 
 * A client can use this to do OAuth 2.0 grant flows and get back
 * access tokens which it can use to access resource owner's resources that
 * require explicit consent from them.
 * 
 */
public interface OAuthClient extends OAuthFlowComponent {
  
  /**
   * Do a full Authorization Code Grant flow.
   * 
   * @param oauthConf
   * @param remoteConf
   * @return the remote token response containing access token
   * @throws InvalidOAuthConfException 
   * @throws IOException 
   * @throws InterruptedException 
   * @throws UnexpectedResponseException 
   */
  RemoteToken doAuthCodeFlow(OAuthClientConf oauthConf, RemoteConf remoteConf) throws IOException, InterruptedException, InvalidOAuthConfException, UnexpectedResponseException;
  
  /**
   * Do a Refresh Token Grant flow.
   * 
   * @param oauthConf
   * @param remoteConf
   * @param refreshToken
   * @return the remote token response containing access token
   * @throws IOException 
   * @throws InterruptedException 
   */
  RemoteToken doRefreshTokenFlow(OAuthClientConf oauthConf, RemoteConf remoteConf, RefreshToken refreshToken) throws IOException, InterruptedException;
  
}
