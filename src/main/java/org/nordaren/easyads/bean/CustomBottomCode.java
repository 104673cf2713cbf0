/*
 * Getters, each returning a non-null string: mediation code ID, code ID, app ID, app key and Adn
 * name.
 */
package org.nordaren.easyads.bean;

import org.jetbrains.annotations.NotNull;

public interface CustomBottomCode {
    @NotNull String getMediationCodeId();

    @NotNull String getCodeId();

    @NotNull String getAppId();

    @NotNull String getAppKey();

    @NotNull String getAdnName();
}
