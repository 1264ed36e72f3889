/*
 * Callbacks through which VersionCheck reports a match, a required update, or an error message.
 */
package com.calvenia.gamepredictor.util;

import com.parse.ParseObject;

public interface VersionCheckDelegate {

    void versionUpdateRequired(ParseObject appSettings);
    void versionUpdated();
    void versionCheckValidationError(String errorMessage);
}
