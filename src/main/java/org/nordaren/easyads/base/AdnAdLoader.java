package org.nordaren.easyads.base;

/**
 * Loads ads of one network for a mediation platform.
 */
public interface AdnAdLoader {
}
