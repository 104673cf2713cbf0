package org.nordaren.easyads.base;

/**
 * An ad network set up through an {@link AdnAdapter}.
 */
public interface AdProvider {
}
