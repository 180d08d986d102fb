/*
 * Kinds of page that openWebPage accepts; GamaImpl opens the URL whatever the kind.
 */
package com.prilevio.sdk.out;

public enum GamaOpenWebType {
    CUSTOM_URL
}
