package com.belsario.core.common;

/**
 * Base of the app's requests to the portal.
 */
public abstract class BaseRequest {
}
