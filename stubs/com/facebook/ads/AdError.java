// Stand-in for the Facebook Audience Network SDK (not served here): no ad ever loads, so no listener is called.
package com.facebook.ads;

/**
 * This stub carries no code or message, unlike the SDK's AdError, which has getErrorCode and
 * getErrorMessage.
 */
public class AdError {
}
