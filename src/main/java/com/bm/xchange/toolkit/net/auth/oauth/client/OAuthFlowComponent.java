package com.bm.xchange.toolkit.net.auth.oauth.client;

import com.bm.xchange.toolkit.net.auth.oauth.GrantType;

/**
 * Lets callers check a GrantType before starting a flow with a component.
 */
public interface OAuthFlowComponent {
  
  /**
   * Determines whether the particular grant flow (as represented by {@link GrantType})
   * is supported by this component.
   * 
   * @param grantType the flow for which support is being determined
   * @return true if the grantType is supported by this component
   */
  boolean isSupported(GrantType grantType);
  
}
